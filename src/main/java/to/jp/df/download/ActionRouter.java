package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.components.FeedBackActivity;

/** Where the rating prompt sends the player: a low rating to the feedback page, a high one to the app's store page. */
public final class ActionRouter {
    public static final ActionRouter instance = new ActionRouter();

    private ActionRouter() {
    }

    public void route(Context context) {
        FeedBackActivity.Companion.start(context, "");
    }

    public void route(Context context, String packageName) {
        String target = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
