package to.jp.df.download;

public class StorageLimits {
    public static long minCacheBytes = 5 * 1024 * 1024;      // 5 MB

    public static long maxCacheBytes = 30l * 1024 * 1024;   // 30 MB

    public static long defaultCacheBytes = 10 * 1024 * 1024;  // 10 MB
}
