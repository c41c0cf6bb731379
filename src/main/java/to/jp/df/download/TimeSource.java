package to.jp.df.download;

/** The clock of the sampling reporter. */
public interface TimeSource {
    long now();
}
