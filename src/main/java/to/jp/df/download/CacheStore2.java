package to.jp.df.download;

/** The SIM card ids (ICCIDs) the device holds, as CacheProvider hands them out. */
public interface CacheStore2 {
    String[] getPaths();
}
