package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.HashMap;

import to.jp.df.download.StringDecoder;

/**
 * One ad request: posts the request (the session AdLoader filled) to the ad server (HashUtil.buildUrl of the hidden path,
 * i.e. the SERVER_SETTING address), parses the answer (ResponseParser / AdDataParser) into ad sessions and hands
 * them to the loader's callback on the main thread.
 * <p>
 * The second form prepares one ad's video for playing: it caches the video's cover and calls its listener back.
 */
public class AdFetcher {

    /** Hears a prepared ad (the video form) or why it failed. */
    public interface Listener {
        void onAdClicked(AdErrorCode errorCode);

        default void onFetched(AdSession ad) {
        }
    }

    public final Context context;
    public int adCount;
    public String appId;
    public String placementId;
    public AdSize adSize;
    public String userId;
    public String channel;
    public String appVersion;
    public String language;
    public String country;
    public String extras;
    public String deviceId;
    public String keywords;
    public int timeout;
    public AdRequest request;
    public final Map<String, String> session = new HashMap<>();
    public FetchListener listener;

    public final AdSession ad;
    public final Listener adListener;

    public AdFetcher(Context context) {
        this.context = context;
        this.ad = null;
        this.adListener = null;
    }

    public AdFetcher(AdSession ad, Listener adListener) {
        this.context = null;
        this.ad = ad;
        this.adListener = adListener;
    }

    /** Prepares the ad's video (caches its cover), then calls the listener back on the main thread. */
    public void execute() {
        ExecutorHolder.executor.execute(() -> {
            AdMaterial material = ad == null || ad.creative == null || ad.creative.config == null ? null
                    : ad.creative.config.material;
            if (material == null || !HashUtil.isHttpUrl(material.videoUrl)) {
                MainThreadHelper.post(() -> adListener.onAdClicked(AdErrorCode.INVALID_VIDEO_MATERIAL));
                return;
            }
            if (HashUtil.isHttpUrl(material.coverUrl)) {
                try {
                    AdUtils.getMemoryCachedFile(material.coverUrl, StringDecoder.decode(""));
                } catch (Exception ignored) {
                    // the video plays without its cover
                }
            }
            MainThreadHelper.post(() -> adListener.onFetched(ad));
        });
    }

    public void notifyFailure(AdErrorCode error) {
        final AdLoader loader = (AdLoader) listener;
        if (loader == null || loader.listener == null) {
            return;
        }
        MainThreadHelper.post(() -> loader.listener.onFailure(error));
    }

    private void notifySuccess(List<AdSession> ads) {
        final AdLoader loader = (AdLoader) listener;
        if (loader == null || loader.listener == null) {
            return;
        }
        MainThreadHelper.post(() -> loader.listener.onSuccess(ads));
    }

    /** The request as the server gets it: the values AdLoader put in the session, under their (hidden) keys. */
    public String buildBody() {
        return new JSONObject(session).toString();
    }

    /** Runs the request on a background thread. */
    public class FetchTask implements Runnable {
        @Override
        public void run() {
            AdSession requestSession = new AdSession(UUID.randomUUID().toString());
            requestSession.adInfo = request;
            String response;
            try {
                String url = HashUtil.buildUrl(StringDecoder.decode(""), null);
                response = new HttpRequestTask(url, buildBody()).call();
            } catch (Throwable e) {
                notifyFailure(AdErrorCode.NETWORK_ERROR);
                return;
            }
            AdPayload payload;
            try {
                payload = new ResponseParser(requestSession).parse(response);
            } catch (Throwable e) {
                notifyFailure(AdErrorCode.PARSE_ERROR);
                return;
            }
            List<AdSession> ads = new ArrayList<>();
            if (payload.ads != null) {
                for (AdData2 data : payload.ads) {
                    AdSession ad = new AdSession(TextUtils.isEmpty(data.adId) ? UUID.randomUUID().toString() : data.adId);
                    ad.adInfo = request;
                    ad.creative = data;
                    ad.placement = data.remoteConfig;
                    data.placementId = placementId;
                    data.sessionId = requestSession.adId;
                    if (request != null) {
                        data.adType = data.config != null && data.config.adType != 0 ? data.config.adType : request.adType;
                    }
                    ad.putExtra(StringDecoder.decode(""), String.valueOf(SystemClock.elapsedRealtime()));
                    ads.add(ad);
                    ReportManager.getInstance().reportLoadSuccess(ad);
                }
            }
            if (ads.isEmpty()) {
                notifyFailure(AdErrorCode.NO_AD);
            } else {
                notifySuccess(ads);
            }
        }
    }
}
