package to.jp.df.download;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator<File> {

    public int compareByModified(File o1, File o2) {
        long lastModified1 = o1.lastModified();
        long lastModified2 = o2.lastModified();
        return lastModified1 < lastModified2 ? -1 : lastModified1 == lastModified2 ? 0 : 1;
    }

    @Override
    public int compare(File file, File file2) {
        return compareByModified(file, file2);
    }
}
