package to.jp.df.download;

import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.PageType;

/**
 * Page view tracker.
 */
public final class PageTracker3 {

  private static boolean sendingResume;

  private static boolean sendingFirst;

  private final static String firstLaunchKey = StringDecoder.decode("");

  private final static String resumeLaunchKey = StringDecoder.decode("");

  public final static PageTracker3 INSTANCE = new PageTracker3();

  private PageTracker3() {
  }

  public static final void setSendingResume(PageTracker3 tracker, boolean value) {
    sendingResume = value;
  }

  public static final void setSendingFirst(PageTracker3 tracker, boolean value) {
    sendingFirst = value;
  }

  public final void trackFirstPage(String pageName) {
    if (sendingFirst) {
      return;
    }
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    long lastLaunchTime = preferenceStore
        .getLong(firstLaunchKey, 0L);
    long timeDiff = Math.abs(System.currentTimeMillis() - lastLaunchTime);
    // Skip when already reported less than five minutes ago today.
    if (timeDiff < 300000 && DateUtils.isToday(lastLaunchTime)) {
      bbase.ffa(StringDecoder.decode(""));
      return;
    }
    sendingFirst = true;
    String pageType = PageType
        .getPageType(pageName, PageType.activity);
    bbase.ffp().ffe(StringDecoder.decode(""),
        MapFactory.mapOf(PairFactory
                .pairOf(StringDecoder.decode(""), StringDecoder.decode("")),
            PairFactory.pairOf(StringDecoder.decode(""), pageName),
            PairFactory.pairOf(StringDecoder.decode(""),
                pageType)));
    ActivationState.addCallback(new ColdStartCallback(pageName, pageType));
  }

  public final void trackResumePage(String pageName) {
    if (sendingResume) {
      return;
    }
    String pageType = PageType
        .getPageType(pageName, PageType.activity);
    if (!Checks
        .areEqual(PageType.activity.name(), pageType)) {
      return;
    }
    PreferenceStore preferenceStore = PreferenceStore.getInstance();
    long lastLaunchTime = preferenceStore
        .getLong(resumeLaunchKey, 0L);
    long timeDiff = Math.abs(System.currentTimeMillis() - lastLaunchTime);
    // Skip when already reported less than five minutes ago today.
    if (timeDiff < 300000 && DateUtils.isToday(lastLaunchTime)) {
      bbase.ffa(StringDecoder.decode(""));
      return;
    }
    sendingResume = true;
    bbase.ffp().ffe(StringDecoder.decode(""),
        MapFactory.mapOf(PairFactory
                .pairOf(StringDecoder.decode(""), StringDecoder.decode("")),
            PairFactory.pairOf(StringDecoder.decode(""), pageName),
            PairFactory.pairOf(StringDecoder.decode(""), pageType)));
    ActivationState.addCallback(new ResumeCallback(pageName, pageType));
  }

  public final static class ContextInfo extends DeviceInfo {

    public final static ContextInfo INSTANCE = new ContextInfo();


    @Override
    public Context getContext() {
      Application application = bbase.ffc();
      return application;
    }


    @Override
    public String getAppId() {
      String value = ServerUrl.getHost2();
      return value;
    }


    @Override
    public String getUserId() {
      String value = bbase.fen();
      return value;
    }


    @Override
    public String getAppVersion() {
      return "";
    }


    @Override
    public String getAppKey() {
      String value = bbase.feo();
      return value;
    }


    @Override
    public String getChannel() {
      String value = bbase.fei();
      return value;
    }


    @Override
    public String getOrCreateId() {
      String value;
      ActivationManager activationManager = ActivationManager
          .getInstance(bbase.ffc());
      String token = activationManager.getToken();
      if (token != null) {
        value = token;
      } else {
        value = super.getOrCreateId();
      }
      return value;
    }

    private ContextInfo() {
    }
  }

}
