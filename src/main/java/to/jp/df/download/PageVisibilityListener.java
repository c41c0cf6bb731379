/*
 * Receives page shown and hidden events with a weak reference to the activity, which may already
 * be cleared.
 */
package to.jp.df.download;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public interface PageVisibilityListener {
    void onPageShown(@NonNull WeakReference<Activity> ref);

    void onPageHidden(@NonNull WeakReference<Activity> ref);
}
