/*
 * Receives broadcast intents and, for each of nine recognised actions, opens LaunchActivity and
 * then reports which action fired. onReceive matches the action first by hash code and then by
 * equals against a decoded constant. Some branches pass a Bundle holding a fixed string extra, and
 * one of them also copies a serializable extra from the incoming intent; the other branches pass
 * no bundle. launchActivity builds the explicit intent, and reportEvent logs an event through
 * AppLogger before making a further bbase call. Null, unknown or colliding actions do nothing.
 */
package feka.game.coins.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.business.bbase;

import app.components.LaunchActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import to.jp.df.download.AppLogger;
import to.jp.df.download.StringDecoder;

public final class CPNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments are dereferenced below, so a null from the framework ends handling here.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // Switching on hashCode picks a branch cheaply, but distinct strings can share a hash,
            // so each case still checks equals; a string that only collides falls through to break
            // without launching or reporting.
            switch (action.hashCode()) {
            case -1685568090:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -1509039269:
                if (action.equals(StringDecoder.decode(""))) {
                    launchActivity(context, null);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -774431341:
                if (action.equals(StringDecoder.decode(""))) {
                    launchActivity(context, null);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -679171679:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    String key = StringDecoder.decode("");
                    // The new bundle takes one serializable extra from the incoming intent under a
                    // different key; when the intent has no extras, null is stored, so the key is
                    // still present for the started activity.
                    Bundle extras = intent.getExtras();
                    bundle.putSerializable(key, extras != null ? extras.getSerializable(StringDecoder.decode("")) : null);
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -677132111:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -405075398:
                if (action.equals(StringDecoder.decode(""))) {
                    launchActivity(context, null);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case -727420543:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case 1302692684:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            case 507960795:
                if (action.equals(StringDecoder.decode(""))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    launchActivity(context, bundle);
                    reportEvent(StringDecoder.decode(""));
                }
                break;
            }
        }
    }

    /**
     * Starts LaunchActivity with the bundle as extras; a null bundle starts it with no extras, and
     * a null context skips the launch entirely.
     */
    private void launchActivity(Context context, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(context, LaunchActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // FLAG_ACTIVITY_NEW_TASK, required when starting from a receiver
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }

    /**
     * Logs one event whose params map holds a fixed entry first and the component name second, and
     * LinkedHashMap keeps that insertion order for the logger. The bbase call runs after the log
     * on every invocation, whichever branch called this.
     */
    private final void reportEvent(String componentName) {
        AppLogger logger = AppLogger.instance;
        String eventName = StringDecoder.decode("");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), componentName);
        logger.report(eventName, params);

        bbase.fea().fff(StringDecoder.decode(""), null, false);
    }
}
