package com.daltedex.ads.naga.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import to.jp.df.download.StringDecoder;

public class ConnectivityChecker {

    public final String host;
    public final int port;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ConnectivityChecker(String host, int port) {
        if (host == null) {
            throw new NullPointerException();
        }
        this.host = host;
        this.port = port;
    }

    public boolean probeWithRetries(int times, int timeoutMs) {
        if (!(times >= 1)) {
            throw new IllegalArgumentException();
        }
        if (!(timeoutMs > 0)) {
            throw new IllegalArgumentException();
        }

        int i;
        // each attempt doubles the timeout
        for (i = 0; i < times; i++) {
            try {
                Future<Boolean> future = executor.submit(new ProbeTask());
                Boolean result = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                if (result) {
                    return true;
                }
            } catch (TimeoutException e) {
                String msg = StringDecoder.decode("") + i + StringDecoder.decode("")
                    + timeoutMs + StringDecoder.decode("");
            } catch (InterruptedException | ExecutionException ignored) {
            }
            timeoutMs *= 2;
        }
        try {
            URI uri = new URI(buildUrl());
            List<Proxy> proxies = ProxySelector.getDefault().select(uri);
            String msg = String.format(Locale.US, StringDecoder.decode(""),
                i, timeoutMs / 2, proxies);
            new DownloadException(msg);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    public boolean isExpectedAck(String response) {
        return StringDecoder.decode("").equals(response);
    }

    public void writeHandshake(Socket socket) throws IOException {
        OutputStream os = socket.getOutputStream();
        os.write(StringDecoder.decode("").getBytes());
        os.write(StringDecoder.decode("").getBytes());
    }

    public final String buildUrl() {
        return String.format(Locale.US, StringDecoder.decode(""), host, port, StringDecoder.decode(""));
    }

    public class ProbeTask implements Callable {

        @Override
        public Object call() {
            String url = buildUrl();
            HttpDataSource dataSource = new HttpDataSource(url, new SourceInfoStore(), new RequestHeaders());
            byte[] bytes = StringDecoder.decode("").getBytes();
            try {
                dataSource.open(0);
                byte[] response = new byte[bytes.length];
                dataSource.read(response);
                boolean success = Arrays.equals(bytes, response);
                String msg = StringDecoder.decode("") + new String(response) + StringDecoder.decode("") + success;
                return success;
            } catch (DownloadException e) {
                return false;
            } finally {
                dataSource.close();
            }

        }
    }
}
