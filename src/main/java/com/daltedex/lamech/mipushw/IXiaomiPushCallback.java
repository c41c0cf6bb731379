package com.daltedex.lamech.mipushw;

/** Told of the Xiaomi push registration's result (the channel's token). */
public interface IXiaomiPushCallback {
    default void onRegister(String regId) {
    }
}
