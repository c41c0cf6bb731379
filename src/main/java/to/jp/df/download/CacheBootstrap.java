package to.jp.df.download;

import android.content.Context;

import java.util.Map;

/** Where the ad cache reports its events: set up by AdMediator with the app's event router. */
final class CacheBootstrap {
    private static Context context;
    private static EventListener listener;

    private CacheBootstrap() {
    }

    static void init(Context appContext, EventListener eventListener) {
        context = appContext;
        listener = eventListener;
    }

    static Context getContext() {
        return context;
    }

    static void report(String eventName, Map<String, Object> data) {
        EventListener l = listener;
        if (l != null) {
            l.onEvent(eventName, data);
        }
    }
}
