/*
 * Runnable that delivers one received data chunk for a RequestCallback2. In non-streamed mode it
 * wraps the chunk in a DefaultProgressEvent for onProgress. In streamed mode it creates the
 * owner's ByteStreamPipe on the first chunk, binds that pipe to the listener, and appends later
 * chunks to the same pipe.
 */
package to.jp.df.download;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

class ProgressTask implements Runnable {
    final RequestCallback2 owner;
    final int code;
    final ByteArray data;
    final int total;
    final ResponseCallback listener;

    ProgressTask(RequestCallback2 callback, int code, ByteArray data, int total, ResponseCallback listener) {
        this.owner = callback;
        this.code = code;
        this.data = data;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void run() {
        if( !owner.streamed ) {
            DefaultProgressEvent progressEvent = new DefaultProgressEvent(this.code, this.data.getDataLength(), this.total, this.data.getBuffer());

            try {
                // A RemoteException from the listener is dropped, so one failed delivery does not
                // stop later chunks.
                listener.onProgress( progressEvent );
            } catch( RemoteException re ) {

            }
        } else {

            try {
                if( owner.response == null ) {
                    // On the first chunk the pipe is set up with the total length and filled
                    // before bindStream, so the listener receives a pipe that already holds data.
                    owner.response = new ByteStreamPipe();
                    owner.response.setup( owner.request, total );
                    owner.response.addChunk( (ByteArray) this.data );
                    this.listener.bindStream(owner.response);
                } else {
                    owner.response.addChunk( (ByteArray) data );
                }

            } catch( Exception e ) {
                // Any failure while creating or filling the pipe resets it if one exists; a
                // RemoteException from reset is dropped.
                if( owner.response != null ) {
                    try {
                        owner.response.reset();
                    } catch( RemoteException re ) {

                    }
                }
            }
        }
    }
}
