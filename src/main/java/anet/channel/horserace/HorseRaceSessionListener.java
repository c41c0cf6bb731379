/*
 * Handles the first connection event of a session probe. On success it sends one request over the
 * same session and leaves the final wakeup to the request callback. On failure it stores the error
 * code and wakes the waiting probe itself.
 */
package anet.channel.horserace;

import anet.channel.Session;
import anet.channel.entity.Event;
import anet.channel.entity.EventCb;
import anet.channel.request.Request;
import anet.channel.session.TnetSpdySession;
import anet.channel.statist.HorseRaceStat;
import anet.channel.strategy.StrategyModel;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import to.jp.df.download.StringDecoder;

final class HorseRaceSessionListener implements EventCb {
    final HorseRaceStat stat;
    final long startTime;
    final String requestId;
    final StrategyModel.RaceStrategy candidate;
    final TnetSpdySession session;

    HorseRaceSessionListener(HorseRaceStat hrStat, long startTime, String requestId, StrategyModel.RaceStrategy conn, TnetSpdySession session) {
        this.stat = hrStat;
        this.startTime = startTime;
        this.requestId = requestId;
        this.candidate = conn;
        this.session = session;
    }

    @Override
    public void onEvent(Session session, int state, Event event) {
        // Acts only while connTime is 0, so a second event, or one arriving after raceSpdy timed
        // out and set connTime, is ignored.
        if (stat.connTime != 0) {
            return;
        }
        stat.connTime = System.currentTimeMillis() - startTime;
        if (state == 1) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), requestId);
            stat.connRet = 1;
            HttpUrl url = HttpUrl.parse(new StringBuilder(session.getHost()).append(candidate.path).toString());
            // An unparsable URL returns without notify, so the probe waits out its full timeout.
            if (url == null) {
                return;
            }
            Request request = new Request.Builder().setUrl(url)
                    .setReadTimeout(candidate.config.readTimeout)
                    .setRedirectEnable(false)
                    .setSeq(requestId)
                    .build();
            this.session.request(request, new HorseRaceRequestCallback(this));
        } else {
            stat.connErrorCode = event.errorCode;
            // notify must hold the stat's monitor, the same one raceSpdy waits on.
            synchronized (stat) {
                stat.notify();
            }
        }
    }
}
