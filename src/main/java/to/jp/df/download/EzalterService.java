/*
 * Contract for an experiment service: a start step, event triggers, string and boolean lookups
 * with defaults, a presence check, a config version and a ready callback.
 */
package to.jp.df.download;

public interface EzalterService {
    interface ReadyListener {
        void onReady();
    }

    void start();

    void addTrigger(String eventName);

    String getExperimentValue(String key, String defaultVal);

    boolean getBoolean(String key, boolean defaultVal);

    boolean hasExperiment(String key);

    String getConfigVersion();
}
