/*
 * Fetches the ad's image into the cache directory and reports progress to a state listener.
 * loadMaterial announces the start, then gives the object returned by
 * RequestQueueProvider.getDownloader a request built from the image URL. Its result handlers
 * either move the fetched file to a name chosen by FileSignatureResolver and call onAdLoaded, or
 * call onAdLoadFailed. The chosen file is kept for getImageFile, showAd starts AdActivity, and
 * destroy calls j on the stored request before dropping it.
 */
package com.sigmob.sdk.drift;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdLoaderBase;
import com.sigmob.sdk.base.common.AdStateNotifier;
import com.sigmob.sdk.base.common.RequestQueueProvider;
import com.sigmob.sdk.base.macro.AdData2;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.common.util.DigestUtils;
import com.sigmob.sdk.common.util.FileSignatureResolver;
import com.sigmob.sdk.common.util.FileUtils;
import com.sigmob.volley.toolbox.d;
import com.sigmob.volley.toolbox.f;
import com.sigmob.volley.toolbox.g;

import java.io.File;
import java.util.Map;

import to.jp.df.download.StringDecoder;

class DriftAdLoader extends AdLoaderBase {

    /**
     * Stays null until the result handler runs, and is set to null there when no cached file can
     * be found.
     */
    File imageFile;
    private g.a imageRequest;

    protected DriftAdLoader(AdStateNotifier.AdStateListener callback) {
        super(callback);
    }


    @Override
    public void showAd(Context context, final AdData2 AdData, Map<String, Object> map) {

        // Falls back to the loader's own ad when the caller passes null. DriftAd always passes its
        // stored ad.
        final AdData2 newadData = AdData != null ? AdData : ad;

        super.showAd(context, newadData, map);
        AdActivity.start(context, AdActivity.class, newadData, this.tag);

    }

    @Override
    public void destroy() {
        super.destroy();

        if (imageRequest != null) {
            imageRequest.j();
            imageRequest = null;
        }
    }

    @Override
    public void loadMaterial(Context context, AdStateNotifier.AdStateListener callback) {

        // Replaces the listener given at construction with this one for the rest of the load.
        this.callback = callback;

        if (this.callback != null) {
            this.callback.onAdLoadStart(this.ad);
        }


        // With no ad, or no object from getDownloader, neither onAdLoaded nor onAdLoadFailed is
        // ever called, so the listener only sees the load start.
        if (ad != null) {
            MaterialMeta materialMeta = ad.getMaterialMeta();
            g imageLoader = RequestQueueProvider.getDownloader();

            if (imageLoader != null) {
                // The cache name is a digest of image_src, so the same URL maps to the same cache
                // files on every load.
                final String fileName = DigestUtils.digestString(materialMeta.image_src);
                d r = new d();
                r.a = materialMeta.image_src;
                r.b = d.Type.PICTURE;
                r.c = FileUtils.getCachePath() + File.separator + fileName + StringDecoder.decrypt("");
                imageRequest = imageLoader.a(r, new f.a() {
                    @Override
                    public void a(d d) {
                        // When a file exists at the request path, it is renamed to one of two
                        // cached names picked from its resolved type, and any file already at that
                        // name is deleted first so the new file takes its place.
                        File downloadPath = new File(d.c);
                        File realPath = null;

                        if (downloadPath.exists()) {
                            // pick the cached file name from the downloaded file's detected type
                            if (FileSignatureResolver.resolveType(d.c).equals(StringDecoder.decrypt(""))) {
                                realPath = new File(FileUtils.getCachePath() + File.separator + fileName + StringDecoder.decrypt(""));
                            } else {
                                realPath = new File(FileUtils.getCachePath() + File.separator + fileName + StringDecoder.decrypt(""));
                            }

                            if (realPath.exists()) {
                                realPath.delete();
                            }

                            downloadPath.renameTo(realPath);
                        } else {

                            realPath = new File(FileUtils.getCachePath() + File.separator + fileName + StringDecoder.decrypt(""));
                            File realPathGif = new File(FileUtils.getCachePath() + File.separator + fileName + StringDecoder.decrypt(""));
                            if (realPath.exists()) {

                            } else if (realPathGif.exists()) {
                                realPath = realPathGif;
                            } else {
                                realPath = null;
                            }
                        }

                        // onAdLoaded is called even when no file was found, so callers must handle
                        // a null image file.
                        imageFile = realPath;

                        if (callback != null) {
                            callback.onAdLoaded(ad);
                        }


                    }

                    @Override
                    public void a(d d, long l, long l1) {

                    }

                    @Override
                    public void b(d d) {

                    }


                    @Override
                    public void c(d d) {

                        if (callback != null) {
                            String errorMsg = d.i.getMessage();
                            String errorCode = errorMsg;
                            if (d.i.a != null) {
                                errorCode = String.valueOf(d.i.a.a);
                            }
                            callback.onAdLoadFailed(ad, errorCode);
                        }
                        // Logs the failure even when no listener is set.
                        SigmobLog.e(StringDecoder.decrypt(""), d.i);
                    }
                });

            }
        }

    }

    @Override
    public boolean isAdValid(AdData2 AdData) {

        if (AdData.getMaterialMeta() == null)
            return false;

        MaterialMeta materialMeta = AdData.getMaterialMeta();

        return !TextUtils.isEmpty(AdData.getCrid()) &&
                !TextUtils.isEmpty(materialMeta.image_src);
    }


    @Override
    public void loadAd(Context context, Map<String, Object> requestMap, AdData2 adData) {
        super.loadAd(context, requestMap, adData);

    }

    public File getImageFile() {
        return imageFile;
    }

}
