/*
 * Keeps one global AppInfoProvider2 in a static field, which is null until setProvider is called.
 * ApiResponseMapper reads it on each failed response, so a later registration applies to later
 * errors.
 */
package to.jp.df.download;

/**
 * Holder for the AppInfoProvider2 implementation
 */
public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();
    private static AppInfoProvider2 provider;

    private ProviderHolder() {
    }

    public static final AppInfoProvider2 getProvider() {
        return provider;
    }

    public static final void setProvider(AppInfoProvider2 appInfoProvider2) {
        ProviderHolder.provider = appInfoProvider2;
    }
}
