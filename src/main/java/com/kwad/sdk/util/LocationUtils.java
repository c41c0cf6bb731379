/*
 * Returns the device's last known location by trying up to three providers in a fixed order. Each
 * provider is tried only if it is enabled and its runtime permission is granted.
 * getLastKnownLocation moves on to the next provider only while the result is still null. Each
 * helper returns null when permission is denied or the lookup throws, and exceptions are reported
 * to AdLogger rather than rethrown.
 */
package com.kwad.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

public class LocationUtils {
    @Nullable
    public static Location getLastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // If the LocationManager is null, isProviderEnabled throws, and the catch below turns
            // that into a null result.
            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
            Location location = locationManager.isProviderEnabled(StringDecoder.decode("")) ? getPrimaryLocation(context, locationManager) : null;
            if (location == null && locationManager.isProviderEnabled(StringDecoder.decode(""))) {
                location = getFallbackLocation(context, locationManager);
            }
            if (location == null && locationManager.isProviderEnabled(StringDecoder.decode(""))) {
                location = getLastResortLocation(context, locationManager);
            }
            return location;
        } catch (Exception e) {
            AdLogger.reportException(e);
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    private static Location getPrimaryLocation(Context context, LocationManager locationManager) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED. Without it no lookup is attempted, so
            // getLastKnownLocation is never called unguarded.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
                // getLastKnownLocation returns a cached fix and starts no new request, so the
                // value can be stale or null.
                return locationManager.getLastKnownLocation(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AdLogger.reportException(e);
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    private static Location getFallbackLocation(Context context, LocationManager locationManager) {
        try {
            // Either of two permissions is enough for this provider.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0 || ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
                return locationManager.getLastKnownLocation(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AdLogger.reportException(e);
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    private static Location getLastResortLocation(Context context, LocationManager locationManager) {
        try {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == 0) {
                return locationManager.getLastKnownLocation(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AdLogger.reportException(e);
        }
        return null;
    }
}
