/*
 * Shows toasts from any thread by posting the work to the main looper. There, each request builds
 * a fresh SafeToast, stores it as the current toast and shows it. There are three styles: plain
 * bottom toasts with a chosen duration, and centered toasts with a custom layout for general and
 * dice messages. One lock serializes the posted runnables' work on the shared current toast, and
 * cancelToast cancels whichever toast was stored last. Errors while building or showing a toast
 * are printed and swallowed.
 */
package to.jp.df.download;

import kotlin.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feka.game.coins.common.R;

import kotlin.TypeCastException;

public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();
    /**
     * Bound to the main looper, so toast creation always runs on the UI thread whichever thread
     * calls in.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards the replace-then-configure sequence on the toast field across posted runnables.
     */
    private static final Object lock = new Object();
    /**
     * The most recently built toast; each show replaces it, and cancelToast acts on it.
     */
    private static SafeToast toast;

    private ToastHelper() {
    }

    public static final SafeToast getToast(ToastHelper helper) {
        return toast;
    }

    public static final Object getLock(ToastHelper helper) {
        return lock;
    }

    public static final void setToast(ToastHelper helper, SafeToast value) {
        toast = value;
    }

    public final void showToast(Context context, String msg) {
        Checks.checkNotNullParameter(msg, StringDecoder.decode("WhVS"));
        // A null Context or an empty message is ignored; otherwise the request is forwarded with
        // duration 0, the short toast length, and the application Context.
        if (context != null && !TextUtils.isEmpty(msg)) {
            showToast(context.getApplicationContext(), msg, 0);
        }
    }

    @SuppressLint({"ShowToast"})
    public final void showToast(final Context context, final String msg, final int duration) {
        Checks.checkNotNullParameter(msg, StringDecoder.decode("WhVS"));
        // Only this check runs on the caller's thread. The toast is built later on the main
        // thread, so the call returns before anything appears.
        if (context != null && !TextUtils.isEmpty(msg)) {
            handler.post(new Runnable() {
                public final void run() {
                    // Holding the lock across create, configure and show keeps this request's
                    // steps together against the other posted runnables, which take the same lock.
                    synchronized (getLock(INSTANCE)) {
                        try {
                            // Built with the application Context, then given the requested
                            // duration, the text and bottom gravity (80), raised 180 pixels.
                            ToastHelper.setToast(INSTANCE, SafeToast.makeText(context.getApplicationContext(), (CharSequence) msg, 0));
                            SafeToast toast = ToastHelper.getToast(INSTANCE);
                            if (toast != null) {
                                toast.setDuration(duration);
                            }
                            SafeToast toast2 = ToastHelper.getToast(INSTANCE);
                            if (toast2 != null) {
                                toast2.setText((CharSequence) msg);
                            }
                            SafeToast toast3 = ToastHelper.getToast(INSTANCE);
                            if (toast3 != null) {
                                toast3.setGravity(80, 0, 180);
                            }
                            SafeToast toast4 = ToastHelper.getToast(INSTANCE);
                            if (toast4 != null) {
                                toast4.show();
                                Unit unit = Unit.INSTANCE;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Unit unit2 = Unit.INSTANCE;
                        }
                    }
                }
            });
        }
    }

    @SuppressLint({"ShowToast"})
    public final void showNewToast(final Context context, final String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            handler.post(new Runnable() {
                public final void run() {
                    synchronized (getLock(INSTANCE)) {
                        try {
                            SafeToast toast = ToastHelper.getToast(INSTANCE);
                            if (toast != null) {
                                toast.setDuration(1);
                            }
                            // Replaces the stored toast with a fresh one, centered with gravity
                            // 17, whose content view is inflated from the custom layout below.
                            ToastHelper.setToast(INSTANCE, SafeToast.makeText(context.getApplicationContext(), (CharSequence) msg, 0));
                            SafeToast toast2 = ToastHelper.getToast(INSTANCE);
                            if (toast2 != null) {
                                toast2.setGravity(17, 0, 0);
                            }
                            // If the service lookup returns null, the TypeCastException thrown
                            // below is caught and nothing is shown.
                            Object systemService = context.getSystemService(StringDecoder.decode(""));
                            if (systemService != null) {
                                // Inflated without a parent, so the root view's layout attributes
                                // have no container to apply to.
                                View view = ((LayoutInflater) systemService).inflate(R.layout.layout_cus_new_toast, (ViewGroup) null);
                                TextView textView = (TextView) view.findViewById(R.id.tv_toast_msg);
                                Checks.checkExpressionValueIsNotNull(textView, StringDecoder.decode(""));
                                textView.setText((CharSequence) msg);
                                SafeToast toast3 = ToastHelper.getToast(INSTANCE);
                                if (toast3 != null) {
                                    toast3.setView(view);
                                }
                                SafeToast toast4 = ToastHelper.getToast(INSTANCE);
                                if (toast4 != null) {
                                    toast4.show();
                                    Unit unit = Unit.INSTANCE;
                                }
                            } else {
                                throw new TypeCastException(StringDecoder.decode(""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Unit unit2 = Unit.INSTANCE;
                        }
                    }
                }
            });
        }
    }

    @SuppressLint({"ShowToast"})
    public final void showDiceToast(final Context context, final String msg, final int duration) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            handler.post(new Runnable() {
                public final void run() {
                    synchronized (getLock(INSTANCE)) {
                        try {
                            SafeToast toast = ToastHelper.getToast(INSTANCE);
                            if (toast != null) {
                                toast.setDuration(duration);
                            }
                            ToastHelper.setToast(INSTANCE, SafeToast.makeText(context.getApplicationContext(), (CharSequence) msg, 0));
                            SafeToast toast2 = ToastHelper.getToast(INSTANCE);
                            if (toast2 != null) {
                                toast2.setGravity(17, 0, 0);
                            }
                            Object systemService = context.getSystemService(StringDecoder.decode(""));
                            if (systemService != null) {
                                View view = ((LayoutInflater) systemService).inflate(R.layout.layout_cus_dice_toast, (ViewGroup) null);
                                TextView textView = (TextView) view.findViewById(R.id.tv_dice_toast_msg);
                                Checks.checkExpressionValueIsNotNull(textView, StringDecoder.decode(""));
                                textView.setText((CharSequence) msg);
                                SafeToast toast3 = ToastHelper.getToast(INSTANCE);
                                if (toast3 != null) {
                                    toast3.setView(view);
                                }
                                SafeToast toast4 = ToastHelper.getToast(INSTANCE);
                                if (toast4 != null) {
                                    toast4.show();
                                    Unit unit = Unit.INSTANCE;
                                }
                            } else {
                                throw new TypeCastException(StringDecoder.decode(""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Unit unit2 = Unit.INSTANCE;
                        }
                    }
                }
            });
        }
    }

    /**
     * Only a toast already stored is cancelled. A request still waiting on the main handler
     * creates and shows its toast after this call.
     */
    public final void cancelToast() {
        SafeToast toast2 = toast;
        if (toast2 != null) {
            toast2.cancel();
        }
    }
}
