package app.components;

public class DaemonServiceBase extends DaemonService {
}
