/*
 * Opens an ad's deep link as a browsable activity intent and reports the outcome. openAdDeeplink
 * takes the link URL from the ad template and passes it to openDeeplink. It then maps the returned
 * code to an "opened" or "failed" report; a code of 0, meaning nothing was launched, sends no
 * report.
 */
package com.kwad.sdk.core.download.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.util.AdTemplateHelper;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class DeepLinkLauncher {
    /**
     * 跳转 deeplink
     *
     * @param context 上下文
     * @return deeplink的跳转结果
     */
    public static int openAdDeeplink(Context context, AdTemplate adTemplate, int extraType) {
        int ret = 0;
        if (adTemplate == null) {
            return ret;
        }
        if (context == null){
            return ret;
        }
        // Result codes from openDeeplink: 1 means an activity was started, -1 means parsing or
        // launching threw, and 0 means the URL was empty or no activity matched.
        ret = openDeeplink(context, AdTemplateHelper.getAdInfo(adTemplate).adConversionInfo.deeplinkUrl);
        if (ret == 1){
            AdReporter.reportDeeplinkOpened(adTemplate, extraType);
        } else if (ret == -1) {
            AdReporter.reportDeeplinkFailed(adTemplate, extraType);
        }
        return ret;
    }


    public static int openDeeplink(Context context, String url) {
        int ret = 0;
        if (!TextUtils.isEmpty(url) && context != null) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector that the parsed URI may carry leaves only
                // intent-filter matching. With the browsable category added, only activities that
                // accept browsable links can resolve.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setAction(StringDecoder.decode(""));
                // setFlags replaces any flags carried by the URI with NEW_TASK alone, which
                // startActivity needs when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list =
                       context.getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                // Starting only when at least one activity resolves avoids
                // ActivityNotFoundException; an empty list leaves the result at 0.
                if (list != null && list.size() > 0) {
                    context.startActivity(intent);
                    ret =  1;
                }
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
                ret = -1;
            }
        }
        return ret;
    }
}
