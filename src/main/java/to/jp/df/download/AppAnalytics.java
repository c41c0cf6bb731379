package to.jp.df.download;

import android.app.Activity;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics tracker.
 */
public final class AppAnalytics extends AnalyticsTracker {

  public final static Starter STARTER = new Starter(null);

  private volatile static AppAnalytics instance;

  private boolean initialized;

  public final static class Starter {

    private Starter() {
    }

    public Starter(ConstructorMarker marker) {
      this();
    }


    public void ensureInstance() {
      AppAnalytics ins = getInstance();
      if (ins == null) {
        synchronized (this) {
          ins = getInstance();
          if (ins == null) {
            ins = new AppAnalytics();
            setInstance(ins);
          }
        }
      }
      bbase.fff.fff(ins);
    }


  }

  @Override
  public void onInit() {
    AccountConfig accountConfig = bbase.ffk();
    AccountConfig.TTAppLogBean ttAppLog = accountConfig.getTtAppLog();
    if (ttAppLog != null) {
      int logLevel;
      if (bbase.fff()) {
        logLevel = 2;
      } else {
        logLevel = 4;
      }
      LogUtils.setLogLevel(logLevel);
      AppLogConfigBuilder appConfig = AppLogConfigBuilder.create(bbase.ffc()).setAppName(ttAppLog.getAppName());
      String appId = ttAppLog.getAppId();
      AppLogFacade.init(appConfig
          .setAppId(Integer.parseInt(appId))
          .setUserAgent(bbase.feo()).build());
      initialized = true;
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (initialized) {
      AppLogFacade.start(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (initialized) {
      AppLogFacade.stop(activity);
    }
  }

  @Override
  public void onStatEvent(Event event) {
    if (initialized) {
      if (event instanceof Event.MethodEvent) {
        Event.MethodEvent methodEvent = (Event.MethodEvent) event;
        EventLogger2.sendFlagEvent(methodEvent.getMethod(),
            methodEvent.isSuccess());
      } else if (event instanceof Event.MethodCallEvent) {
        Event.MethodCallEvent methodCallEvent = (Event.MethodCallEvent) event;
        EventLogger2.sendStatusEvent(methodCallEvent.getMethod(),
            methodCallEvent.isSuccess());
      } else if (event instanceof Event.AccountEvent) {
        Event.AccountEvent accountEvent = (Event.AccountEvent) event;
        EventLogger2.sendResultEvent(accountEvent.getAccountType(),
            accountEvent.isSuccess());
      } else if (event instanceof Event.QuestEvent) {
        Event.QuestEvent questEvent = (Event.QuestEvent) event;
        EventLogger2
            .sendFullEvent(questEvent.getQuestId(), questEvent.getQuestType(),
                questEvent.getQuestName(), questEvent.getQuestNo(),
                questEvent.isSuccess(), questEvent.getDescription());
      } else if (event instanceof Event.LevelEvent) {
        Event.LevelEvent levelEvent = (Event.LevelEvent) event;
        EventLogger2.sendCodeEvent(levelEvent.getLevel());
      } else if (event instanceof Event.ContentEvent) {
        Event.ContentEvent contentEvent = (Event.ContentEvent) event;
        EventLogger2.sendDetailEvent(contentEvent.getContentType(),
            contentEvent.getContentName(), contentEvent.getContentId());
      } else if (event instanceof Event.ContentUseEvent) {
        Event.ContentUseEvent contentUseEvent = (Event.ContentUseEvent) event;
        EventLogger2.sendStatEvent(contentUseEvent.getContentType(),
            contentUseEvent.getContentName(), contentUseEvent.getContentId(),
            contentUseEvent.getContentNum(), contentUseEvent.isSuccess());
      } else if (event instanceof Event.PurchaseEvent) {
        Event.PurchaseEvent extendedEvent = (Event.PurchaseEvent) event;
        EventLogger2.sendExtendedEvent(extendedEvent.getContentType(),
            extendedEvent.getContentName(), extendedEvent.getContentId(),
            extendedEvent.getContentNum(), extendedEvent.isVirtualCurrency(),
            extendedEvent.getVirtualCurrency(), extendedEvent.getCurrency(),
            extendedEvent.isSuccess());
      } else if (event instanceof Event.PaymentEvent) {
        Event.PaymentEvent versionedEvent = (Event.PaymentEvent) event;
        EventLogger2.sendVersionedEvent(versionedEvent.getContentType(),
            versionedEvent.getContentName(), versionedEvent.getContentId(),
            versionedEvent.getContentNum(), versionedEvent.getPaymentChannel(),
            versionedEvent.getCurrency(), versionedEvent.isSuccess(),
            versionedEvent.getCurrencyAmount());
      }
    }
  }

  @Override
  public void onTrackEvent(String eventName, Map<String, ?> params) {
    if (initialized) {
      JSONObject eventFields = new JSONObject();
      if (params != null) {
        for (Map.Entry<String, ?> entry : params
            .entrySet()) {
          try {
            eventFields.putOpt(entry.getKey(), toLoggable(entry.getValue()));
          } catch (JSONException ex) {
            ex.printStackTrace();
          }
        }
      }
      EventLogger3.logEvent(eventName, eventFields);
    }
  }

  private Object toLoggable(Object obj) {
    return ((obj instanceof Integer) || (obj instanceof String)) ? obj
        : String.valueOf(obj);
  }

  public static final AppAnalytics getInstance() {
    return instance;
  }

  public static final void setInstance(AppAnalytics value) {
    instance = value;
  }

  public static final void initStarter() {
    STARTER.ensureInstance();
  }

}
