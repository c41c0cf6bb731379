package com.daltedex.ads.naga.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** View helpers of the ad views: the hosting activity, visibility, touch positions, scaling. */
public final class ViewUtils {
    private ViewUtils() {
    }

    @androidx.annotation.Nullable
    public static Activity getActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    @androidx.annotation.Nullable
    public static Context findContext(View view) {
        return getActivity(view);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when at least {@code minWidth} x {@code minHeight} pixels of the view are on screen. */
    public static boolean isVisible(View view, int minWidth, int minHeight) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.width() >= minWidth && rect.height() >= minHeight;
    }

    public static boolean isViewVisible(View view, int minWidth, int minHeight) {
        return isVisible(view, minWidth, minHeight);
    }

    /**
     * The view's size, the touch position in the view and on the screen, as a tracking url's click macros want
     * them: width, height, x, y, raw x, raw y.
     */
    public static List<Integer> getTouchRegions(View view, MotionEvent event) {
        List<Integer> out = new ArrayList<>(6);
        out.add(view.getWidth());
        out.add(view.getHeight());
        out.add((int) event.getX());
        out.add((int) event.getY());
        out.add((int) event.getRawX());
        out.add((int) event.getRawY());
        return out;
    }

    public static void setScale(View view, float scale) {
        view.setScaleX(view.getScaleX() * scale);
        view.setScaleY(view.getScaleY() * scale);
    }

    /** Runs the callback once the view is attached to a window (at once when it already is). */
    public static void onAttach(View view, Runnable callback) {
        if (view.isAttachedToWindow()) {
            callback.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                callback.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
