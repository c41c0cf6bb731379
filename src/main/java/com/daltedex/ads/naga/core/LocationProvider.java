/*
 * Keeps a process-wide cached location and the refresh interval that ConfigManager.updateConfig
 * sets. The static queryLocation reads the last known fix for a provider. It returns null when the
 * permission check fails, the provider is not one of the two it knows, or the lookup throws.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import to.jp.df.download.StringDecoder;

public class LocationProvider {

    /**
     * Double-checked locking, as in ConfigManager.
     */
    public static volatile LocationProvider instance;

    public Location location;

    public long fetchTime;

    /**
     * Written by ConfigManager.updateConfig from the active config.
     */
    public long refreshInterval;

    public static LocationProvider getInstance() {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    public static Location queryLocation(Context context, String provider) {
        boolean permitted = false;
        // each known provider requires its own permissions; unknown providers are not queried
        if (provider.equals(StringDecoder.decode(""))) {
            // The first provider accepts either of two permissions, while the second requires one
            // specific permission.
            permitted = AdUtils.hasPermission(context, StringDecoder.decode("")) || AdUtils.hasPermission(context, StringDecoder.decode(""));
        } else if (provider.equals(StringDecoder.decode(""))) {
            permitted = AdUtils.hasPermission(context, StringDecoder.decode(""));
        }

        if (!permitted) {
            return null;
        }

        // A null manager leads to a NullPointerException inside the try below, which yields null.
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        Location location;
        try {
            // Returns the cached fix without starting a new location request. A null provider
            // throws earlier at provider.equals, outside any catch.
            location = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            String message = StringDecoder.decode("") + provider
                    + StringDecoder.decode("");
            location = null;
        } catch (IllegalArgumentException e) {
            String message = StringDecoder.decode("") + provider
                    + StringDecoder.decode("");
            location = null;
        } catch (NullPointerException e) {
            String message = StringDecoder.decode("") + provider
                    + StringDecoder.decode("");
            location = null;
        }
        return location;
    }

}
