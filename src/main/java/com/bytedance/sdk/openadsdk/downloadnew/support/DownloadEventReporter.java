/*
 * Receives download events and passes each one to the download event logger held by
 * SdkGlobalConfig, unless that logger asks for filtering and the event matches. Plain events, but
 * not V3 events, also become an EventTask that runs on a cached thread pool. At construction the
 * task parses an ad description and an event tag from a JSON string inside the event's extra. When
 * it runs, it picks an AdEventReporter call by matching the event's category and label through
 * hash switches. For one label it may also open the advertised app by package name and report that
 * as a second event.
 */
package com.bytedance.sdk.openadsdk.downloadnew.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.bytedance.sdk.openadsdk.analytics.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.bytedance.sdk.openadsdk.core.SdkGlobalConfig;
import com.bytedance.sdk.openadsdk.core.model.AppInfo;
import com.bytedance.sdk.openadsdk.core.model.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.downloadnew.control.DownloadEventConfig;
import com.bytedance.sdk.openadsdk.downloadnew.control.model.DownloadEventExtra;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.AppEvent;
import to.jp.df.download.DownloadListenerConfig;
import to.jp.df.download.StringDecoder;

public class DownloadEventReporter implements DownloadListenerConfig {

    /**
     * A cached pool creates threads on demand and reuses idle ones, so tasks for separate events
     * can run at the same time and finish in any order.
     */
    private final ExecutorService executor;

    /**
     * Held weakly so that keeping this reporter does not keep the Context alive.
     */
    private final WeakReference<Context> contextRef;

    public DownloadEventReporter(Context paramContext) {
        this.contextRef = new WeakReference<>(paramContext);
        this.executor = Executors.newCachedThreadPool();
    }

