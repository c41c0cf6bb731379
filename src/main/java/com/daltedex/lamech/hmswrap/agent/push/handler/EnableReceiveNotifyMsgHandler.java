package com.daltedex.lamech.hmswrap.agent.push.handler;

/** Told whether the Huawei push agent turned on receiving notification messages. */
public interface EnableReceiveNotifyMsgHandler {
    default void onResult(int result) {
    }
}
