package to.jp.df.download;

/** Which main-thread monitors are on, as bit flags (2 file poller, 4 message printers, 8 tick thread). */
final class Tracer {
    private static volatile int flags;

    private Tracer() {
    }

    static synchronized void addFlags(int flag) {
        flags |= flag;
    }

    static int getFlags() {
        return flags;
    }
}
