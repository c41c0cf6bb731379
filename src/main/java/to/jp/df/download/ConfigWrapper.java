/*
 * Immutable holder that keeps a single UpdatePresenter given at construction.
 */
package to.jp.df.download;

public final class ConfigWrapper {
    private final UpdatePresenter config;

    public ConfigWrapper(UpdatePresenter config) {
        this.config = config;
    }
}
