package com.daltedex.lamech.xingev4;

/** Told of the XinGe (TPNS) registration's result. */
public interface IXinGeCallback {
    default void onRegister(String token) {
    }

    default void onFail(int code, String message) {
    }
}
