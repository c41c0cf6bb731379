package to.jp.df.download;

/**
 * Settings DownloadCenter may be given; none are read yet.
 */
public interface UriProvider {
}
