/*
 * One shared receiver turns package broadcasts into callbacks. Subscriptions are queued under
 * their action, which dispatch looks up by package name. When a matching broadcast arrives,
 * onReceive takes the package name from the intent data and dispatches each subscription by type:
 * to the download registry, the download manager, the ad registry or an install report. A
 * package's whole list is dropped after one dispatch, so each subscription fires at most once, and
 * register must have run with a context for any event to arrive.
 */
package com.daltedex.ads.naga.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public final class PackageReceiver extends BroadcastReceiver {
    /**
     * One instance is shared so registration and subscriptions use the same map.
     */
    public static final PackageReceiver instance = new PackageReceiver();

    /**
     * Maps a package name to the subscriptions waiting for it; the lists keep duplicates because
     * adding does not check equals.
     */
    public final ArrayMap<String, List<Subscription>> receivers = new ArrayMap<>();

    /**
     * Two actions and one data scheme make up the filter; an IllegalArgumentException from
     * registerReceiver is swallowed, so a failed registration gives no error and no events.
     */
    public static void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addDataScheme(StringDecoder.decode(""));
            context.registerReceiver(instance, intentFilter);
        } catch (IllegalArgumentException e) {
            // registration failures are ignored
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both recognised actions run the same dispatch; any other action is ignored.
        if (StringDecoder.decode("").equals(action)) {
            String packageName = getPackageFromIntent(intent);
            dispatchPackageEvent(context, packageName);
            String message = StringDecoder.decode("") + packageName;
        } else if (StringDecoder.decode("").equals(action)) {
            String packageName = getPackageFromIntent(intent);
            dispatchPackageEvent(context, packageName);
            String message = StringDecoder.decode("") + packageName;
        }
    }

    public static String getPackageFromIntent(Intent intent) {
        if (intent != null) {
            String data = intent.getDataString();
            // Only data strings with the expected prefix are accepted, and the first eight
            // characters are cut to leave the package name; anything else returns null.
            if (data != null && data.startsWith(StringDecoder.decode(""))) {
                return data.substring(8);
            }
        }
        return null;
    }

    public final void dispatchPackageEvent(Context context, String packageName) {
        // With no subscriptions for the package, the loop is skipped and the remove below has
        // nothing to drop.
        List<Subscription> subscriptions = receivers.get(packageName);
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null) {
                    // Branches follow the ClickConfig ordinal, so reordering that enum's constants
                    // changes which branch runs: 0 and 1 forward the install with the
                    // subscription's flag, 2 always passes false, and 3 reports install details.
                    switch (subscription.type.ordinal()) {
                        case 0:
                            DownloadRegistry.getInstance(context)
                                .onInstalled(packageName, DownloadRequest.of(subscription.enabled));
                            break;
                        case 1:
                            DownloadManager2.getInstance(context)
                                .onInstalled(packageName, DownloadRequest.of(subscription.enabled));
                            break;
                        case 2:
                            AdRegistry.INSTANCE.handleInstallResult(packageName, DownloadRequest.of(false), context);
                            break;
                        case 3:
                            // Only an ExtendedSubscription carries the ad info and tags the report
                            // needs, so a plain Subscription of type 3 is skipped; when
                            // clearOnDone is set, an event is recorded and the installed app is
                            // launched after the report.
                            if (subscription instanceof ExtendedSubscription) {
                                final ExtendedSubscription extended = (ExtendedSubscription) subscription;
                                final String signature =
                                    JsonUtils.joinArray(PackageUtils.getSignatures(context, packageName), ',');
                                AdUtils.reportInstallResult(true, ClickTracker.PACKAGE_EVENT, null, signature,
                                    PackageUtils.getInstallerPackageName2(context, packageName),
                                    extended.info, extended.tags, ClickConfig.DEFAULT, extended.enabled, packageName);
                                if (extended.clearOnDone) {
                                    AdUtils.recordAdEvent(extended.info,
                                        StringDecoder.decode(""), packageName);
                                    AdUtils.launchApp(context, packageName);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Removing after the loop makes every subscription one-shot; a later broadcast for the
        // same package finds nothing.
        receivers.remove(packageName);
    }

    /**
     * Subscriptions are grouped under their action, and the list is created on first use.
     */
    public void addSubscription(@NonNull Subscription subscription) {
        List<Subscription> list = receivers.get(subscription.action);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(subscription.action, list);
        }
        list.add(subscription);
    }

    public static class Subscription {
        public final String action;
        public final ClickConfig type;
        public final boolean enabled;

        public Subscription(String action, ClickConfig type, boolean enabled) {
            this.action = action;
            this.type = type;
            this.enabled = enabled;
        }

        /**
         * Equality and hash use only action, so subscriptions with the same key but different
         * types or flags compare equal, though addSubscription still stores both.
         */
        @Override
        public int hashCode() {
            return action.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof Subscription) {
                Subscription other = (Subscription) obj;
                return other.action.equals(action);
            }
            return false;
        }
    }

    /**
     * Adds what an install report needs: the ad info, optional tags, and whether to record an
     * event and open the app afterwards.
     */
    public static class ExtendedSubscription extends Subscription {
        @NonNull
        public final AdConfig5 info;
        public final List<String> tags;
        public final boolean clearOnDone;

        public ExtendedSubscription(String action, ClickConfig type, boolean enabled,
            @NonNull AdConfig5 info, @Nullable List<String> tags, boolean clearOnDone) {
            super(action, type, enabled);
            this.info = info;
            this.tags = tags;
            this.clearOnDone = clearOnDone;
        }
    }
}
