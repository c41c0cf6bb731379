/*
 * Checks whether the app may post notifications and, on request, asks the user through a dialog
 * before requesting the permission. All state is static: one shared dialog, a list of pending
 * callbacks and one reusable permission fragment. requestPermission registers the caller and shows
 * the dialog if none is showing. The negative button, the back key or a failure report onCancel to
 * every collected callback through notifyCallbacks. The positive button hands the clicking
 * request's callback to showPermissionFragment, which attaches a headless
 * PermissionRequestFragment and asks it to request the permission.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.appdownloader.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationPermissionHelper {

    /**
     * Reused across calls; it is first looked up by tag in the activity's fragment manager, and
     * only created if absent.
     */
    private static PermissionRequestFragment permissionFragment;
    private static final String fragmentTag = "";
    /**
     * The single prompt shared by overlapping requests; a request arriving while it is showing
     * only adds its callback.
     */
    private static AlertDialog dialog;
    /**
     * Callbacks registered by requestPermission; notifyCallbacks walks this list in insertion
     * order.
     */
    private static List<ActionCallback> callbacks = new ArrayList<ActionCallback>();

    /**
     * A throw from the query is logged and treated as enabled, so the method returns true on
     * failure.
     */
    public static boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(DownloadRuntime.getAppContext()).areNotificationsEnabled();
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Closes the shared dialog first, then calls onConfirm on each non-null callback when ok is
     * true, or onCancel otherwise. If one callback throws, the outer catch ends the loop, and the
     * remaining callbacks are not called.
     */
    public static synchronized void notifyCallbacks(boolean ok) {
        try {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            for (ActionCallback listener : callbacks) {
                if (listener != null) {
                    if (ok) {
                        listener.onConfirm();
                    } else {
                        listener.onCancel();
                    }
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void requestPermission(@NonNull Activity ctx, @NonNull final ActionCallback callback) {
        if (callback == null)
            return;
        try {
            // A missing or finishing activity cannot host a dialog, so the caller is cancelled at
            // once and is not added to the list.
            if (ctx == null || ctx.isFinishing()) {
                callback.onCancel();
                return;
            }
            int titleId = R.string.appdownloader_notification_request_title;
            // When DownloadCenter reports installed, each of the four text ids is looked up by a
            // decoded name through ResourceIdUtils instead of using the bundled R.string id.
            if (DownloadCenter.getInstance().isInstalled()) {
                titleId = ResourceIdUtils.getResIdLookup(DownloadRuntime.getAppContext(), StringDecoder.decode(""));
            }
            int messageId = R.string.appdownloader_notification_request_message;
            if (DownloadCenter.getInstance().isInstalled()) {
                messageId = ResourceIdUtils.getResIdLookup(DownloadRuntime.getAppContext(), StringDecoder.decode(""));
            }
            int requestId = R.string.appdownloader_notification_request_btn_yes;
            if (DownloadCenter.getInstance().isInstalled()) {
                requestId = ResourceIdUtils.getResIdLookup(DownloadRuntime.getAppContext(), StringDecoder.decode(""));
            }
            int cancelId = R.string.appdownloader_notification_request_btn_no;
            if (DownloadCenter.getInstance().isInstalled()) {
                cancelId = ResourceIdUtils.getResIdLookup(DownloadRuntime.getAppContext(), StringDecoder.decode(""));
            }

            // Added before the visibility check, so a caller arriving while the dialog is open is
            // still notified when it closes.
            callbacks.add(callback);
            if (dialog == null || !dialog.isShowing()) {
                dialog = new AlertDialog.Builder(ctx)
                        .setTitle(titleId)
                        .setMessage(messageId)
                        .setPositiveButton(requestId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the callback captured by the request that built this dialog
                                // is passed on. The dialog is then cancelled and the shared field
                                // cleared, so the next request builds a fresh one.
                                showPermissionFragment(ctx, callback);
                                dialog.cancel();
                                NotificationPermissionHelper.dialog = null;
                            }
                        })
                        .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifyCallbacks(false);
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back is consumed on both press and release, so it never closes
                                // the non-cancelable dialog by itself. Cancellation is reported
                                // once, on release.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (event.getAction() == KeyEvent.ACTION_UP) {
                                        notifyCallbacks(false);
                                    }
                                    return true;
                                }
                                return false;
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } catch(Throwable e) {
            e.printStackTrace();
            // Any failure while building or showing the dialog reports onCancel to every collected
            // callback.
            notifyCallbacks(false);
        }
    }

    /**
     * Without a usable activity, or when anything here throws, the callback receives onConfirm
     * rather than onCancel, so the caller carries on as if accepted.
     */
    public static void showPermissionFragment(@NonNull Activity ctx, @NonNull final ActionCallback callback) {
        try {
            if (ctx == null || ctx.isFinishing()) {
                callback.onConfirm();
                return;
            }
            FragmentManager fm = ctx.getFragmentManager();
            permissionFragment = (PermissionRequestFragment) fm.findFragmentByTag(fragmentTag);
            if (permissionFragment == null) {
                permissionFragment = new PermissionRequestFragment();
                // commitAllowingStateLoss lets the add proceed even after the activity has saved
                // its state. executePendingTransactions then attaches the fragment immediately; if
                // it throws, the failure is only logged.
                fm.beginTransaction().add(permissionFragment, fragmentTag).commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            permissionFragment.requestPermission();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                callback.onConfirm();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }
}
