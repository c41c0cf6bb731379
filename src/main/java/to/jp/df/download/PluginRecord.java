package to.jp.df.download;

/** One installed version of a plugin; the newest version sorts first. */
public class PluginRecord implements Comparable<PluginRecord> {
    public String name;
    public String version;
    public boolean enabled;

    @Override
    public int compareTo(PluginRecord other) {
        String a = version == null ? "" : version;
        String b = other.version == null ? "" : other.version;
        return b.compareTo(a);
    }
}
