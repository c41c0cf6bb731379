package feka.game.coins.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.EventBus;

/** Helpers of the screens' tests (house, sign-in, fights, account and info pages). */
final class ScreensFlow {
    private ScreensFlow() {
    }

    /** The next page of this kind the activity started, skipping others started on the way; null when none. */
    static Intent startedPage(Activity activity, Class<?> page, long millis) {
        Intent[] found = new Intent[1];
        BoardFlow.waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (BoardFlow.startedPage(i, page)) found[0] = i;
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }

    static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Events of this kind posted on the app's bus from now on (the bus replays older ones; those are skipped). */
    static final class Posted<T> {
        final List<T> events = new ArrayList<>();
        private final Disposable subscription;

        Posted(Class<T> type) {
            int[] before = new int[1];
            EventBus.INSTANCE.events().ofType(type).subscribe(e -> before[0]++).dispose();
            int[] skip = {before[0]};
            subscription = EventBus.INSTANCE.events().ofType(type).subscribe(e -> {
                if (skip[0] > 0) skip[0]--; else events.add(e);
            });
        }

        void stop() {
            subscription.dispose();
        }
    }
}
