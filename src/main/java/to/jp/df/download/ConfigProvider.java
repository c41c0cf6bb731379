/*
 * Source of the current UpgradeState, implemented by ConfigManager.
 */
package to.jp.df.download;

public interface ConfigProvider {
    UpgradeState getConfig();
}
