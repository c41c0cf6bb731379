package app.components;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import to.jp.df.download.UrlOpener;

/**
 * Opens the Custom Tab that UrlOpener prepared when it was asked from a context that is no activity (a Custom Tab
 * starts from an activity), then closes.
 */
public class CustomTabActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTabsIntent customTabsIntent = UrlOpener.getInstance().getCustomTabsIntent();
        Uri uri = UrlOpener.getInstance().getUri();
        if (customTabsIntent != null && uri != null) {
            try {
                customTabsIntent.launchUrl(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
