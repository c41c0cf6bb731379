package app.components;

import daltedex.bbase.daemon.core.dualservice.ForegroundService;

public class KeepAliveServiceTwo extends ForegroundService {
}
