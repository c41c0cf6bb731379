/*
 * Abstract contract for an analytics backend: setup, an app-start hook taking an Activity, and
 * reporting of plain or parameterized events.
 */
package to.jp.df.download;

import android.app.Activity;

import java.util.Map;

public abstract class AnalyticsBase {
    public abstract void init();

    public abstract void onAppStart2(Activity activity);

    public abstract void onEvent(String str, String str2);

    public abstract void onEventWithParams(String str, Map<String, ? extends Object> map);
}
