/*
 * Holds a name and an enabled flag, set once by the constructor and never changed, since there are
 * no setters; toString puts decoded label text before each value.
 */
package to.jp.df.download;

class ConfigEntry {
    private boolean enabled;
    private String name;

    public ConfigEntry(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(StringCodec.decode("")).append(name)
                .append(StringCodec.decode("")).append(enabled)
                .toString();
    }
}
