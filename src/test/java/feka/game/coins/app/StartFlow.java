package feka.game.coins.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import gameserver.GameServer;
import java.util.function.BooleanSupplier;

import app.components.CPMainActivity;
import app.components.LaunchActivity;
import app.components.PushCoreService;
import feka.game.coins.R;
import to.jp.df.download.ActivationReset;
import to.jp.df.download.BaseStore;
import to.jp.df.download.CountdownTimer;
import to.jp.df.download.MediationFlow;
import to.jp.df.download.Session2;
import to.jp.df.download.StringDecoder;

/** Drives the program's start as a user would: launcher, consent, main page; reads and pictures the screen. */
public final class StartFlow {
    private StartFlow() {
    }

    /**
     * Makes the app see a user who has not consented yet. The app keeps its consent flag under a hidden key
     * that reads "" like the other flags, and CPApplication's start writes that key too, so a run sets it as
     * a first start would have it before the launcher looks.
     */
    static void notConsentedYet() {
        BaseStore.createDefault().putBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Does what Android does when the app binds its own push service: Robolectric hands a bound connection no
     * binder unless told which service answers its intent, so the app's PushCoreService is made and its binder
     * registered for that intent (the activation service's is registered likewise by MediationFlow).
     */
    static void hostPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PushCoreService.class);
        ServiceController<PushCoreService> service = Robolectric.buildService(PushCoreService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        service.create();
    }

    /**
     * Stops the treasure box countdown that a box claimed earlier in this JVM started: Session2 keeps it in a
     * static timer, which would tick on into this start and show its box as counting down.
     */
    static void stopBoxCountdown() {
        try {
            java.lang.reflect.Field timer = Session2.class.getDeclaredField("callbacks");
            timer.setAccessible(true);
            ((CountdownTimer) timer.get(Session2.INSTANCE)).start(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher, agrees to the consent dialog and opens the page the launcher starts. */
    public static CPMainActivity launchAndAgree() {
        stopBoxCountdown();
        hostPushService();
        MediationFlow.hostActivationService();
        ActivationReset.forThisApplication();
        notConsentedYet();
        launchPage = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = launchPage.get();
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent == null || !consent.isShowing()) {
            throw new AssertionError("no consent dialog on the launch page");
        }
        consent.findViewById(R.id.tv_ok).performClick();
        idle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !CPMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher did not start the main page: " + next);
        }
        mainPage = Robolectric.buildActivity(CPMainActivity.class, next).setup();
        return mainPage.get();
    }

    /** The pages of the last {@link #launchAndAgree()}: the launch page has finished once it started the main page. */
    private static ActivityController<LaunchActivity> launchPage;
    private static ActivityController<CPMainActivity> mainPage;

    /** The user leaves the program: Android stops the finished launch page, then the main page goes to the back. */
    public static void leave() {
        launchPage.pause().stop().destroy();
        mainPage.pause().stop();
        idle();
    }

    /** The user backs out of the main page that {@link #leave()} sent to the back: Android ends it. */
    public static void end() {
        mainPage.destroy();
        idle();
    }

    /**
     * Holds once the server has had no request for the given time: the answers that a start stores under the hidden
     * keys the app's values share have landed.
     */
    static BooleanSupplier quiet(GameServer server, long millis) {
        int[] count = {-1};
        long[] since = {0L};
        return () -> {
            long now = System.currentTimeMillis();
            if (server.requests().size() != count[0]) {
                count[0] = server.requests().size();
                since[0] = now;
            }
            return now - since[0] > millis;
        };
    }

    /** Runs the main looper until the condition holds or the time is up (background requests post to it). */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the view with this id in the activity, "" when absent or not a TextView. */
    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }

    /** The shown texts on the screen, "id: text" per line, in layout order. */
    static List<String> screenText(View root) {
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
                lines.add(id + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
