package app.components;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.daltedex.business.R;
import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.CompletionAction;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.FragmentHost;
import to.jp.df.download.MainThread2;
import to.jp.df.download.Schedulers;

public final class ResumePrepageActivity extends BBaseActivity {

    private boolean resumed;
    private long startTime;
    private Disposable countdown;
    private long remainingMillis;
    private ViewGroup adContainer;
    private boolean adPresented;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbase_activity_resume_prepage);
        overridePendingTransition(0, 0);


        startTime = bbase.fee().ffa().ffs();
        remainingMillis = startTime;

        FragmentHost fragmentHost = bbase.fee().ffa().ffj();
        final Fragment fragment = fragmentHost != null ? fragmentHost.getFragment() : null;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
            if (bbase.fee().ffa().ffn()) {
                bbase.ffp().trackRequest(bbase.fee().ffa().ffg().getDavinciId());
                observeFragment(fragment);
            }
        }
    }

    private void observeFragment(final Fragment fragment) {
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            private boolean started;

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public final void onStart() {
                if (!started) {
                    started = true;

                    FragmentHost fragmentHost = bbase.fee().ffa().ffj();
                    int adContainerViewId = fragmentHost != null ? fragmentHost.getContainerId() : -1;
                    adContainer = fragment.getView() != null ? (ViewGroup) fragment.getView().findViewById(adContainerViewId) : null;

                    if (bbase.fee().ffa().ffn() && adContainer != null) {
                        if (null != adContainer) adContainer.setVisibility(View.VISIBLE);
                        adPresented = false;
                        final int davinciId = bbase.fee().ffa().ffg().getDavinciId();
                        final String key = DeviceInfo2.hashToHex(bbase.fen() + this.getClass().getName() + System.currentTimeMillis());
                        bbase.ffs().showSplash(davinciId, key, ResumePrepageActivity.this, adContainer, new ISplashListener() {
                            @Override
                            public void onClick() {
                                bbase.ffp().trackClick(davinciId, new HashMap(), key, null);
                                if (!isFinishing()) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onPresent() {
                                bbase.ffp().trackShow(davinciId, new HashMap(), key, null);
                                adPresented = true;
                            }

                            @Override
                            public void onSkipOrFinish() {
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        startCountdown();
    }

    // Ticks every 100 ms until the remaining display time has run out.
    private void startCountdown() {
        countdown = Observable.interval(100, TimeUnit.MILLISECONDS)
                .take(remainingMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThread2.scheduler())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {

                        remainingMillis = startTime - (aLong * 100);
                        if (bbase.fee().ffa().fft() != null && aLong % 10 == 0) {
                            bbase.fee().ffa().fft().fff(aLong * 100);
                        }

                    }
                }, ErrorLogger.instance, new CompletionAction() {
                    @Override
                    public final void run() {
                        boolean wasResume = resumed;
                        if (!adPresented) {
                            if (null != adContainer) adContainer.setVisibility(View.INVISIBLE);
                            finish();
                        }
                        if (wasResume) {
                            bbase.fee().ffa().ffk();
                            bbase.fee().ffa().fff();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (bbase.fee().ffa().ffp()) {
            return;
        }
        super.onBackPressed();
        bbase.fee().ffa().ffk();
        bbase.fee().ffa().fff();
    }

    @Override
    public void finish() {
        super.finish();
        bbase.fee().ffa().ffa = System.currentTimeMillis();
    }

    public static final Launcher launcher = new Launcher();

    public static void start(Context context) {
        launcher.launch(context);
    }

    public static final class Launcher {

        private Launcher() {
        }

        public final void launch(Context context) {
            Intent intent = new Intent(context, ResumePrepageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}
