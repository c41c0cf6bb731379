/*
 * Adapts one native-media ad entry to the mediation's embedded-material interface.
 * wrapMaterialView picks a click target, looks up a tagged MediaView, records a wrap event and
 * starts preloading the video. When the video has loaded, bindVideoAd binds the data to that view,
 * plays it, and records the outcome and the delay since wrapping. Clicks on a view given to
 * registerView go through MaterialClickListener, and destroy detaches the media view if it is
 * still attached.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import static to.jp.df.download.StringDecoder.decode;

class TencentNativeMaterial extends EmbeddedMaterialImpl {

    /**
     * Replaced by bindVideoAd with the data from the video-loaded callback, but only when a media
     * view exists.
     */
    NativeMediaADData adData;

    private String actionTitle;
    /**
     * Elapsed-realtime value at construction. wrapMaterialView uses it to record how long the
     * material waited before being wrapped.
     */
    private long createTime;
    /**
     * Set when the material is wrapped. bindVideoAd uses it to measure the time until the video is
     * bound.
     */
    private long exposeTime;
    /**
     * Holds a weak reference so this material does not keep the view alive. It stays null until
     * wrapMaterialView runs.
     */
    private WeakReference<MediaView> mediaViewRef;

    /**
     * wrapMaterialView finds the media view in the layout by this tag.
     */
    private static final String mediaViewTag = decode("");
    /**
     * Outcome codes recorded by bindVideoAd: 1 means bound and playing, -1 means no view, and -2
     * means binding or playback threw.
     */
    private static final int statusSuccess = 1;
    private static final int statusNoView = -1;
    private static final int statusError = -2;

    /**
     * A full-size MediaView for pattern-type-2 entries in unified-native layouts. It cannot be
     * cut, and it has nothing to recycle or preload.
     */
    class SspMediaView implements ISSPMedia {

        private MediaView mediaView;

        SspMediaView(Context context) {
            this.mediaView = new MediaView(context);
            this.mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The tag is decoded from the same argument as mediaViewTag, and wrapMaterialView
            // finds this view by that value.
            this.mediaView.setTag(decode(""));
        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

        @Override
        public void recycle() {
        }

        @Override
        public boolean supportCut() {
            return false;
        }

        @Override
        public void loadMedia() {

        }
    }

    TencentNativeMaterial(Context context, NativeMediaADData nativeMediaADData) {
        this.adData = nativeMediaADData;
        this.actionTitle = context.getString(R.string.open_connection);
        this.createTime = SystemClock.elapsedRealtime();
    }

    /**
     * Samples resources only when the platform instance is set, then removes the media view from
     * its parent if the view is still alive and attached.
     */
    @Override
    public void destroy() {
        if (TCPlatform.platformUniform != null) {
            TCPlatform.platformUniform.collectNativeResourceSample(this);
        }
        if (mediaViewRef != null) {
            MediaView mediaView = mediaViewRef.get();
            if (mediaView != null) {
                if (mediaView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            }
        }
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getBannerUrl() {
        return adData.getImgUrl();
    }

    @Override
    public void onSSPShown() {
        super.onSSPShown();
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public int getMediaType() {
        // Pattern type 2 maps to media type 1, and every other type maps to 0.
        return adData.getAdPatternType() == 2 ? 1 : 0;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean isUnifiedNative) {
        // Only a pattern-type-2 entry in a unified-native layout gets its own MediaView. Every
        // other case uses the parent's media.
        if (adData.getAdPatternType() == 2) {
            if (isUnifiedNative){
                return new SspMediaView(context);
            }
        }
        return super.getMedia(context, isUnifiedNative);
    }

    @Override
    public boolean registerView(Context context, View target) {
        // Replaces any click listener already on the target, and always reports success.
        target.setOnClickListener(new MaterialClickListener(this));
        return true;
    }

    @Override
    public View wrapMaterialView(View rootView, View clickView, View adIconView, View adSourceView, View likealertView, View partMediaView) {
        // The click target comes from the first non-null of adSourceView, clickView and rootView.
        // For example, a null adSourceView with a non-null clickView makes clickView the target.
        View clickTarget;
        if (adSourceView != null) {
            clickTarget = adSourceView;
        } else {
            if (clickView != null) {
                clickTarget = clickView;
            } else {
                clickTarget = rootView;
            }
        }

        // Only entries whose pattern type is not 2 get an attach listener on the click target.
        if (adData.getAdPatternType() != 2) {
            clickTarget.addOnAttachStateChangeListener(new MaterialAttachListener(this));
        }
        // This is null when no view in the layout carries the tag. bindVideoAd then records the
        // no-view status.
        MediaView mediaView = (MediaView) rootView.findViewWithTag(mediaViewTag);
        mediaViewRef = new WeakReference<>(mediaView);
        HashMap<String, Object> param = new HashMap<>();
        param.put(decode(""), getPlacement());
        param.put(decode(""), getMaterialSpace());
        param.put(decode(""), SystemClock.elapsedRealtime() - createTime);
        TCPlatform.platformUniform.getDataCollector().recordData(decode(""), param);
        // Must be set here, before preloading, because bindVideoAd measures its delay from this
        // moment.
        exposeTime = SystemClock.elapsedRealtime();
        // A successful preload is expected to lead to the listener's onADVideoLoaded, which calls
        // bindVideoAd.
        adData.preLoadVideo();
        return rootView;
    }

    /**
     * Needs wrapMaterialView to have run first, because mediaViewRef is dereferenced here without
     * a null check. A bind or play failure is recorded as status -2 and is not rethrown. Either
     * way, one event is recorded with the outcome and the time since wrapping.
     */
    public void bindVideoAd(NativeMediaADData nativeMediaADData) {
        MediaView mediaView = mediaViewRef.get();
        int result = statusSuccess;
        if (mediaView != null) {
            this.adData = nativeMediaADData;
            try {
                nativeMediaADData.bindView(mediaView, true);
                nativeMediaADData.play();
            } catch (Throwable e) {
                e.printStackTrace();
                result = statusError;
            }
        } else {
            result = statusNoView;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put(decode(""), getPlacement());
        param.put(decode(""), getMaterialSpace());
        param.put(decode(""), SystemClock.elapsedRealtime() - exposeTime);
        param.put(decode(""), result);
        TCPlatform.platformUniform.getDataCollector().recordData(decode(""), param);
    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        // The material type is a fixed code, 56, the same for every entry.
        return 56;
    }

    @Override
    public void unRegisterView() {

    }

}
