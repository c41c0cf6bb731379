package to.jp.df.download;

import anetwork.channel.statist.StatisticData;

/** Keeps the statistics of finished requests by URL. */
public interface StatisticSink {

    void record(String url, StatisticData statisticData);
}
