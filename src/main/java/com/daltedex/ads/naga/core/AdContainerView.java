/*
 * Hosts one ad in a FrameLayout and fires its tracking URLs as the view moves through its window
 * lifecycle. Attaching calls startTracking, which sends the attach trackers and may queue prefetch
 * work. markShown sends the show trackers. The click paths send the click trackers along with the
 * touch regions recorded in dispatchTouchEvent. Detaching calls stopTracking, which may post a
 * detached report. The attached, shown, destroyed and enabled flags decide which of these steps
 * run, and adData must be set through setData before any report method reads its config.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class AdContainerView extends FrameLayout implements AdViewProvider {

    public Context context;
    public AdData2 adData;
    public boolean attached;
    public boolean destroyed;
    /**
     * Replaced on each touch that reaches an enabled, non-exempt view, and cleared after a click
     * batch uses it; null until the first such touch.
     */
    public List<Integer> touchRegions;
    public boolean shown;
    /**
     * May be null; every callback site checks it first.
     */
    public AdEventCallback stateListener;
    /**
     * When false, the click, report, tracking and shown methods return without sending anything,
     * and touches are not recorded.
     */
    public boolean enabled = true;
    /** The content is in place (an image, a page). */
    public boolean active;
    /** An express view's template is ready. */
    public boolean adReady;
    /** The ad is drawn by a template view (not a plain video). */
    public boolean templateMode = true;

    /**
     * Read by startTracking for the prefetch step and passed to AdTracker and ReportManager; the
     * prefetch step is skipped while it or its creative is null.
     */
    public AdSession adSession;

    public AdContainerView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Goes through reportEvent with a null placement, so the click trackers are sent with action 0
     * and AdUtils.handleClick then runs for the event.
     */
    public void reportLog(String event) {
        reportEvent(event, null);
    }

    /**
     * Sends the click trackers with action 1 and notifies the parent host and the listener, but
     * unlike reportAction it never calls AdUtils.handleClick.
     */
    public void reportClick(String event) {
        if (enabled) {
            String message = StringDecoder.decode("") + this;
            if (getParent() instanceof AdHostLayout) {
                ((AdHostLayout) getParent()).onChildClicked();
            }
            sendBatchWithAction(adData.config.clickTrackers, 1, event);
            if (stateListener != null) {
                stateListener.onClicked();
            }
        }
    }

    /**
     * Same steps as reportClick but with action 0; it sends the same click tracker list and fires
     * onClicked.
     */
    public void reportImpression(String event) {
        if (enabled) {
            String message = StringDecoder.decode("") + this;
            if (getParent() instanceof AdHostLayout) {
                ((AdHostLayout) getParent()).onChildClicked();
            }
            sendBatchWithAction(adData.config.clickTrackers, 0, event);
            if (stateListener != null) {
                stateListener.onClicked();
            }
        }
    }

    /**
     * Only sets the flag, which stops startTracking and markShown; the other report methods still
     * run afterwards.
     */
    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Exempt subclasses skip recording, so touchRegions keeps whatever it held before.
        if (!enabled || this instanceof TouchExemptAdView || this instanceof TouchExemptAdLayout) {
            return super.dispatchTouchEvent(event);
        }
        touchRegions = ViewUtils.getTouchRegions(this, event);
        return super.dispatchTouchEvent(event);
    }

    public void startTracking() {
        // attached is never reset, so the body runs at most once per instance, even across
        // repeated attaches.
        if (destroyed || attached || !enabled) return;
        String message = StringDecoder.decode("") + this;
        attached = true;
        AdTracker.track(adSession, StringDecoder.decode(""));
        sendBatch(adData.config.attachTrackers);

        PrefetchListener rule = new PrefetchListener();
        AdSession session = this.adSession;
        if (session == null || session.creative == null) {
            return;
        }
        AdData2 adData = session.creative;
        AdConfig2 creative = adData.config;
        // A null interceptResult also counts as empty, and an empty rule list still queues the
        // image prefetch.
        if (creative.interceptRules != null && TextUtils.isEmpty(creative.interceptResult)) {
            // One cache holder is shared by the image task and every rule task.
            DiskCacheHolder diskCache = new DiskCacheHolder();
            String imageUrl = adData.config.imageUrl;
            PrefetchCallback imageRule = new PrefetchCallback(rule, creative);
            ExecutorHolder.executor.execute(new PrefetchTask(diskCache, imageUrl, imageRule));

            List<InterceptRule> list = creative.interceptRules;
            if (list != null && !list.isEmpty()) {
                for (InterceptRule r : list) {
                    // Null entries in the rule list are skipped rather than queued.
                    if (r == null) continue;
                    ExecutorHolder.executor.execute(new RulePrefetchTask(diskCache, r));
                }
            }
        }
    }


    /**
     * Counts as a click with action 1 and a null placement.
     */
    public void dismiss() {
        reportClick(null);
    }

    /**
     * Runs on every detach and does not check attached or destroyed.
     */
    public void stopTracking() {
        if (!enabled) {
            return;
        }
        String message = StringDecoder.decode("") + this;
        AdTracker.track(adSession, StringDecoder.decode(""));
        // A matching entry in the dismiss providers returns early and no detached report is
        // posted; the shown flag decides between the last two checks.
        if (adData.dismissConfig != null && adData.dismissConfig.providers != null
                && adData.dismissConfig.providers.size() > 0) {
            List<String> dismissProvider = adData.dismissConfig.providers;
            if (dismissProvider.contains(StringDecoder.decode(""))) return;
            if (dismissProvider.contains(StringDecoder.decode("")) && shown) return;
            if (dismissProvider.contains(StringDecoder.decode("")) && !shown) return;
        }
        // Reached when the dismiss providers list is missing or empty, or when none of its checks
        // matched.
        postMessage(AdErrorCode.VIEW_DETACHED);
    }

    public void markShown() {
        // The shown flag is set before the trackers are sent, so a repeated call does nothing.
        if (shown || destroyed || !enabled) return;
        String message = StringDecoder.decode("") + this;
        shown = true;
        AdTracker.track(adSession, StringDecoder.decode(""));
        sendBatch(adData.config.showTrackers);
        if (stateListener != null) stateListener.onExposed();
    }

    /**
     * Only listeners that implement ResumableAdCallback are resumed; for any other listener the
     * call does nothing.
     */
    public void resumeAd() {
        if (stateListener instanceof ResumableAdCallback) {
            ((ResumableAdCallback) stateListener).resume();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTracking();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTracking();
    }

    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    public void setAdStateListener(AdEventCallback stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Only stores the data; every report path dereferences adData.config afterwards.
     */
    public void setData(@NonNull AdData2 data) throws AdException {
        this.adData = data;
    }

    /**
     * Report event
     */
    public void reportEvent(String event, String placement) {
        reportAction(event, 0, placement);
    }

    /**
     * Reports the click trackers with the given action, then handles the ad action for the event.
     */
    public void reportAction(String event, int action, String placement) {
        if (!enabled) {
            return;
        }
        String message = StringDecoder.decode("") + this;
        if (getParent() instanceof AdHostLayout) {
            ((AdHostLayout) getParent()).onChildClicked();
        }
        sendBatchWithAction(adData.config.clickTrackers, action, placement);
        if (stateListener != null) {
            stateListener.onClicked();
        }
        // Prefers the context found by ViewUtils.findContext and falls back to the view's own
        // context when that returns null.
        Context context = ViewUtils.findContext(this);
        if (context == null) context = getContext();
        AdUtils.handleClick(event, adSession, context);
    }

    /**
     * Report a batch of events without placeEvent extra data
     */
    public void sendBatch(List batch) {
        // A null or empty batch sends nothing.
        if (batch == null || batch.isEmpty()) {
            return;
        }
        new ReportBuilder(batch)
            .withEndTime()
            .replacePlaceholders();
    }

    /**
     * Report a batch of events with placeEvent extra data
     */
    public void sendBatchWithAction(List batch, int action, String placeEvent) {
        if (batch == null || batch.isEmpty()) {
            return;
        }
        // clear() keeps the list non-null, so a later click before the next touch still takes this
        // branch, but with an empty region list.
        if (touchRegions != null) {
            new ReportBuilder(batch)
                .withDimensions(touchRegions)
                .withStatus(action)
                .withPlacement(placeEvent)
                .withStartTime()
                .replacePlaceholders();
            touchRegions.clear();
        } else {
            new ReportBuilder(batch)
                .withStartTime()
                .replacePlaceholders();
        }
    }

    /**
     * Always reports the fixed code 101 together with the error and the current session.
     */
    public void postMessage(AdErrorCode error) {
        ReportManager.getInstance().reportDetailed(
            101,
            error,
            adSession
        );
    }

    @Override
    public View getView() {
        return this;
    }
}
