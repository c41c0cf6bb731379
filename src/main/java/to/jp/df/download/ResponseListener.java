/*
 * Receives a response's status and headers, its data chunks with a status code and a length, and
 * its final DefaultFinishEvent. RequestCallback2 turns each call into a task.
 */
package to.jp.df.download;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseListener {

    void onData(int statusCode, int cur, ByteArray data);


    void onHeaders(int statusCode, Map<String, List<String>> headers);


    void onFinish(DefaultFinishEvent paramDefaultFinishEvent);


}
