/*
 * Receives EventTracker2 events (AdMediator installs it as the sink) and routes them by resource
 * id. Events whose id belongs to an internal space go only to StatsReporter.reportMap. Other
 * events, and any without the id key, go to config.reportEvent; id-bearing ones pass the
 * AdMediator.onStatsReport hook first.
 */
package to.jp.df.download;

import java.util.Map;

class CallbackRouter implements EventSink3 {
    private NetworkConfig config;
    private StatsReporter stats;

	CallbackRouter(NetworkConfig config, StatsReporter stats) {
        this.config = config;
        this.stats = stats;
    }

    @Override
    public void send(String eventName, Map<String, Object> map) {
	    if (map.containsKey(StringDecoder.decode("")))
	    {
	        // Unboxing cast: the value must be an Integer, or a ClassCastException is thrown.
	        int resourceId = (int)map.get(StringDecoder.decode(""));
	        if (AdMediator.mediationManager.isInternalSpace(resourceId)) {
                stats.reportMap(eventName, map);
                return;
            }
	        AdMediator.onStatsReport(map);
        }
	    config.reportEvent(eventName, map);
    }
}
