/*
 * Holds one lazily created process-wide ConfigProvider. Companion.ensureInstance creates that
 * single instance under a lock and registers it with bbase.registry. getConfig returns the held
 * UpgradeState.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;

public final class ConfigManager implements ConfigProvider {
    public static final Companion Companion = new Companion(null);
    private static ConfigManager instance;
    private UpgradeState config;

    public static final ConfigManager getInstance() {
        return instance;
    }

    public static final void setInstance(ConfigManager configManager) {
        instance = configManager;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Double-checked creation: the unlocked read skips the lock once an instance exists, and
         * the second read inside the lock stops two threads from each creating one. Registration
         * runs on every call, not only the first.
         */
        public final void ensureInstance() {
            ConfigManager configManager;
            ConfigManager instance = ConfigManager.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = ConfigManager.getInstance();
                    if (instance == null) {
                        ConfigManager configManager2 = new ConfigManager();
                        ConfigManager.setInstance(configManager2);
                        configManager = configManager2;
                    } else {
                        configManager = instance;
                    }
                }
                instance = configManager;
            }
            bbase.registry.registerConfigProvider(instance);
        }
    }

    @Override // to.jp.df.download.ConfigProvider
    public UpgradeState getConfig() {
        return this.config;
    }
}
