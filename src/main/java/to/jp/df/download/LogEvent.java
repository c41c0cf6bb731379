package to.jp.df.download;

public class LogEvent {
    public String name;
    public long timestamp;

    public static LogEvent create(String name) {
        LogEvent event = new LogEvent();
        event.name = name;
        event.timestamp = System.currentTimeMillis();
        return event;
    }
}
