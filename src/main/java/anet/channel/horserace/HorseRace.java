/*
 * Probes candidate endpoints for hosts while the app is in the background, and records how each
 * one did. Strategy updates queue race tasks in pendingHosts. A switch to the background wakes the
 * single worker thread, which takes one host at a time and calls raceGroup. Each candidate is
 * probed by a TCP connect, an HTTP request, or a session plus one request, and the result is
 * committed as a HorseRaceStat. init must run first so that the listeners that fill the queue and
 * signal the worker are registered.
 */
package anet.channel.horserace;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.entity.ConnInfo;
import anet.channel.entity.ConnType;
import anet.channel.request.Request;
import anet.channel.session.HttpConnector;
import anet.channel.session.TnetSpdySession;
import anet.channel.statist.HorseRaceStat;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyModel;
import anet.channel.util.ALog;
import anet.channel.util.AppLifecycle;
import anet.channel.util.HttpUrl;
import anet.channel.util.SniSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import to.jp.df.download.StringDecoder;

public class HorseRace {

    /**
     * Shared by all three probe kinds, so each probe gets a distinct seq suffix: the first call
     * yields 1, the next 2.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1);
    /**
     * The strategy listener fills this map and the worker drains it, both while synchronized on
     * the map itself. Because it is a TreeMap, the worker polls hosts in ascending key order.
     */
    static final TreeMap<String, StrategyModel.RaceTask> pendingHosts = new TreeMap<>();// 待探测的host列表，key为探测的host，value为strategy方案组
    static final Runnable worker = new HorseRaceWorker();
    /**
     * Held to await or signal the two conditions below; pendingHosts itself is changed under the
     * map's own monitor.
     */
    static final ReentrantLock lock = new ReentrantLock();
    static final Condition backgroundCondition = lock.newCondition();
    static final Condition nonEmptyCondition = lock.newCondition();
    /**
     * Null until the first strategy update that brings race tasks while racing is enabled.
     */
    static volatile Thread thread = null;

