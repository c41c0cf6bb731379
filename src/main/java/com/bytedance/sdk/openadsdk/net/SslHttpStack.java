/*
 * HttpStack that, for connections whose URL protocol matches a fixed scheme, installs the SSL
 * socket factory given at construction and a host name verifier that checks one specific host by
 * its certificate chain instead of by name. Every other connection gets the parent's
 * configuration.
 */
package com.bytedance.sdk.openadsdk.net;

import com.bytedance.sdk.adnet.core.HttpStack;
import com.bytedance.sdk.openadsdk.utils.CertificateValidator;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import to.jp.df.download.StringDecoder;

public class SslHttpStack extends HttpStack {

    private SSLSocketFactory sslSocketFactory;

    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            try {
                // 针对特定域名校验证书链
                if (StringDecoder.fff("").equalsIgnoreCase(hostname)) {
                    // For that host the chain check alone decides; a false result rejects the
                    // connection, while an exception falls through to the default verifier below.
                    return CertificateValidator.isValidChain(session.getPeerCertificateChain());
                }
            } catch (Throwable e) {
            }
            // 其他情况使用系统默认的主机名校验
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public SslHttpStack(Builder builder, SSLSocketFactory factory) {
        super(builder, factory);
        sslSocketFactory = factory;
    }

    @Override
    public boolean configure(HttpURLConnection connection) {
        if (connection == null || connection.getURL() == null || !StringDecoder.fff("").equalsIgnoreCase(connection.getURL().getProtocol())) {
            return super.configure(connection);
        }
        HttpsURLConnection secureUrlCon = (HttpsURLConnection) connection;
        secureUrlCon.setHostnameVerifier(hostnameVerifier);
        secureUrlCon.setSSLSocketFactory(sslSocketFactory);
        return true;
    }
}
