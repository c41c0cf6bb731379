package to.jp.df.download;

import java.io.File;
import java.io.FilenameFilter;

/** Files of pending logs that LogUploader reads back from the cache folder. */
final class PendingFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(StringDecoder.decode(""));
    }
}
