package app.components;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.Ma;
import com.daltedex.ads.naga.core.Ta;
import com.daltedex.ads.naga.core.Xb;
import com.daltedex.ads.naga.core.a;
import com.daltedex.ads.naga.core.c;
import com.daltedex.ads.naga.core.nc;
import com.daltedex.ads.naga.core.oc;
import com.daltedex.ads.naga.core.od;
import com.daltedex.ads.naga.core.qd;
import com.daltedex.ads.naga.core.qh;
import com.daltedex.ads.naga.core.rd;
import com.daltedex.ads.naga.core.sh;
import com.daltedex.ads.naga.core.zh;

import to.jp.df.download.StringDecoder;

public class InterstitialAdActivity extends AppCompatActivity implements Xb.a, qd {

    public boolean canClose;
    public sh adInfo;
    public nc adView;

    public static sh pendingAd;

    public static void start(Context context, sh adSession) {
        if (adSession != null) {
            a.a(adSession, StringDecoder.decode(""));
        }
        pendingAd = adSession;
        Intent intent = new Intent(context, InterstitialAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public rd adController;

    @Override
    public void b() {
        if (adController != null) {
            if (adController.a_4 != null) {
                adController.a_4.onAdExposed();
            }
        }
    }


    @Override
    public void c() {
        if (adController != null) {
            if (adController.a_4 != null) {
                adController.a_4.onAdClicked();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && getApplicationInfo().targetSdkVersion > 26) {
            // API 26 only: switch to the opaque theme
            setTheme(R.style.NagaTheme_NoTranslucent);
        }
        super.onCreate(savedInstanceState);

        adInfo = pendingAd;
        pendingAd = null;

        if (adInfo == null || adInfo.b == null || !(adInfo.f instanceof rd)) {
            qh errorCode = qh.z;
            zh.a().a(errorCode, adInfo);
            finishWithResult(errorCode);
            return;
        }
        a.a(adInfo, StringDecoder.decode(""));
        adController = (rd) adInfo.f;
        adInfo.f = this;

        new Xb(this).a(this, adInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canClose) return true;
            a();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishWithResult(qh errorCode) {
        if (adController != null) {
            adController.a(errorCode);
        }
        finish();
    }

    @Override
    public void a(oc loadResult) {
        adView = (nc) loadResult.getView();
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(0x80000000);
        if (adInfo.b.e.e <= 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            container.addView(adView, lp);
        } else {
            RelativeLayout rlContainer = new RelativeLayout(this);
            adView.setId(Ta.a());

            ImageView btnAction = new ImageView(this);
            btnAction.setId(Ta.a());
            btnAction.setImageBitmap(Ma.l.a());

            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnLP.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
            rlContainer.addView(btnAction, btnLP);

            RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLP.addRule(RelativeLayout.BELOW, btnAction.getId());
            adLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adLP.topMargin = c.a(15.0F, this);

            rlContainer.addView(adView, adLP);

            FrameLayout.LayoutParams flP = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            flP.gravity = Gravity.CENTER;

            container.addView(rlContainer, flP);

            btnAction.setOnClickListener(new od(this));
        }
        setContentView(container);
    }

    @Override
    public void a(qh errorCode) {
        finishWithResult(errorCode);
    }

    @Override
    public void a(boolean canClose) {
        this.canClose = true;
    }

    @Override
    public void a() {
        if (adController != null) {
            if (adController.a_4 != null) {
                adController.a_4.onAdDismiss();
            }
        }
        finish();
    }

}
