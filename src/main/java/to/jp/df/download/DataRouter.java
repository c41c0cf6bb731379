/*
 * Listener handed to CacheBootstrap that sends events for internal resource ids to
 * StatsReporter.reportEvent. All other events are stored through config.putMap. It must not run
 * before setMediation has replaced mediationManager, since isInternalSpace is asked of whichever
 * manager is current.
 */
package to.jp.df.download;

import java.util.Map;

public class DataRouter implements EventListener {
    private NetworkConfig config;
    private StatsReporter stats;

    DataRouter(NetworkConfig config, StatsReporter stats) {
        this.config = config;
        this.stats = stats;
    }

    @Override
    public void onEvent(String eventName, Map<String, Object> map) {
        if (map.containsKey(StringDecoder.decode(""))) {
            int resourceId = (Integer) map.get(StringDecoder.decode(""));
            if (AdMediator.mediationManager.isInternalSpace(resourceId)) {
                stats.reportEvent(eventName, map);
                return;
            }
        }
        config.putMap(eventName, map);
    }
}
