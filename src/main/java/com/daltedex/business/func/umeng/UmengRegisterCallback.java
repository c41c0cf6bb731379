package com.daltedex.business.func.umeng;

import com.daltedex.business.bbase;
import com.umeng.message.IUmengRegisterCallback;

import to.jp.df.download.StringDecoder;

public final class UmengRegisterCallback implements IUmengRegisterCallback {
    UmengRegisterCallback() {
    }

    @Override
    public void onSuccess(String deviceToken) {
        bbase.log(StringDecoder.decode(""),
                StringDecoder.decode("") + deviceToken + "]");
        UmengPushAgentHelper.setDeviceToken(UmengPushAgentHelper.INSTANCE, deviceToken);
    }

    @Override
    public void onFailure(String code, String message) {
        bbase.log(StringDecoder.decode(""),
                StringDecoder.decode("") + code + StringDecoder.decode("") + message);
    }
}
