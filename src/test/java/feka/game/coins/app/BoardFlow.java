package feka.game.coins.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feka.game.coins.home.model.bean.DiceEvent;
import io.reactivex.disposables.Disposable;
import to.jp.df.download.EventBus;

/** Plays the board's jobs as a user would: waits on the main looper's clock while the server answers. */
final class BoardFlow {
    private BoardFlow() {
    }

    /** Lets time pass on the main looper (animations, delayed posts) while requests run on their threads. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The user consented, so the framework started the ad manager, which asked the server to activate the device;
     * it answers no ad before the device's token arrives, so this waits for the program's activation.
     */
    static void startAds() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        if (!waitFor(() -> to.jp.df.download.ActivationState.getToken(context) != null, 10000)) {
            throw new AssertionError("the device did not activate with the server");
        }
    }

    /** The ad the vendor stand-in shows over the page (not the page's own loading dialog), once it shows. */
    static android.app.Dialog shownAd(long millis) {
        android.app.Dialog[] ad = new android.app.Dialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof to.jp.df.download.LoadingDialog)) ad[0] = d;
            }
            return ad[0] != null;
        }, millis);
        return ad[0];
    }

    /** Watches the ad that shows to its end (closing it), if one shows in time. */
    static boolean closeAd(long millis) {
        android.app.Dialog ad = shownAd(millis);
        if (ad == null) return false;
        ad.dismiss();
        pass(300);
        return true;
    }

    static void pass(long millis) {
        waitFor(() -> false, millis);
    }

    /** The next page the activity started, once it started one; null after the time is up. */
    static Intent started(Activity activity, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    static boolean startedPage(Intent intent, Class<?> page) {
        return intent != null && intent.getComponent() != null
                && page.getName().equals(intent.getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The pop windows the activity added over itself (PopupActivity's pops live in their own window). */
    static List<View> windows(Activity activity) {
        ShadowWindowManagerImpl shadow = Shadow.extract(activity.getWindowManager());
        return new ArrayList<>(shadow.getViews());
    }

    static <T extends View> T window(Activity activity, Class<T> type) {
        for (View view : windows(activity)) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    /** Counts the turn ends posted on the bus the board listens on, from now on. */
    static final class TurnEnds {
        private int count;
        private final Disposable subscription;

        TurnEnds() {
            int before = replayed();
            subscription = EventBus.INSTANCE.events().ofType(DiceEvent.class)
                    .filter(e -> e == DiceEvent.TURN_FINISH)
                    .subscribe(e -> count++);
            count -= before;
        }

        /** The bus replays what was posted before; those are not this test's. */
        private static int replayed() {
            int[] n = new int[1];
            EventBus.INSTANCE.events().ofType(DiceEvent.class).subscribe(e -> n[0]++).dispose();
            return n[0];
        }

        int count() {
            return count;
        }

        void stop() {
            subscription.dispose();
        }
    }
}
