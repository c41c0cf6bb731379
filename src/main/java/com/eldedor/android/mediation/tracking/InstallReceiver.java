/*
 * Receives package broadcasts for ConversionTracker. It reads the package name from the intent
 * data and, for either of two actions, passes it to dispatchCallback, which matches it against
 * pending entries.
 */
package com.eldedor.android.mediation.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import to.jp.df.download.StringDecoder;

class InstallReceiver extends BroadcastReceiver {
    final ConversionTracker tracker;

    InstallReceiver(ConversionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        String pkg = null;
        if (dataString != null) {
            if (dataString.startsWith(StringDecoder.decode(""))) {
                // Drops the first eight characters after the prefix test; when the prefix does not
                // match, pkg stays null.
                pkg = dataString.substring(8);
            }
        }

        // The action check does not look at pkg, so dispatchCallback can be called with a null
        // package.
        if (StringDecoder.decode("").equals(action) ||
                StringDecoder.decode("").equals(action)) {
            tracker.dispatchCallback(context, pkg);
        }
    }
}
