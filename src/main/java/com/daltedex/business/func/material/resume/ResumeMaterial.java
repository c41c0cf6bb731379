package com.daltedex.business.func.material.resume;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daltedex.business.R;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import app.components.ResumePrepageActivity;
import to.jp.df.download.FragmentHost;

/**
 * The splash ad when the app comes back to the front (the account configuration's "resume" material): after the
 * app spent {@link #MIN_BACKGROUND_MS} in the background, ResumePrepageActivity shows it for {@link #ffs()} ms.
 */
public final class ResumeMaterial implements Application.ActivityLifecycleCallbacks {
    /** Time in the background before the resume splash shows. */
    public static final long MIN_BACKGROUND_MS = 30_000L;
    /** How long the resume page shows. */
    public static final long DISPLAY_MS = 5_000L;

    /** Hears how far the resume page's countdown is, every second. */
    public interface CountdownListener {
        void fff(long elapsedMillis);
    }

    private static final ResumeMaterial INSTANCE = new ResumeMaterial();

    /** When the resume page last closed (ms, wall clock). */
    public long ffa;
    private Application application;
    private FragmentHost fragmentHost = new DefaultHost();
    private CountdownListener countdownListener;
    private int startedActivities;
    private long backgroundSince;
    private int shownCount;

    private ResumeMaterial() {
    }

    public static ResumeMaterial ffi() {
        return INSTANCE;
    }

    /** Follows the app's activities to show the resume page when the app comes back. */
    public synchronized void install(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedActivities = 0;
        backgroundSince = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** How long the resume page shows, in ms. */
    public long ffs() {
        return DISPLAY_MS;
    }

    /** The page content with the ad container. */
    public FragmentHost ffj() {
        return fragmentHost;
    }

    public void setFragmentHost(FragmentHost host) {
        fragmentHost = host;
    }

    /** Whether the resume ad shows: a usable material. */
    public boolean ffn() {
        return AccountConfig.isMaterialCanUse(ffg());
    }

    /** The resume material, or null. */
    public AccountConfig.MaterialBean ffg() {
        AccountConfig config = bbase.ffk();
        return config == null || config.getMaterial() == null ? null : config.getMaterial().getResume();
    }

    /** The countdown listener, or null. */
    public CountdownListener fft() {
        return countdownListener;
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    /** The page ran its time: count it. */
    public void ffk() {
        shownCount++;
    }

    /** The page is done: the next one may come after the next stay in the background. */
    public void fff() {
        backgroundSince = 0;
    }

    /** Whether the back key is held while the page shows. */
    public boolean ffp() {
        return false;
    }

    public int getShownCount() {
        return shownCount;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && backgroundSince > 0) {
            long away = SystemClock.elapsedRealtime() - backgroundSince;
            backgroundSince = 0;
            if (away >= MIN_BACKGROUND_MS && ffn() && !(activity instanceof ResumePrepageActivity)) {
                ResumePrepageActivity.start(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
        if (startedActivities <= 0) {
            startedActivities = 0;
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /** The default page content: a full-size ad container. */
    static final class DefaultHost implements FragmentHost {
        @Override
        public int getContainerId() {
            return R.id.resume_ad_container;
        }

        @Override
        public Fragment getFragment() {
            return new ContainerFragment();
        }
    }

    /** A page holding only the ad container. */
    public static final class ContainerFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            layout.setId(R.id.resume_ad_container);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return layout;
        }
    }
}
