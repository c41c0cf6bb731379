/*
 * Wraps the socket factory of an SSLContext and sets a fixed list of enabled protocols on every
 * socket it creates. The list is chosen once, when the class loads, from the device API level.
 * Each createSocket overload delegates to the wrapped factory and then calls enableProtocols. When
 * the context failed to initialise, the wrapped factory is null and every method returns null
 * instead.
 */
package com.bytedance.sdk.adnet.d;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import to.jp.df.download.StringDecoder;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Shared by all instances and filled only by the static block.
     */
    private static String[] enabledProtocols;
    /**
     * Stays null when the constructor's setup threw.
     */
    private SSLSocketFactory delegate;

    private static void enableProtocols(Socket socket) {
        // Non-SSL sockets pass through unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
    }

    static {
        // API 26 and up gets three decoded protocol names, 16 to 25 gets four, and anything older
        // gets two.
        if (Build.VERSION.SDK_INT >= 26) {
            enabledProtocols = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        } else if (Build.VERSION.SDK_INT >= 16) {
            enabledProtocols = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        } else {
            enabledProtocols = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        }
    }

    public TlsSocketFactory() {
        try {
            SSLContext instance = SSLContext.getInstance(StringDecoder.decode(""));
            // 使用系统默认的证书校验
            instance.init(null, null, new SecureRandom());
            this.delegate = instance.getSocketFactory();
        } catch (Exception e) {
            // Any failure here is logged and leaves delegate null, so the factory afterwards hands
            // out null sockets and null cipher lists.
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            return sSLSocketFactory.getDefaultCipherSuites();
        }
        // Null rather than an empty array when no delegate exists.
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            return sSLSocketFactory.getSupportedCipherSuites();
        }
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        Socket socket2 = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            socket2 = sSLSocketFactory.createSocket(socket, str, i, z);
            enableProtocols(socket2);
        }
        return socket2;
    }

    @Override
    public Socket createSocket(String str, int i) throws IOException {
        Socket socket = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            socket = sSLSocketFactory.createSocket(str, i);
            enableProtocols(socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        Socket socket = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            socket = sSLSocketFactory.createSocket(str, i, inetAddress, i2);
            enableProtocols(socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket socket = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            socket = sSLSocketFactory.createSocket(inetAddress, i);
            enableProtocols(socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        Socket socket = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            socket = sSLSocketFactory.createSocket(inetAddress, i, inetAddress2, i2);
            enableProtocols(socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = null;
        SSLSocketFactory sSLSocketFactory = this.delegate;
        if (sSLSocketFactory != null) {
            // An unconnected socket receives the protocol list before it is connected.
            socket = sSLSocketFactory.createSocket();
            enableProtocols(socket);
        }
        return socket;
    }
}
