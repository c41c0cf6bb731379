package app.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltedex.tark.windmill.R;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import to.jp.df.download.MediationFacade;
import to.jp.df.download.MediationHolder;
import to.jp.df.download.StringDecoder;

public class LuckyWindmillLoadActivity extends Activity {

    public static final String EXTRA_MATERIAL_ID = StringDecoder.decode("");
    public static final String EXTRA_TIMEOUT_SECONDS = StringDecoder.decode("");

    private int materialId = 0;
    private int timeoutSeconds = 0;

    private Handler mainHandler;
    private Context appContext;

    private View rainingView;
    private View loadFailView;

    private View closeButton;
    private View retryButton;
    private IPopupMaterial material;

    private boolean stopped;
    private boolean materialShown = false;
    private boolean loadFinished = false;
    private boolean timeoutReached = false;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            if (loadFinished) {
                if (material != null) {
                    showMaterial();
                } else {
                    showFailView();
                }
            }
        }
    };

    private Runnable failTask = new Runnable() {
        @Override
        public void run() {
            if (!loadFinished || material == null) {
                abandonLoad();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            materialId = intent.getIntExtra(EXTRA_MATERIAL_ID, 0);
            timeoutSeconds = intent.getIntExtra(EXTRA_TIMEOUT_SECONDS, 0);
        }

        if (materialId <= 0 && !isFinishing()) {
            finish();
            return;
        }

        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());

        setContentView(R.layout.activity_lucky_windmill_load);

        rainingView = findViewById(R.id.raining_view);
        loadFailView = findViewById(R.id.load_fail_view);

        closeButton = findViewById(R.id.btn_fail_close);
        retryButton = findViewById(R.id.btn_try_again);

        closeButton.setOnClickListener(new CloseClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));

        if (MediationHolder.getListener() != null) {
            MediationHolder.getListener().onLoaded();
        }

        loadMaterial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        cleanup();
        finish();
    }

    private void cleanup() {
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(failTask);
        MediationFacade.finishMaterialRequest(materialId);
        if (MediationHolder.getListener() != null) {
            if (materialShown) {
                MediationHolder.getListener().onRewarded();
            } else {
                MediationHolder.setListener(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cleanup();
    }

    final void loadMaterial() {
        materialShown = false;
        loadFinished = false;
        timeoutReached = false;

        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(failTask);

        // 至少延迟2s再展示
        mainHandler.postDelayed(timeoutTask, 2000);

        if (timeoutSeconds > 0) {
            mainHandler.postDelayed(failTask, timeoutSeconds * 1000);
        }

        rainingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);

        MediationFacade.requestMaterial2(materialId, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                loadFinished = true;

                IPopupMaterial tmpMaterial = MediationFacade.getPopupMaterial(materialId);
                if (tmpMaterial != null) {
                    material = tmpMaterial;
                }

                if (timeoutReached) {
                    if (material != null) {
                        showMaterial();
                    } else {
                        showFailView();
                    }
                }
            }

            @Override
            public void onFailed() {
                loadFinished = true;

                if (timeoutReached) {
                    showFailView();
                }
            }
        });
    }

    private void showFailView() {
        // 加载素材失败
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(failTask);
        rainingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }

    private void abandonLoad() {
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(failTask);

        MediationFacade.finishMaterialRequest(materialId);
        // 素材加载超时
        showFailView();
    }

    private void showMaterial() {
        if (stopped) {
            return;
        }

        if (!(timeoutReached && material != null)) {
            return;
        }

        mainHandler.removeCallbacks(failTask);

        try {
            material.setOnMaterialClickListener(new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    if (MediationHolder.getListener() != null) {
                        MediationHolder.getListener().onClicked();
                    }
                }
            });
            material.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                @Override
                public void onMaterialClose() {
                    if (MediationHolder.getListener() != null) {
                        MediationHolder.getListener().onClosed();
                        MediationHolder.setListener(null);
                    }
                }
            });
            material.showAsPopup();
            material = null;
            materialShown = true;

            if (MediationHolder.getListener() != null) {
                MediationHolder.getListener().onShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
