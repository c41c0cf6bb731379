package to.jp.df.download;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class FileNameFilter
implements FileFilter {
    final Pattern pattern;

    FileNameFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        String name = file != null ? file.getName() : null;
        return name != null && name.startsWith(StringDecoder.decode("")) && file.isFile() && pattern.matcher(name).matches();
    }
}
