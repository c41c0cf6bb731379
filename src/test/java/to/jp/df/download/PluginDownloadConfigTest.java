package to.jp.df.download;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PluginDownloadConfigTest {
    // A plugin config built with only its url leaves the name unset (each value lands in its own field).
    @Test
    public void builtConfigKeepsTheUrlOutOfTheName() {
        PluginDownloadConfig config = new PluginDownloadConfig.Builder().setUrl("http://127.0.0.1/plugin.apk").build();

        assertNull(config.getName());
    }
}
