/*
 * ResponseListener that adapts network callbacks to a ResponseCallback. Each callback becomes a
 * task (HeadersTask, ProgressTask, FinishTask) that shares this object's response pipe, request,
 * tag and streamed flag. dispatch runs the task inline for sync requests, or otherwise passes it
 * to a.a with an id derived from the tag. onFinish drops the listener, so later callbacks dispatch
 * nothing.
 */
package to.jp.df.download;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public class RequestCallback2 implements ResponseListener {

    ByteStreamPipe response;
    RequestConfig2 request;
    private ResponseCallback listener;
    String tag;
    /**
     * Chosen once in the constructor; ProgressTask reads it to pick between progress events and a
     * stream pipe.
     */
    boolean streamed;

    public RequestCallback2(ResponseCallback listener, RequestConfig2 request ) {
        this.response = null;
        this.streamed = false;
        this.request = null;
        this.listener = listener;
        this.request = request;
        if( this.listener != null ) {
            try {
                // Bit 8 of the listener's state turns on stream mode; a RemoteException leaves it
                // off.
                if ((listener.getState() & 8) != 0) {
                    this.streamed = true;
                }
            } catch( RemoteException iee ) {

            }
        }
    }

    @Override
    public void onHeaders(int statusCode, Map<String, List<String>> headers) {

        if( ALog.isPrintLog( 2 ) ) {
            ALog.i(StringDecoder.decode( "" ), StringDecoder.decode( "" ), tag );
        }
        if( listener != null ) {
            dispatch( new HeadersTask( this, listener, statusCode, headers ) );
        }
    }

    @Override
    public void onData(int statusCode, int len, ByteArray data) {

        if( listener != null ) {
            dispatch(new ProgressTask(this, statusCode, data, len, listener));
        }
    }

    @Override
    public void onFinish(DefaultFinishEvent event) {

        if( ALog.isPrintLog( 2 ) ) {
            ALog.i(StringDecoder.decode( "" ), StringDecoder.decode( "" ), tag );
        }

        if( listener != null ) {
            dispatch( new FinishTask( this, event, listener ) );
        }
        // Cleared unconditionally after the finish task is dispatched, so any later onHeaders,
        // onData or onFinish is ignored.
        listener = null;
    }

    // offload to task queue if we're in async mode, run directly if not
    private void dispatch( Runnable r ) {

        if( request.isSync() ) {
            r.run();
        } else {
            String tag = this.tag;
            // A given tag always yields the same id, so all tasks of one tagged request share it;
            // untagged callbacks fall back to this object's hash.
            int tid = tag != null ? tag.hashCode() : hashCode();
            anetwork.channel.entity.a.a(tid, r);
        }
    }

    public void setTag( String tag ) {
        this.tag = tag;
    }
}
