package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import to.jp.df.download.StringDecoder;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    final RewardVideoLoader loader;

    RewardVideoLoadListener(RewardVideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.onLoadFailed(code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        if (ad == null) {
            loader.onLoadFailed(StringDecoder.decode(""));
            return;
        }
        loader.onLoadSucceed(new RewardVideoMaterial(ad));
    }

    @Override
    public void onRewardVideoCached() {
    }
}
