package com.daltedex.lamech.hmswrap.agent.common;

import android.content.Context;

import com.daltedex.lamech.hmswrap.agent.common.handler.ConnectHandler;
import com.daltedex.lamech.hmswrap.agent.push.handler.EnableReceiveNotifyMsgHandler;

/**
 * The push SDK's Huawei push agent. The Huawei mobile services are not part of this build: connecting answers
 * "not available" (result -1) at once.
 */
public enum ApiClientMgr {
    INST;

    /** Result when the Huawei services are not available on the device. */
    public static final int RESULT_UNAVAILABLE = -1;

    public void connect(Context context, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(RESULT_UNAVAILABLE);
        }
    }

    public void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
        if (handler != null) {
            handler.onResult(RESULT_UNAVAILABLE);
        }
    }
}
