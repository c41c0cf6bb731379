package com.eldedor.android.mediation.api;

import android.view.View;

/** A built-in layout for a native ad. */
public interface IMaterialViewStyle {
    View createView();
}
