/*
 * Describes one plugin file with public, mutable fields, and gives it a natural order that sorts
 * by file name, descending. compareTo casts its argument, so comparing with a non-PluginInfo
 * throws ClassCastException, and a null fileName throws NullPointerException.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class PluginInfo implements Comparable {
    public String pluginName;
    public String fileName;
    public String path;
    public long lastModified;
    public String packageName;
    public HashMap<String, String> extras = new HashMap(10);
    public boolean available;

    public PluginInfo() {
    }

    @Override
    public int compareTo(@NonNull Object o) {
        PluginInfo info = (PluginInfo) o;
        return this.compareByFileName(info);
    }

    public int compareByFileName(@NonNull PluginInfo pluginInfo) {
        return -this.fileName.compareTo(pluginInfo.fileName);
    }
}
