/*
 * Process-wide singleton, created through a holder class, that keeps one summary string per url
 * built from oneWayTime_ANet and totalSize. The synchronized LinkedHashMap drops its eldest entry
 * once it exceeds 100 entries, so at most 100 urls are kept.
 */
package to.jp.df.download;

import anet.channel.util.StringUtils;

import anetwork.channel.statist.StatisticData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatCache implements StatisticSink {

    private static final String TAG = StringDecoder.decode( "" );

    private Map<String, String> cache = Collections.synchronizedMap(new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // The map keeps insertion order, so updating an existing url keeps its old position
            // and eviction removes the url first recorded, not the one least recently updated.
            return size() > 100;
        }
    });

    public static StatCache getInstance() {
        return Holder.INSTANCE;
    }

    private StatCache() {

    }

    @Override
    public void record(String url, StatisticData statisticData) {
        // Blank urls are skipped; statisticData is not checked, so a null one throws on the next
        // line.
        if( StringUtils.isBlank( url ) ) {
            return;
        }

        StringBuilder s = new StringBuilder( 48 );
        s.append( StringDecoder.decode( "" ) ).append( statisticData.oneWayTime_ANet )
                .append( StringDecoder.decode( "" ) ).append( statisticData.totalSize )
                .append( StringDecoder.decode( "" ) );
        cache.put( url, s.toString() );
    }

    static class Holder {
        public static StatCache INSTANCE = new StatCache();
    }

}
