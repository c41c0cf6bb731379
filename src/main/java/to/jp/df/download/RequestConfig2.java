/*
 * Builds and holds one outgoing request from a ParcelableRequest. The constructor fixes the
 * timeouts, the retry limit and a RequestStatistic, then builds a Request from the parsed url with
 * filtered headers. retryCount and maxRetry drive the retry checks, while redirect bumps the
 * redirect count, updates the statistic url and rebuilds the Request. Scheme locking, header
 * filtering and fallback all depend on the parcelable's extension properties and on SdkConfig2
 * switches.
 */
package to.jp.df.download;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;

import java.util.HashMap;
import java.util.Map;

// wrapper for parcelable request, tracks retry and redirect state for the connection.
// redirect() rebuilds the internal request for the new url
public class RequestConfig2 {

    public final int connectTimeout;
    public final int readTimeout;
    public final int type;
    public final String seq;

    private final boolean sync;
    private Request request = null;
    private ParcelableRequest parcelable;
    private int redirectCount = 0;
    private int maxRetry = 0;

    public int retryCount = 0;

    public RequestStatistic statistic;



    public RequestConfig2( ParcelableRequest parcelable, int type, boolean sync ) {

        if( parcelable == null ) {
            // A null parcelable is rejected before any field is set.
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        this.parcelable = parcelable;
        this.type = type;
        this.sync = sync;
        // Only the second argument depends on type, through whether type is 0.
        this.seq = IdGenerator.generateId( parcelable.seqNo, StringDecoder.decode( this.type == 0 ? "" : "" ) );

        // Non-positive timeouts fall back to 12000 ms scaled by the network time factor; a factor
        // of 1.5 gives 18000.
        connectTimeout = parcelable.connectTimeout <= 0 ? (int)(Utils.getNetworkTimeFactor() * 12000.0F) : parcelable.connectTimeout;
        readTimeout = parcelable.readTimeout <= 0 ? (int)(Utils.getNetworkTimeFactor() * 12000.0F) : parcelable.readTimeout;
        // Retry counts outside 0..3 become 2, so -1 or 5 yields 2 while 3 is kept.
        maxRetry = parcelable.retryTime < 0 || parcelable.retryTime > 3 ? 2 : parcelable.retryTime;

        // The url is parsed before the statistic is created because the statistic needs its host;
        // an unparseable url throws IllegalArgumentException.
        HttpUrl url = parseUrl();

        this.statistic = new RequestStatistic( url.host(), String.valueOf( parcelable.bizId ) );
        this.statistic.url = url.simpleUrlString();
        // The statistic must exist before this call because the builder attaches it to the
        // request.
        this.request = buildRequest(url);
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    private HttpUrl parseUrl() {

        HttpUrl url = HttpUrl.parse(parcelable.url);
        if (url == null) {
            throw new IllegalArgumentException(StringDecoder.decode("") + parcelable.url);
        }

        // When persistence is off the scheme is downgraded and locked; otherwise it is only locked
        // when the extension property matches.
        if (!SdkConfig2.isPersistEnabled()) {
            url.downgradeSchemeAndLock();
        } else {
            if (StringDecoder.decode("").equalsIgnoreCase(parcelable.getExtProperty(StringDecoder.decode("")))) {
                url.lockScheme();
            }
        }

        return url;
    }

    private Request buildRequest( HttpUrl url ) {

        // redirectCount is passed as the redirect times, so each rebuild in redirect carries the
        // updated count.
        Request.Builder builder = new Request.Builder().setUrl(url).setMethod(parcelable.method)
                .setBody(parcelable.bodyEntry).setReadTimeout(readTimeout).setConnectTimeout(connectTimeout)
                .setRedirectEnable(parcelable.allowRedirect).setRedirectTimes(redirectCount)
                .setBizId(parcelable.bizId).setSeq(seq).setRequestStatistic(statistic);

        builder.setParams(parcelable.params);

        if (parcelable.charset != null) {
            builder.setCharset(parcelable.charset);
        }

        builder.setHeaders(buildHeaders( url ));

        return builder.build();
    }

    public int getTotalTimeout() {
        // One readTimeout is allowed per attempt, the first one included; 12000 ms with maxRetry 2
        // gives 36000.
        return readTimeout * (maxRetry + 1);
    }

    public boolean isSync() {
        return sync;
    }

    public String getParam( String key ) {
        return parcelable.getExtProperty(key);
    }

    public boolean hasRetriesLeft() {
        // With maxRetry 2, this stays true until incrementRetry has been called twice.
        return retryCount < maxRetry;
    }

    public boolean canFallback() {

        // Fallback needs the strategy switch on and the extension property not matching, and then
        // either debug mode or no retry yet.
        return (SdkConfig2.isStrategyEnabled() && !StringDecoder.decode("").equalsIgnoreCase(parcelable.getExtProperty(StringDecoder.decode("")))
                && (SdkConfig2.isDebugEnabled() || retryCount == 0));
    }

    /**
     * This and the next two getters read the current Request, so their results change after
     * redirect or setRequest.
     */
    public HttpUrl getHttpUrl() {
        return request.getHttpUrl();
    }

    public String getUrlString() {
        return request.getUrlString();
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }


    private Map<String, String> buildHeaders(HttpUrl url) {

        boolean hostIsIP;
        String host = url.host();

        boolean isIPv4 = c.a(host);
        // A bracketed host of at least three characters counts here when c.b accepts the text
        // inside the brackets.
        boolean isIPv6 = (host.length() > 2 && host.charAt(0) == '[' && host.charAt(host.length() - 1) == ']' && c
                .b(host.substring(1, host.length() - 1)));

        if (isIPv4 || isIPv6) {
            hostIsIP = true;
        } else {
            hostIsIP = false;
        }

        Map<String, String> res = new HashMap<>();

        if (parcelable.headers != null) {
            for (Map.Entry<String, String> headerField : parcelable.headers.entrySet()) {

                String key = headerField.getKey();


                // Two header names are kept only for IP hosts, stored under a single replacement
                // key; if both occur, whichever the map iterates last wins.
                if (StringDecoder.decode("").equalsIgnoreCase(key) || StringDecoder.decode("").equalsIgnoreCase(key)) {
                    if (hostIsIP) {
                        res.put(StringDecoder.decode(""), headerField.getValue());
                    }
                } else {
                    boolean isTlsRequest = StringDecoder.decode("").equalsIgnoreCase(parcelable.getExtProperty(StringDecoder.decode("")));
                    // One more header name passes only when the extension property matches; every
                    // other header is copied unchanged.
                    if (!StringDecoder.decode("").equalsIgnoreCase(key) || isTlsRequest) {
                        res.put(key, headerField.getValue());
                    }
                }
            }
        }
        return res;
    }

    public boolean hasCustomScheme() {
        return !StringDecoder.decode("").equalsIgnoreCase(parcelable.getExtProperty(StringDecoder.decode("")));
    }

    public boolean isHttp() {
        return StringDecoder.decode("").equals(parcelable.getExtProperty(StringDecoder.decode("")));
    }


    public void incrementRetry() {
        retryCount = retryCount + 1;
        // The statistic mirrors the count so committed stats show the retries made.
        statistic.retryTimes = retryCount;
    }

    public void redirect( HttpUrl url ) {
        ALog.i( StringDecoder.decode( "" ), StringDecoder.decode( "" ), seq, StringDecoder.decode( "" ), url.toString() );
        redirectCount = redirectCount + 1;
        statistic.url = url.simpleUrlString();
        // The rebuild keeps retryCount and reuses the original parcelable fields, changing only
        // the url and redirect count.
        request = buildRequest( url );
    }

}
