package to.jp.df.download;

import java.io.File;
import java.io.FilenameFilter;

/** Files of cached logs that LogUploader reads back from the cache folder. */
final class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(StringDecoder.decode(""));
    }
}
