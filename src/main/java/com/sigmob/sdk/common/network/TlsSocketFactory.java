/*
 * Wraps another SSLSocketFactory so that each socket it hands out has all its supported TLS
 * protocols enabled. create builds the delegate from an SSLContext with default key and trust
 * managers, while createWithSessionCache uses Android's SSLCertificateSocketFactory with a
 * handshake timeout. Every createSocket overload reads the delegate once, throws SocketException
 * if it is null, creates the socket through it and then calls enableTls. Below API 23 the layered
 * overload opens a fresh connection instead and, when the delegate is an
 * SSLCertificateSocketFactory, sets the hostname and checks it against the certificate after a
 * forced handshake.
 */
package com.sigmob.sdk.common.network;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.util.ListUtils;
import com.sigmob.sdk.common.util.ReflectUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import to.jp.df.download.StringDecoder;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Each method copies this into a local first, so its null check and its use see the same
     * instance even if setDelegate replaces it meanwhile.
     */
    private SSLSocketFactory delegate;

    private TlsSocketFactory() {
    }

    public static TlsSocketFactory create() {
        TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance(StringDecoder.decode(""));
            // Default trust managers, so server certificates are validated
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            SigmobLog.e(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SigmobLog.e(e.getMessage());
        }

        // When SSLContext.getInstance failed, the context is still null and the caller gets null
        // rather than a factory.
        if (null == sslContext) {
            return null;
        } else {
            tlsSocketFactory.delegate = sslContext.getSocketFactory();
            return tlsSocketFactory;
        }
    }
    public static TlsSocketFactory createWithSessionCache(int handshakeTimeoutMillis){
        TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();

        // getDefault takes the handshake timeout in milliseconds; the cache argument is null.
        tlsSocketFactory.delegate = SSLCertificateSocketFactory.getDefault(handshakeTimeoutMillis, null);

        return tlsSocketFactory;
    }

    private static void setHostname(SSLCertificateSocketFactory factory, SSLSocket socket, String hostname) {
        ListUtils.checker.check(factory);
        ListUtils.checker.check(socket);

        // API 17 added SSLCertificateSocketFactory.setHostname; older versions call the socket
        // method named by StringDecoder through reflection, and a failure there is only logged,
        // leaving the hostname unset.
        if (Build.VERSION.SDK_INT >= 17) {
            factory.setHostname(socket, hostname);
        } else {
            try {
                ReflectUtils.Invoker invoker = new ReflectUtils.Invoker(socket, StringDecoder.decode(""))
                        .with(String.class, hostname);
                invoker.invoke();
            } catch (Throwable e) {
                SigmobLog.d(StringDecoder.decode(""));
            }
        }
    }


    private void enableTls(Socket socket) {
        // Enable every TLS protocol the socket supports
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] suppProt = sslSocket.getSupportedProtocols();
            List<String> tlsProt = new ArrayList<String>();
            // Only protocol names starting with 'TLS' are kept: from SSLv3, TLSv1, TLSv1.1 and
            // TLSv1.2 the socket ends up with TLSv1, TLSv1.1 and TLSv1.2.
            for (String protocol : suppProt) {
                if (protocol != null && protocol.startsWith("TLS")) {
                    tlsProt.add(protocol);
                }
            }
            // If the socket supports no TLS protocol, its enabled list is left as it was rather
            // than set to an empty array.
            if (!tlsProt.isEmpty()) {
                sslSocket.setEnabledProtocols(tlsProt.toArray(new String[0]));
            }
        }
    }

    private void prepareSocket(Socket socket, String host) throws IOException {
        ListUtils.checker.check(socket);

        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }


        // 仅处理SSLSocket的实例
        if (socket instanceof SSLSocket) {
            try {
                SSLSocket sslServerSocket = (SSLSocket) socket;
                // Hostname setting and verification run only when the delegate is an
                // SSLCertificateSocketFactory, as createWithSessionCache produces; sockets from a
                // create factory skip this step.
                if (delegate instanceof SSLCertificateSocketFactory) {
                    setHostname((SSLCertificateSocketFactory) delegate, sslServerSocket, host);
                    // 再次验证host是否支持
                    verifyHostname(sslServerSocket, host);
                }
            } catch (Throwable ex) {
                SigmobLog.e(ex.getMessage());
                // The socket is closed before rethrowing so a failed setup does not hand back or
                // leak an open connection.
                socket.close();
                throw ex;
            }

        }
    }

    private static void verifyHostname(SSLSocket socket, String hostname) throws IOException {
        ListUtils.checker.check(socket);

        // Force handshake
        socket.startHandshake();

        // After the handshake the session holds the peer certificate, which the platform's default
        // hostname verifier checks against hostname.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, socket.getSession())) {
            throw new SSLHandshakeException(StringDecoder.decode(""));
        }
    }


    @Deprecated
    void setDelegate(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket() throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        Socket ret = delegate.createSocket();
        enableTls(ret);
        return ret;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        Socket ret = delegate.createSocket(host, port);
        enableTls(ret);
        return ret;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        Socket ret = delegate.createSocket(host, port, localAddress, localPort);
        enableTls(ret);
        return ret;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        Socket ret = delegate.createSocket(host, port);
        enableTls(ret);
        return ret;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        Socket ret = delegate.createSocket(address, port, localAddress, localPort);
        enableTls(ret);
        return ret;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // delegate 为null，直接抛出异常，无需继续处理
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            throw new SocketException(StringDecoder.decode(""));
        }

        // Below API 23 the supplied socket is not layered over: it is closed when autoClose is
        // set, and a new connection is made to the address HostResolver.resolve gives for host.
        if (Build.VERSION.SDK_INT < 23) {
            // Close the actual socket, as it won't be used anyway
            if (autoClose && s != null) {
                s.close();
            }

            Socket delegated = delegate.createSocket(HostResolver.resolve(host), port);

            // To force enabled TLS on lower versions.
            enableTls(delegated);

            // Set the target host on the new socket and verify it
            prepareSocket(delegated, host);
            return delegated;

        } else {
            // From API 23 the delegate layers over s as usual, with only enableTls added.
            Socket ret = delegate.createSocket(s, host, port, autoClose);
            enableTls(ret);

            return ret;
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        SSLSocketFactory delegate = this.delegate;
        // Unlike createSocket, a missing delegate here yields an empty array instead of an
        // exception.
        if (null == delegate) {
            return new String[0];
        }

        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        SSLSocketFactory delegate = this.delegate;
        if (null == delegate) {
            return new String[0];
        }

        return delegate.getSupportedCipherSuites();
    }
  }
