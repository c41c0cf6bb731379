package app.components;

import daltedex.bbase.daemon.core.dualservice.ForegroundService;

/**
 * 保活服务
 */
public class KeepAliveServiceOne extends ForegroundService {
}