    public static void init() {
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null);
        StrategyCenter.getInstance().registerListener(new HorseRaceStrategyListener());
        AppLifecycle.registerLifecycleListener(new HorseRaceLifecycleListener());
    }

    /**
     * Runs on the worker thread and probes the candidates one after another, each blocking until
     * done or timed out, so slow endpoints delay every host queued behind them.
     */
    static void raceGroup(StrategyModel.RaceTask raceInfo) {
        if (raceInfo.strategies == null || raceInfo.strategies.length == 0) {
            return;
        }
        final String host = raceInfo.host;
        for (int i = 0; i < raceInfo.strategies.length; i++) {
            StrategyModel.RaceStrategy conn = raceInfo.strategies[i];
            String protocolType = conn.config.protocol;
            // The protocol, compared without case, picks the probe: the first two names go to
            // HTTP, the next three to the session probe, the last to TCP, and any other protocol
            // is skipped with no stat.
            if (protocolType.equalsIgnoreCase(StringDecoder.decode("")) || protocolType.equalsIgnoreCase(StringDecoder.decode(""))) {
                raceHttp(host, conn);
            } else if (protocolType.equalsIgnoreCase(StringDecoder.decode("")) || protocolType.equalsIgnoreCase(StringDecoder.decode(""))
                    || protocolType.equalsIgnoreCase(StringDecoder.decode(""))) {
                raceSpdy(host, conn);
            } else if (protocolType.equalsIgnoreCase(StringDecoder.decode(""))) {
                raceTcp(host, conn);
            }
        }
    }

    private static void raceTcp(String host, StrategyModel.RaceStrategy conn) {
        String seq = StringDecoder.decode("") + sequence.getAndIncrement();
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), seq, StringDecoder.decode(""), conn.ip, StringDecoder.decode(""), conn.config.port);
        HorseRaceStat hrStat = new HorseRaceStat(host, conn);
        long start = System.currentTimeMillis();
        try {
            // The Socket constructor connects, so passing this line means the TCP handshake with
            // ip and port succeeded.
            Socket socket = new Socket(conn.ip, conn.config.port);
            // A configured timeout of 0 becomes 10000 ms; e.g. 3000 stays 3000.
            socket.setSoTimeout(conn.config.connectTimeout == 0 ? 10000 : conn.config.connectTimeout);
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), seq);
            hrStat.connRet = 1;
            hrStat.connTime = System.currentTimeMillis() - start;
            socket.close();
        } catch (IOException e) {
            // An IOException from any step above is recorded as error -404, with the time spent
            // until the failure.
            hrStat.connTime = System.currentTimeMillis() - start;
            hrStat.connErrorCode = -404;
        }
        AppMonitor.getInstance().commitStat(hrStat);
    }


    private static void raceSpdy(String host, StrategyModel.RaceStrategy conn) {
        ConnProtocol connProtocol = ConnProtocol.valueOf(conn.config);
        ConnType connType = ConnType.valueOf(connProtocol);
        // A protocol with no connection type is skipped without a session or a stat.
        if (connType == null) {
            return;
        }
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), host, StringDecoder.decode(""), conn.ip, StringDecoder.decode(""), conn.config.port, StringDecoder.decode(""), connProtocol);

        final String seq = StringDecoder.decode("") + sequence.getAndIncrement();
        IConnStrategy strategy = createStrategy(connProtocol, conn);
        TnetSpdySession session = new TnetSpdySession(
                GlobalAppRuntimeInfo.getContext(), new ConnInfo(new StringBuilder().append((connType.isSSL() ? StringDecoder.decode("") : StringDecoder.decode("")))
                .append(host).toString(), seq, strategy));

        final HorseRaceStat hrStat = new HorseRaceStat(host, conn);
        final long start = System.currentTimeMillis();
        // The listener fills hrStat and notifies on it, so hrStat is also the monitor waited on
        // below.
        session.registerEventcb(257, new HorseRaceSessionListener(hrStat, start, seq, conn, session));
        session.connect();
        // 等待连接及请求结果，未配置超时则等待10秒
        synchronized (hrStat) {
            try {
                // Woken early by a failed connect or a finished request; otherwise the wait ends
                // at the timeout.
                hrStat.wait(conn.config.connectTimeout == 0 ? 10000 : conn.config.connectTimeout);
                // A connTime still 0 means no session event came before the timeout; setting it
                // here makes any late event return early in the listener.
                if (hrStat.connTime == 0) {
                    hrStat.connTime = System.currentTimeMillis() - start;
                }
                AppMonitor.getInstance().commitStat(hrStat);
            } catch (InterruptedException e) {
            }
        }
        // If the wait is interrupted, the stat is not committed, but the session is still closed.
        session.close(false);
    }


    private static IConnStrategy createStrategy(ConnProtocol protocol, StrategyModel.RaceStrategy conn) {
        return new RaceConnStrategy(conn, protocol);
    }


    /**
     * The URL is the protocol, a decoded separator, the host and the path; if it fails to parse,
     * no request is sent and no stat is committed.
     */
    private static void raceHttp(String host, StrategyModel.RaceStrategy conn) {
        HttpUrl rawUrl = HttpUrl.parse(new StringBuilder(conn.config.protocol).append(StringDecoder.decode("")).
                append(host).append(conn.path).toString());
        if (rawUrl == null) {
            return;
        }
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), rawUrl);
        Request request = new Request.Builder().setUrl(rawUrl)
                .addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                .setConnectTimeout(conn.config.connectTimeout)
                .setReadTimeout(conn.config.readTimeout)
                .setRedirectEnable(false)
                .setSslSocketFactory(new SniSocketFactory(host))
                .setSeq(StringDecoder.decode("") + sequence.getAndIncrement())
                .build();
        request.setDnsOptimize(conn.ip, conn.config.port);
        long start = System.currentTimeMillis();
        HttpConnector.Response response = HttpConnector.connect(request, null);
        long elapsed = System.currentTimeMillis() - start;
        HorseRaceStat hrStat = new HorseRaceStat(host, conn);
        hrStat.connTime = elapsed;
        // A code of 0 or below means no HTTP response and is stored as the connect error. Any
        // positive code counts as connected, and only 200 marks the request successful; e.g. 302
        // gives connRet 1, reqRet 0, reqErrorCode 302, with reqTime equal to connTime.
        if (response.httpCode <= 0) {
            hrStat.connErrorCode = response.httpCode;
        } else {
            hrStat.connRet = 1;
            hrStat.reqRet = (response.httpCode == 200) ? 1 : 0;
            hrStat.reqErrorCode = response.httpCode;
            hrStat.reqTime = hrStat.connTime;
        }
        AppMonitor.getInstance().commitStat(hrStat);
    }

}
