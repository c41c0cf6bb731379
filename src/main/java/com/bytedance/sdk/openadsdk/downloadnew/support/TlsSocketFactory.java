/*
 * Wraps a socket factory taken from an SSLContext and narrows the TLS protocol versions of every
 * socket it creates. The static initializer fixes the protocol list once per process according to
 * API level: three names on Oreo and later, four from Jelly Bean, and two before that. Each
 * createSocket overload delegates and then calls applyProtocols on the result. If SSLContext setup
 * fails in the constructor, the error is logged and the delegate stays null, so every overload and
 * both cipher-suite queries return null.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.os.Build;

import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import to.jp.df.download.StringDecoder;

/**
 * Delegating socket factory that restricts created sockets to the chosen protocols.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegateFactory;
    private static String[] enabledProtocols;

    static {
        // The branches are checked from the newest API level down: API 26 and up first, then 16 to
        // 25, then anything older.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enabledProtocols = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            enabledProtocols =
                    new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode("")};
        } else {
            enabledProtocols =
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        }
    }

    private static void applyProtocols(Socket socket) {
        // The instanceof check also skips a null socket, so a null result from the delegate passes
        // through unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
    }

    public TlsSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(""));
            // Passing null key and trust managers makes the SSLContext use the installed default
            // managers.
            sslContext.init(null, null,
                    new SecureRandom());
            delegateFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtils2.logException(StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are left to the delegate; only the protocols are overridden.
        return delegateFactory != null
                ? delegateFactory.getDefaultCipherSuites()
                : null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegateFactory != null
                ? delegateFactory.getSupportedCipherSuites()
                : null;
    }

    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            socket = delegateFactory.createSocket(s, host, port,
                    autoClose);
            // Protocols are applied before the socket is returned, so the handshake, which starts
            // on first use, sees only the chosen versions.
            applyProtocols(socket);
        }
        return socket;
    }

    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            socket = delegateFactory.createSocket(host, port);
            applyProtocols(socket);
        }
        return socket;
    }

    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort) throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            socket = delegateFactory.createSocket(host, port,
                    localHost, localPort);
            applyProtocols(socket);
        }
        return socket;
    }

    public Socket createSocket(InetAddress host, int port)
            throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            socket = delegateFactory.createSocket(host, port);
            applyProtocols(socket);
        }
        return socket;
    }

    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            socket = delegateFactory.createSocket(address, port,
                    localAddress, localPort);
            applyProtocols(socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = null;
        if (delegateFactory != null) {
            // The unconnected socket from the no-argument overload gets the same restriction; its
            // caller connects it later.
            socket = delegateFactory.createSocket();
            applyProtocols(socket);
        }
        return socket;
    }
}
