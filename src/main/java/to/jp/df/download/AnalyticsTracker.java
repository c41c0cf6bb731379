package to.jp.df.download;

import android.app.Activity;

import java.util.Map;

public abstract class AnalyticsTracker {

  public abstract void onInit();

  public abstract void onActivityStarted(Activity activity);

  public abstract void onActivityStopped(Activity activity);

  public abstract void onStatEvent(Event event);

  public abstract void onTrackEvent(String eventName, Map<String, ?> params);

}
