/*
 * Sends sampled network-status reports without blocking the caller. send starts a new thread per
 * RetCodeInfo, and its SendTask makes two independent sampling draws from the shared Random. Each
 * winning draw submits one low-priority GET. The first goes to reportUrl with the URL-encoded
 * path, message and resolved host IP. The second goes to detailUrl with the host, path, error
 * type, code and latency. The lazily created singleton is reached through Holder.
 */
package com.qq.e.comm.services;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Random;

import to.jp.df.download.StringDecoder;

public class RetCodeService {

    private final String hostUrl = StringDecoder.decode("");
    private final String reportUrl = StringDecoder.decode("");
    /**
     * Seeded from the clock and shared by every SendTask thread; java.util.Random is safe for
     * concurrent use.
     */
    private final Random random = new Random(System.currentTimeMillis());
    private final String detailUrl = StringDecoder.decode("");

    private RetCodeService() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    static class Holder {
        static final RetCodeService instance = new RetCodeService();

        private Holder() {

        }
    }

    /** Samples reports: returns true with a probability of 1 / reportCount. */
    private boolean shouldSend(int reportCount) {
        // With reportCount 100 the threshold is 0.01, so about one call in a hundred passes; run
        // draws twice, so both requests go out together about once in ten thousand.
        double random = this.random.nextDouble();
        return random < (1 / (double) reportCount);
    }

    private static String resolveHost(String url) {
        try {
            // Blocks on a DNS lookup, and here it is called only from SendTask.run on a background
            // thread; on UnknownHostException the decoded fallback string is returned instead.
            InetAddress address = InetAddress.getByName(url);
            return address.getHostAddress();
        } catch (UnknownHostException e) {

        }
        return StringDecoder.decode("");
    }

    public static RetCodeService getInstance() {
        return Holder.instance;
    }

    class SendTask implements Runnable {

        private RetCodeInfo info;
        private int reportCount;
        private RetCodeService service = RetCodeService.this;

        SendTask(RetCodeInfo info, int reportCount) {
            this.info = info;
            this.reportCount = 100;
        }

        @Override
        public void run() {
            // First of two independent draws; this one gates the summary request to reportUrl.
            if (service.shouldSend(reportCount)) {

                Request request = new PlainRequest(service.reportUrl, Request.Method.GET, null);


                request.addQuery(StringDecoder.decode(""), service.hostUrl);
                request.addQuery(StringDecoder.decode(""), String.valueOf(info.statusCode));
                request.addQuery(StringDecoder.decode(""), SDKStatus.getSDKVersion());
                request.addQuery(StringDecoder.decode(""), "");

                request.addQuery(StringDecoder.decode(""), String.valueOf(info.elapsedMs));
                request.addQuery(StringDecoder.decode(""), String.valueOf(info.retryCount));
                request.addQuery(StringDecoder.decode(""), String.valueOf(info.successFlag));
                request.addQuery(StringDecoder.decode(""), String.valueOf(this.reportCount));

                // If the decoded charset name is unsupported, this first request is dropped but
                // the second draw below still runs.
                try {
                    String ret = URLEncoder.encode(info.path, StringDecoder.decode(""));
                    request.addQuery(StringDecoder.decode(""), ret);
                    request.addQuery(StringDecoder.decode(""), URLEncoder.encode(info.message, StringDecoder.decode("")));
                    // Sends the resolved IP address of info.host, or the fallback string, rather
                    // than the host name itself.
                    request.addQuery(StringDecoder.decode(""), URLEncoder.encode(RetCodeService.resolveHost(info.host), StringDecoder.decode("")));
                    NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.Low);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A fresh draw, independent of the first, so either request can be sent without the
            // other.
            if (service.shouldSend(reportCount)) {

                Request request = new PlainRequest(service.detailUrl, Request.Method.GET, null);
                // Unlike the first request, these values are added without URLEncoder.
                request.addQuery(StringDecoder.decode(""), info.host);

                request.addQuery(StringDecoder.decode(""), info.path);

                request.addQuery(StringDecoder.decode(""), String.valueOf(info.errorType));

                request.addQuery(StringDecoder.decode(""), String.valueOf(info.statusCode));

                request.addQuery(StringDecoder.decode(""), String.valueOf(info.elapsedMs));

                request.addQuery(StringDecoder.decode(""), String.valueOf(this.reportCount));

                NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.Low);
            }
        }

    }

    public void send(RetCodeInfo info) {
        // Each call starts its own thread, so sampling and the DNS lookup never run on the
        // caller's thread.
        new Thread(new RetCodeService.SendTask(info, 100)).start();
    }

    /**
     * Immutable record of one request's outcome; the constructor takes retryCount, successFlag and
     * errorType in that order, which differs from the field declaration order.
     */
    public static class RetCodeInfo {
        final String host;
        final String path;
        final String message;
        final int statusCode;
        final int elapsedMs;
        final int errorType;
        final int retryCount;
        final int successFlag;

        public RetCodeInfo(String host, String path, String message, int statusCode, int elapsedMs, int retryCount, int successFlag, int errorType) {
            this.host = host;
            this.path = path;
            this.message = message;
            this.statusCode = statusCode;
            this.elapsedMs = elapsedMs;
            this.retryCount = retryCount;
            this.successFlag = successFlag;
            this.errorType = errorType;
        }

        @Override
        public String toString() {
            // Renders every field except errorType, joined by decoded separators.
            StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(this.host).append(StringDecoder.decode("")).append(this.path).append(StringDecoder.decode("")).append(this.message).append(StringDecoder.decode("")).append(this.statusCode).append(StringDecoder.decode("")).append(this.elapsedMs).append(StringDecoder.decode("")).append(this.retryCount).append(StringDecoder.decode("")).append(this.successFlag).append(StringDecoder.decode(""));
            return builder.toString();
        }
    }

}