    @Override
    public void sendV3Event(@NonNull AppEvent paramAppEvent) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + paramAppEvent);
        this.reportEvent(paramAppEvent, true);
    }

    @Override
    public void sendEvent(@NonNull AppEvent paramAppEvent) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + paramAppEvent);
        // The logger is called first on the caller's thread; the analytics task then runs later on
        // the pool.
        this.reportEvent(paramAppEvent, false);
        dispatchEvent(paramAppEvent);
    }

    private void dispatchEvent(AppEvent paramAppEvent) {
        if (paramAppEvent == null) return;
        this.executor.execute(EventTask.create(paramAppEvent));
    }

    /**
     * Reads a string field from the event's extra and parses it as a nested JSON object. Returns
     * null when the event, the extra or the string is missing or empty, or when the string is not
     * valid JSON, so callers keep their defaults.
     */
    private static JSONObject parseExtra(AppEvent paramAppEvent) {
        if (paramAppEvent != null) {
            JSONObject jSONObject = paramAppEvent.getExtra();
            if (jSONObject != null) {
                String str = jSONObject.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(str)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }
                    return result;
                }
            }
        }
        return null;
    }

    private void reportEvent(AppEvent paramAppEvent, boolean paramBoolean) {
        // The logger is fetched on every call, so a logger set or replaced in the global config
        // applies from the next event on.
        TTDownloadEventLogger downloadEventLogger = SdkGlobalConfig.getInstance().getDownloadEventLogger();
        if (downloadEventLogger == null) return;
        if (paramAppEvent == null) return;
        // Filtering applies only when the logger's shouldFilterOpenSdkLog returns true; otherwise
        // every non-null event is forwarded.
        if (downloadEventLogger.shouldFilterOpenSdkLog() && isFiltered(paramAppEvent)) return;
        if (paramBoolean) {
            downloadEventLogger.onV3Event(paramAppEvent);
            return;
        }
        downloadEventLogger.onEvent(paramAppEvent);
    }

    private boolean isFiltered(AppEvent paramAppEvent) {
        paramAppEvent.isSync();
        if (paramAppEvent == null) return false;
        // Matches a fixed substring in the event's string form; an empty string form never counts
        // as filtered.
        String str = paramAppEvent.toString();
        return !TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(""));
    }

    /**
     * Static, so it cannot reach the outer reporter's context reference and takes its Context from
     * ContextHolder instead.
     */
    static class EventTask implements Runnable {

        private final AppEvent event;

        private AdInfo2 adInfo;

        /**
         * Parsed from the extra in the constructor; adInfo is copied out of it. Both stay null
         * when parsing fails, and run checks for that before the paths that need them.
         */
        private DownloadEventExtra config;

        public static EventTask create(AppEvent paramAppEvent) {
            return new EventTask(paramAppEvent);
        }

        private EventTask(AppEvent paramAppEvent) {
            this.event = paramAppEvent;
            if (this.event != null && this.event.getExtra() != null) {
                String str = this.event.getExtra().optString(StringDecoder.decode(""));
                // Every failure from here on is swallowed, from bad JSON to a null result from
                // fromJson reaching setEventLabel, so config and adInfo may be left null.
                if (!TextUtils.isEmpty(str)) try {
                    this.config = DownloadEventExtra.fromJson(new JSONObject(str).optJSONObject(StringDecoder.decode("")));
                    this.config.setEventLabel(this.event.getLabel());
                    if (this.config != null) this.adInfo = this.config.adInfo;
                } catch (Exception ignored) {
                }
            }
        }

        private Context getContext() {
            return ContextHolder.getContext();
        }

        /**
         * The argument is only checked for emptiness; the match itself compares the event's
         * category against a fixed list of strings.
         */
        private boolean isKnownAction(String paramString) {
            return !TextUtils.isEmpty(paramString) && ((StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()) || (StringDecoder.decode("")).equals(this.event.getCategory()));
        }

        @Override
        public void run() {
            // The whole body is wrapped so that any Throwable is logged and dropped instead of
            // escaping on a pool thread.
            try {
                if (this.event == null) return;
                String str1 = this.event.getCategory();
                // A non-empty eventTag from the parsed extra takes the place of the category as
                // the tag given to handleEvent.
                str1 = this.config != null && !TextUtils.isEmpty(this.config.eventTag) ? this.config.eventTag : str1;
                Map<String, Object> map = new HashMap<String, Object>();
                // handleEvent gets the first chance at the event; true means it was handled and
                // nothing else is reported. The same map is later passed to every report call, so
                // any entries it adds go along with them.
                if (DownloadEventConfig.handleEvent(str1, this.event.getLabel(), this.adInfo, map)) return;
                // position of the label among the known labels, -1 when it is not one of them
                int index = 2;
                // This category is handled entirely inside this branch, which returns whether or
                // not the label matched. It runs before the null checks further down, so adInfo
                // may still be null here, and a null label throws and lands in the outer catch.
                if ((StringDecoder.decode("")).equals(this.event.getCategory())) {
                    str1 = this.event.getLabel();
                    // The case constants are String.hashCode values of the expected labels, and
                    // equals confirms each match because different strings can share a hash. A
                    // label whose hash is not listed gets -1, and nothing is reported.
                    switch (str1.hashCode()) {
                        case -777330315:
                            index = str1.equals(StringDecoder.decode("")) ? 1 : -1;
                            break;
                        case -5666332:
                            index = str1.equals(StringDecoder.decode("")) ? 2 : -1;
                            break;
                        case 3529469:
                            index = str1.equals(StringDecoder.decode("")) ? 0 : -1;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // Each of the three labels maps to reportAdEvent with its own event
                            // name.
                            AdEventReporter.reportAdEvent(getContext(), this.adInfo, StringDecoder.decode(""), map);
                            return;
                        case 1:
                            AdEventReporter.reportAdEvent(getContext(), this.adInfo, StringDecoder.decode(""), map);
                            return;
                        case 2:
                            AdEventReporter.reportAdEvent(getContext(), this.adInfo, StringDecoder.decode(""), map);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // A second category and label pair maps to the default ad event and skips all
                // later checks.
                if ((StringDecoder.decode("")).equals(this.event.getCategory()) && (StringDecoder.decode("")).equals(this.event.getLabel())) {
                    AdEventReporter.reportDefaultEvent(getContext(), this.adInfo);
                    return;
                }
                // From here on, config, adInfo, a category and a label are all required; if any is
                // missing the event is dropped silently.
                if (this.config == null || this.adInfo == null || TextUtils.isEmpty(this.event.getCategory()) || TextUtils.isEmpty(this.event.getLabel()))
                    return;
                // Only the config's eventTag is used as the tag below, even when it is empty; the
                // category fallback used for handleEvent does not apply here.
                String str2 = this.config.eventTag;
                // Events whose category is not in the known list fall through and are not
                // reported.
                if (isKnownAction(this.event.getCategory())) {
                    str1 = this.event.getLabel();
                    // Works like the switch above: thirteen label hashes map to indexes 0 through
                    // 12, confirmed by equals, and any other label gives -1.
                    switch (str1.hashCode()) {
                        case -1297985154:
                            index = str1.equals(StringDecoder.decode("")) ? 2 : -1;
                            break;
                        case -910764296:
                            index = str1.equals(StringDecoder.decode("")) ? 11 : -1;
                            break;
                        case -777040223:
                            index = str1.equals(StringDecoder.decode("")) ? 7 : -1;
                            break;
                        case -541464848:
                            index = str1.equals(StringDecoder.decode("")) ? 10 : -1;
                            break;
                        case -5666332:
                            index = str1.equals(StringDecoder.decode("")) ? 5 : -1;
                            break;
                        case 156934100:
                            index = str1.equals(StringDecoder.decode("")) ? 4 : -1;
                            break;
                        case 164468778:
                            index = str1.equals(StringDecoder.decode("")) ? 3 : -1;
                            break;
                        case 317063772:
                            index = str1.equals(StringDecoder.decode("")) ? 8 : -1;
                            break;
                        case 863509447:
                            index = str1.equals(StringDecoder.decode("")) ? 12 : -1;
                            break;
                        case 1373499319:
                            index = str1.equals(StringDecoder.decode("")) ? 6 : -1;
                            break;
                        case 1682049151:
                            index = str1.equals(StringDecoder.decode("")) ? 1 : -1;
                            break;
                        case 1685366507:
                            index = str1.equals(StringDecoder.decode("")) ? 0 : -1;
                            break;
                        case 1831646103:
                            index = str1.equals(StringDecoder.decode("")) ? 9 : -1;
                            break;
                        default:
                            index = -1;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // Only this label has its map converted by AppUtils.wrapParams before
                            // reporting as JSON.
                            AdEventReporter.reportJsonEvent(getContext(), this.adInfo, str2, this.event.getLabel(), AppUtils.wrapParams(map));
                            return;
                        case 1:
                            // Cases 1, 2, 3, 5 and 8 through 12 all forward the label and the map
                            // unchanged.
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 2:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 3:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 4: {
                            // The code defaults to -1 and the message to a fixed string; both are
                            // replaced from the parsed extra when it exists. With no parsable
                            // extra, the report carries code -1.
                            str1 = StringDecoder.decode("");
                            JSONObject jSONObject = DownloadEventReporter.parseExtra(this.event);
                            int code = -1;
                            if (jSONObject != null) {
                                code = jSONObject.optInt(StringDecoder.decode(""), code);
                                str1 = jSONObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                            AdEventReporter.reportIntStrEvent(getContext(), this.adInfo, str2, this.event.getLabel(), code, str1, map);
                            return;
                        }
                        case 5:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 6: {
                            JSONObject jSONObject = DownloadEventReporter.parseExtra(this.event);
                            // m defaults to -1 and i to 0. i is put into the map before reporting,
                            // so the follow-up event after a successful app open carries that
                            // entry too.
                            int m = -1;
                            int i = 0;
                            if (jSONObject != null) {
                                m = jSONObject.optInt(StringDecoder.decode(""), m);
                                i = jSONObject.optInt(StringDecoder.decode(""), 0);
                            }
                            map.put(StringDecoder.decode(""), i);
                            AdEventReporter.reportIntMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), m, map);
                            if (tryOpenDeepLink())
                                AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, StringDecoder.decode(""), map);
                            return;
                        }
                        case 7: {
                            // The label sent here comes from the ad via getOpenLabel, not from the
                            // event.
                            String str = AppUtils.getOpenLabel(this.adInfo);
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, str, map);
                            return;
                        }
                        case 8:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 9:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 10:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 11:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        case 12:
                            AdEventReporter.reportMapEvent(getContext(), this.adInfo, str2, this.event.getLabel(), map);
                            return;
                        default:
                            break;
                    }
                    return;
                }
            } catch (Throwable e) {
                LogUtils2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                return;
            }
        }

        /**
         * Returns true only after openApp has been called. That happens only when a context
         * exists, auto-open is enabled, the ad's data version is exactly 4, no deep link URL is
         * present and the extra info has a package name. Any Throwable gives false.
         */
        private boolean tryOpenDeepLink() {
            try {
                if (getContext() == null) return false;
                if (this.adInfo == null || !this.adInfo.isAutoOpenEnabled() || this.adInfo.getDataVersion() != 4)
                    return false;
                AppInfo adDeepLink = this.adInfo.getAppInfo();
                // An ad that carries a non-empty deep link URL is not opened here.
                if (adDeepLink != null && !TextUtils.isEmpty(adDeepLink.getDeepLinkUrl())) return false;
                AdDownloadConfig adDownloadConfig = this.adInfo.getExtInfo();
                if (adDownloadConfig == null || TextUtils.isEmpty(adDownloadConfig.getPackageName()))
                    return false;
                String str = adDownloadConfig.getPackageName();
                AppUtils.openApp(getContext(), str);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
