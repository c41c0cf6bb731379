package com.daltedex.lamech.hmswrap.agent.common.handler;

/** Told when the Huawei push agent has connected (HuaweiPushAgent's PushConnectionManager). */
public interface ConnectHandler {
    default void onConnect(int result) {
    }
}
