package to.jp.df.download;

import java.util.List;
import java.util.Map;

/** Where the monitors (lag, background, launch stats) send their reports, and the app's own package prefixes. */
public interface Reporter {
    /** Class-name prefixes of the app's own code (frames under them count as the app's). */
    List<String> getKeys();

    void report(String key, Map value);
}
