/*
 * Tracks whether a fragment's view is on screen by polling on a handler, and tells registered
 * listeners each time that state flips between shown and hidden. startPolling posts message 666.
 * handleMessage checks the fragment state, then the view's visible area, calls onShow or onHide,
 * and reposts itself every 500 ms until stopPolling clears the handler's queue. The shown flag
 * lets listeners fire only on a transition, so repeated polls with the same result notify nobody.
 * onPause forces a hide. Listeners are added and removed on the main thread, and each gets the
 * current state as soon as it is added.
 */
package com.kwad.sdk.core.visibility;

import android.os.Message;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.util.IoUtils2;
import com.kwad.sdk.util.ViewUtils;
import com.kwad.sdk.util.WeakHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import to.jp.df.download.StringDecoder;

public class FragmentVisibilityPoller implements WeakHandler.Callback {
    private final WeakHandler handler;
    /**
     * Starts false, so a first poll that finds the view hidden notifies nobody, while a first
     * visible poll fires onShow.
     */
    private final AtomicBoolean shown = new AtomicBoolean(false);

    /**
     * Created by the first addListener call; null means no listener was ever added, and
     * notifyListeners then returns at once.
     */
    private Set<AdLifecycleListener> listeners;

    private KsFragment fragment;
    private View view;
    /**
     * Passed unchanged to ViewUtils.isViewAreaVisibleCheckFocus as the visible-area requirement.
     */
    private int visibleThreshold;
    /**
     * Set just before each onShow or onHide call so the debug log line names which check led to
     * the change.
     */
    private String tag;

    public FragmentVisibilityPoller(@NonNull KsFragment fragment, @NonNull View view,
                                    int visibleThreshold) {
        this.fragment = fragment;
        this.view = view;
        this.visibleThreshold = visibleThreshold;
        // The handler calls back into handleMessage for every message, including the self-reposted
        // poll.
        this.handler = new WeakHandler(this);
    }

    /**
     * Any one of the three conditions is enough to count the fragment as not showing, whatever its
     * view reports.
     */
    private boolean isFragmentInvisible(@NonNull KsFragment fragment) {
        return !fragment.isResumed()
                || fragment.isAllFragmentIsHidden()
                || !fragment.isVisible();
    }

    private void notifyListeners(boolean show) {
        // A local copy keeps the loop on one set even if the field is reassigned during
        // notification.
        final Set<AdLifecycleListener> listeners = this.listeners;
        if (listeners == null) {
            return;
        }

        for (AdLifecycleListener listener : listeners) {
            // Null entries are skipped, although addListener never stores null.
            if (listener == null) {
                continue;
            }

            if (show) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    private boolean isViewVisible() {
        return ViewUtils.isViewAreaVisibleCheckFocus(view, visibleThreshold, false);
    }

    private void onShow() {
        // getAndSet returns the old value, so only a false-to-true change notifies: three visible
        // polls in a row give one onShow.
        if (!shown.getAndSet(true)) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            notifyListeners(true);
        }
    }

    private void onHide() {
        // Mirror of onShow: only a true-to-false change notifies, so repeated hidden polls or a
        // pause while already hidden stay silent.
        if (shown.getAndSet(false)) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            notifyListeners(false);
        }
    }

    /**
     * Empty: hidden changes are picked up only by the next poll, up to 500 ms later.
     */
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Empty: a resume is noticed only on the next poll.
     */
    public void onResume() {
    }

    public void onPause() {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        tag = StringDecoder.decode("");
        // Hides at once instead of waiting for the next poll; polling itself keeps running.
        onHide();
    }

    public void startPolling() {
        // 666 is the only code handleMessage acts on; the first check runs as soon as the handler
        // gets to this message.
        handler.sendEmptyMessage(666);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored and do not repost.
        if (msg.what == 666) {
            final KsFragment fragment = this.fragment;
            // With no fragment it returns before reposting, so the poll chain ends here.
            if (fragment == null) {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }

            // The fragment is checked first, so the view's area is measured only while the
            // fragment is resumed and visible.
            if (isFragmentInvisible(fragment)) {
                tag = StringDecoder.decode("");
                onHide();
            } else {
                tag = StringDecoder.decode("");
                if (isViewVisible()) {
                    onShow();
                } else {
                    onHide();
                }
            }

            // Re-check visibility every 500 ms until polling is stopped
            handler.sendEmptyMessageDelayed(666, 500L);
        }
    }

    public void stopPolling() {
        // A null token removes every pending message, which ends the self-reposting poll chain.
        handler.removeCallbacksAndMessages(null);
    }

    @MainThread
    public void addListener(AdLifecycleListener listener) {
        IoUtils2.checkMainThread();

        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new HashSet<>();
        }

        // A new listener gets the current state at once, even with no change: added while hidden,
        // it gets onHide right away.
        if (shown.get()) {
            listener.onShow();
        } else {
            listener.onHide();
        }

        // The HashSet ignores a second add of the same listener, but the call above still fires
        // for it again.
        listeners.add(listener);
    }

    @MainThread
    public void removeListener(AdLifecycleListener listener) {
        IoUtils2.checkMainThread();

        if (listener == null) {
            return;
        }

        final Set<AdLifecycleListener> listeners = this.listeners;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
