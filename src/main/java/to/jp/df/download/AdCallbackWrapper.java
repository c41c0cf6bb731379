package to.jp.df.download;

/** Listener of the material source registry that reports through the app's network config. */
class AdCallbackWrapper implements MaterialSourceRegistry.Listener {
    private final NetworkConfig config;

    AdCallbackWrapper(NetworkConfig config) {
        this.config = config;
    }

    NetworkConfig getConfig() {
        return config;
    }
}
