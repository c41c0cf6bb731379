/*
 * Installs a TlsSocketFactory as the process-wide default for HttpsURLConnection, logging instead
 * of throwing when that fails.
 */
package com.bytedance.sdk.adnet.d;

import android.util.Log;

import javax.net.ssl.HttpsURLConnection;

import to.jp.df.download.StringDecoder;

/**
 * 目前这些方法都不再推荐使用了
 */
@Deprecated
public class SslConfig {
    /**
     * 全局设置默认的 SSLSocketFactory
     */
    @Deprecated
    public static void setupSocketFactory() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
        } catch (Throwable th) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
        }
    }
}
