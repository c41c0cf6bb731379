package com.daltedex.ads.naga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * Starts the ad SDK through its own entry point (NagaAds.init), against the game server stand-in's ad server, and
 * waits for it. Nothing in the app calls NagaAds.init, so the tests host the SDK in a plain Application
 * (@Config(application = Application.class)): the app's own start is not part of these jobs.
 */
final class NagaFlow {
    private NagaFlow() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in ad server, the SDK pointed at it and initialised (NagaAds.init). */
    static GameServer start() {
        GameServer server = GameServer.start();
        NagaEndpoints.use(server);
        NagaAds.init(context(), new NagaOptions.Builder().appId("app-1").appChannel("test").deviceId("device-1")
                .token("token-1").build());
        return server;
    }

    /** Loads native ads for a slot (NagaAds.createAdLoader) and waits for them. */
    static List<NativeAd> loadNative(NagaAdSlot slot) {
        List<NativeAd> loaded = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        NagaAds.createAdLoader(context()).loadNativeAd(slot, new NagaAdLoader.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                loaded.addAll(ads);
            }
        });
        if (!waitFor(() -> !loaded.isEmpty() || !errors.isEmpty()) || loaded.isEmpty()) {
            throw new AssertionError("no native ad: " + errors);
        }
        return loaded;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the SDK works on its own threads too. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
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

    static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the given one started last, as Android would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }
}
