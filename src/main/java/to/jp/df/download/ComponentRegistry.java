package to.jp.df.download;

import android.content.Context;

public class ComponentRegistry {

	private SyncConfig configProvider = new DefaultPushConfig();
	private KeyValueStore settingsProvider = new NoOpKeyValueStore();
	private ContextProvider contextSource = new DefaultContextProvider();

	private ComponentRegistry() {

	}

	public static ComponentRegistry getInstance() {
		return InstanceHolder.instance;
	}

	public static SyncConfig getConfigProvider() {
		return InstanceHolder.instance.configProvider;
	}

	public static KeyValueStore getSettingsProvider() {
		return InstanceHolder.instance.settingsProvider;
	}

	/**
	 * Returns the Android Context from the registered context source.
	 *
	 * @return Context, or null if the source has none
	 */
	public static Context getContext() {
		return InstanceHolder.instance.contextSource.getContext();
	}

	/**
	 * Whether a Context is available for {@link #getContext()} to return non-null.
	 *
	 * @return true if {@link #getContext()} would return a non-null Context
	 */
	public static boolean hasContext() {
		return InstanceHolder.instance.contextSource.getContext() != null;
	}

	public void setContextSource(ContextProvider contextSource) {
		this.contextSource = contextSource;
	}

	public void setConfigProvider(SyncConfig configProvider) {
		this.configProvider = configProvider;
	}

	public void setSettingsProvider(KeyValueStore settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	static class InstanceHolder {

		private static ComponentRegistry instance = new ComponentRegistry();

	}

}
