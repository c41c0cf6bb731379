/*
 * Pairs a deep-link path with the activity class DeepLinkRouter launches for it.
 */
package to.jp.df.download;

public class RouteEntry {
    private String path;
    private Class activityClass;

    public String getPath() {
        return path;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
