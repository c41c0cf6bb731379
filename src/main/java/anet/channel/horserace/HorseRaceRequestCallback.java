/*
 * Records the result of the one request a session probe sends, then wakes the probe waiting on the
 * stat's monitor.
 */
package anet.channel.horserace;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class HorseRaceRequestCallback implements RequestCb {

    final HorseRaceSessionListener owner;

    HorseRaceRequestCallback(HorseRaceSessionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceive(ByteArray data, boolean fin) {
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        owner.stat.reqErrorCode = code;
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic rs) {
        ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), owner.requestId, StringDecoder.decode(""), code, StringDecoder.decode(""), msg);
        // If onResponseCode already stored a status, success is whether that status was 200.
        // Otherwise the finish code is stored as the status and reqRet is left unset.
        if (owner.stat.reqErrorCode == 0) {
            owner.stat.reqErrorCode = code;
        } else {
            owner.stat.reqRet = (owner.stat.reqErrorCode == 200) ? 1 : 0;
        }
        owner.stat.reqTime = System.currentTimeMillis() - owner.startTime + owner.stat.connTime;
        // notify needs the monitor held; it ends the wait in raceSpdy early.
        synchronized (owner.stat) {
            owner.stat.notify();
        }
    }
}
