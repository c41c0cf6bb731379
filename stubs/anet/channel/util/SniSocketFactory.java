// Stand-in for the Alibaba network SDK's SniSocketFactory: TLS sockets to an IP address that still name the host
// (SNI) and check its certificate; not in the served push SDK.
package anet.channel.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SniSocketFactory extends SSLSocketFactory {
    private final String host;
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public SniSocketFactory(String host) {
        this.host = host;
    }

    private Socket named(Socket socket) {
        if (socket instanceof SSLSocket && host != null && !host.isEmpty()) {
            SSLParameters params = ((SSLSocket) socket).getSSLParameters();
            try {
                params.setServerNames(Collections.singletonList(new SNIHostName(host)));
                ((SSLSocket) socket).setSSLParameters(params);
            } catch (IllegalArgumentException ignored) {
                // not a host name (an address): no SNI
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
        return named(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String h, int port) throws IOException {
        return named(delegate.createSocket(h, port));
    }

    @Override
    public Socket createSocket(String h, int port, InetAddress localHost, int localPort) throws IOException {
        return named(delegate.createSocket(h, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return named(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return named(delegate.createSocket(address, port, localAddress, localPort));
    }
}
