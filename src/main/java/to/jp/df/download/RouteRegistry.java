/*
 * Holds the routes and event listener that DeepLinkRouter reads through instance; this class never
 * assigns instance, routes or listener.
 */
package to.jp.df.download;

import java.util.List;

public class RouteRegistry {

    static RouteRegistry instance;

    public static final Object LOCK = new Object();

    private EventCallback listener;
    private List<RouteEntry> routes;

    List<RouteEntry> getRoutes() {
        return routes;
    }

    EventCallback getListener() {
        return listener;
    }
}
