package to.jp.df.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.business.bbase;

import app.components.TokenSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Brings the program to the point where it shows ads, as a user would, and waits on the main looper. */
public final class MediationFlow {
    private MediationFlow() {
    }

    /**
     * The user consents, as the launch page's consent dialog does: the framework installs its components, the ad
     * manager among them, which starts the mediation and asks the server to activate the device (the stand-in must
     * run); the ad manager answers no ad on a device without its token, so this waits for it.
     */
    public static void consentAndStartAds() {
        Application context = RuntimeEnvironment.getApplication();
        hostActivationService();
        ActivationReset.forThisApplication();
        // loads an earlier test started on the released manager never finish: the preloader forgets them
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(MaterialPreloader.class, "loadingStates")).clear();
        bbase.ffe(true);
        bbase.fff.ffk();
        if (!waitFor(() -> ActivationState.getToken(context) != null, 10000)) {
            throw new AssertionError("the device did not activate with the server");
        }
    }

    /** What Android does when the activation bridge binds the app's activation service. */
    public static void hostActivationService() {
        Application context = RuntimeEnvironment.getApplication();
        TokenSyncService service = Robolectric.setupService(TokenSyncService.class);
        Intent bind = new Intent(context, TokenSyncService.class);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, TokenSyncService.class), service.onBind(bind));
    }

    public static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up; the loaders work on their own threads. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** The texts shown in a view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The ad dialog the vendor SDK stand-in shows, once it shows. */
    public static Dialog shownAd(long millis) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), millis);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
