package app.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.gyf.immersionbar.ImmersionBar;

import feka.game.coins.R;
import feka.game.coins.common.base.CBaseActivity;

import java.util.HashMap;

import to.jp.df.download.AdEventTracker;
import to.jp.df.download.Checks;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.PrivacyClickInvoker;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.Label;
import to.jp.df.download.StringDecoder;

@Label(value = "CPUserPrivacyActivity")
public final class CPUserPrivacyActivity extends CBaseActivity implements View.OnClickListener {

    private HashMap viewCache17;
    /**
     * Built once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.JoinPointSignature clickJoinPoint = null;

    static {
        initJoinPoints();
    }
    /**
     * Assigned in onCreate from the tracker lookup. handleClick checks it before each use.
     */
    public AdEventTracker presenter;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache17 == null) {
            this.viewCache17 = new HashMap();
        }

        View view = (View) viewCache17.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache17.put(id, view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_user_privacy);
        ImmersionBar mImmerSionBar = ImmersionBar.with(this);
        Checks.checkNotNullExpressionValue(mImmerSionBar, StringDecoder.decode(""));
        // Sets a white status bar with dark icons and keeps content clear of system windows. The
        // settings take effect when init runs last.
        mImmerSionBar.statusBarColor(R.color.white);
        mImmerSionBar.fitsSystemWindows(true);
        mImmerSionBar.statusBarDarkFont(true);
        mImmerSionBar.init();
        AdEventTracker tracker = bbase.ffl().fff(StringDecoder.decode(""));
        Checks.checkNotNullExpressionValue(tracker, StringDecoder.decode(""));
        presenter = tracker;
        bindClickListeners();
    }

    /**
     * All four views share this activity as their listener, so onClick cannot tell them apart;
     * handleClick does so by view id.
     */
    private final void bindClickListeners() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener((View.OnClickListener) this);
        ((FrameLayout) findCachedView(R.id.item_privacy_policy)).setOnClickListener((View.OnClickListener) this);
        ((FrameLayout) findCachedView(R.id.item_user_agreement)).setOnClickListener((View.OnClickListener) this);
        ((FrameLayout) findCachedView(R.id.item_copy_right)).setOnClickListener((View.OnClickListener) this);
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CPUserPrivacyActivity.kt", CPUserPrivacyActivity.class);
        // Describes a public void onClick(View v) method for the join point created on each click.
        clickJoinPoint = factory.makeStaticJoinPoint("method-execution", factory.makeMethodSignature("1", "onClick", "feka.game.coins.me.view.CPUserPrivacyActivity", "android.view.View", "v", "", "void"), 42);
    }

    public static final void handleClick(CPUserPrivacyActivity activity, View view, JoinPoint joinPoint) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId == null || viewId != R.id.item_privacy_policy) {
            if (viewId == null || viewId != R.id.item_user_agreement) {
                if (viewId == null || viewId != R.id.item_copy_right) {
                    if (viewId != null && viewId == R.id.iv_back) {
                        activity.finish();
                    }
                } else {
                    CopyrightActivity.Companion.start((Activity) activity);
                }
            } else {
                AdEventTracker tracker = activity.presenter;
                if (tracker == null) {
                    Checks.throwNullError(StringDecoder.decode(""));
                }

                tracker.reportClick();
            }
        } else {
            AdEventTracker tracker = activity.presenter;
            if (tracker == null) {
                Checks.throwNullError(StringDecoder.decode(""));
            }

            tracker.reportClose();
        }

    }

    @Override
    public void onClick(View view) {
        // Click handling goes through the aspect instead of running directly. The activity, the
        // view and the join point are packed in the order handleClick expects.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.getInstance();
        Object[] args = new Object[]{this, view, joinPoint};
        aspect.onClick(new PrivacyClickInvoker(args).linkClosureAndJoinPoint(69648));
    }
}
