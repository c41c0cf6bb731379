package to.jp.df.download;

/** The system clock. */
public class SystemTimeSource implements TimeSource {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
