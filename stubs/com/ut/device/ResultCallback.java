// Stand-in for the UTDID SDK's ResultCallback (result code and id of an id request); not in the served jar.
package com.ut.device;

public interface ResultCallback {
    void onResult(int code, String id);
}
