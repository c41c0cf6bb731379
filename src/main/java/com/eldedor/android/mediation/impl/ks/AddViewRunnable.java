/*
 * Holds a view and the parent it should join, and when run adds the view to that parent as a
 * child. A null view is skipped, but the parent must be non-null by then.
 */
package com.eldedor.android.mediation.impl.ks;

import android.view.View;
import android.view.ViewGroup;

final class AddViewRunnable implements Runnable {
    final View view;
    final ViewGroup parent;

    @Override
    public final void run() {
        View child = this.view;
        if (child != null) {
            this.parent.addView(child);
        }

    }

    AddViewRunnable(View view, ViewGroup parent) {
        this.view = view;
        this.parent = parent;
    }
}
