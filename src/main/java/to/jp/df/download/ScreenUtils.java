/*
 * Reports screen width and height in pixels and converts dp to pixels through a singleton
 * ScreenMetrics. Each operation has a $default companion that takes a bit mask: when bit 0 is set,
 * the context argument is replaced with bbase.context() before the real method runs. Width and
 * height need a WindowManager and throw TypeCastException without one. Dp conversion instead falls
 * back to the raw value when no context is given.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daltedex.business.bbase;

import kotlin.TypeCastException;
import androidx.core.content.ContextCompat;

public final class ScreenUtils {

    public static final ScreenMetrics INSTANCE = new ScreenMetrics(null);

    public static final class ScreenMetrics {

        private ScreenMetrics() {
        }

        public ScreenMetrics(ConstructorMarker marker) {
            this();
        }

        /**
         * A mask of 1 discards the passed context in favour of bbase.context(); a mask of 0 keeps
         * the passed one.
         */
        public static int getScreenWidth$default(ScreenMetrics screenMetrics, Context context, int i, Object obj) {
            if ((i & 1) != 0) {
                context = (Context) bbase.context();
            }
            return screenMetrics.getScreenWidth(context);
        }

        public final int getScreenWidth(Context context) {
            Object systemService = null;
            if (context != null) {
                systemService = ContextCompat.getSystemService(context, WindowManager.class);
            }
            // This is reached both when context is null and when the service lookup returns null.
            if (systemService == null) {
                throw new TypeCastException(StringCipher.decode(""));
            }
            WindowManager windowManager = (WindowManager) systemService;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        public static int getScreenHeight$default(ScreenMetrics screenMetrics, Context context, int i, Object obj) {
            if ((i & 1) != 0) {
                context = (Context) bbase.context();
            }
            return screenMetrics.getScreenHeight(context);
        }

        public final int getScreenHeight(Context context) {
            Object systemService = null;
            if (context != null) {
                systemService = ContextCompat.getSystemService(context, WindowManager.class);
            }
            if (systemService == null) {
                throw new TypeCastException(StringCipher.decode(""));
            }
            WindowManager windowManager = (WindowManager) systemService;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        public static int dpToPixels$default(ScreenMetrics screenMetrics, Context context, float f, int i, Object obj) {
            if ((i & 1) != 0) {
                context = (Context) bbase.context();
            }
            return screenMetrics.dpToPixels(context, f);
        }

        public final int dpToPixels(Context context, float f) {
            // Without a context there is no density, so the dp value is truncated and returned
            // unscaled: 3.7 gives 3.
            if (context == null) {
                return (int) f;
            }
            Resources resources = context.getResources();
            NullChecks.checkNotNullExpressionValue(resources, StringCipher.decode(""));
            // Adding 0.5 before truncating rounds non-negative input to the nearest pixel, e.g. 10
            // dp at density 2.75 gives 27.5 + 0.5, so 28.
            return (int) ((f * resources.getDisplayMetrics().density) + 0.5f);
        }
    }
}
