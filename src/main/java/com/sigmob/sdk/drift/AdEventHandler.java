/*
 * Turns ad lifecycle callbacks into reporting side effects. On start, click and completion it
 * records an entry through ListUtils.Companion.add and sends a point report for the ad; start and
 * click also send the matching TrackingEvent. Instances come from create, which binds the ad data
 * before any callback runs.
 */
package com.sigmob.sdk.drift;

import android.content.Context;

import com.sigmob.sdk.base.common.AdEventBase;
import com.sigmob.sdk.base.common.PointReporter;
import com.sigmob.sdk.base.common.TrackingEvent;
import com.sigmob.sdk.base.macro.AdData2;
import com.sigmob.sdk.base.request.TrackingReporter;
import com.sigmob.sdk.common.util.ListUtils;

import to.jp.df.download.StringDecoder;

public class AdEventHandler extends AdEventBase {


    /**
     * Builds the handler and binds the ad through setAdData, which only passes it to the base
     * class.
     */
    public static AdEventHandler create(AdData2 ad) {
        AdEventHandler ael = new AdEventHandler();
        ael.setAdData(ad);
        return ael;
    }

    @Override
    public void onAdStart(Context context, int adw, AdData2 ad) {
        ListUtils.Companion.add(context, StringDecoder.decrypt(""));
        PointReporter.report(StringDecoder.decrypt(""), null, ad);
        TrackingReporter.sendTracking(ad, TrackingEvent.AD_START);
    }

    @Override
    public void setAdData(AdData2 ad) {
        super.setAdData(ad);
    }

    @Override
    public void onAdClick(Context context, int adw, AdData2 ad) {
        ListUtils.Companion.add(context, StringDecoder.decrypt(""));
        PointReporter.report(StringDecoder.decrypt(""), null, ad);
        TrackingReporter.sendTracking(ad, TrackingEvent.AD_CLICK);
    }

    @Override
    public void onAdComplete(Context context, int adw, AdData2 ad) {
        ListUtils.Companion.add(context, StringDecoder.decrypt(""));
        PointReporter.report(StringDecoder.decrypt(""), null, ad);
    }
}
