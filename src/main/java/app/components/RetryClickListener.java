package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.MediationHolder;
import to.jp.df.download.PolicyClickTask;

public class RetryClickListener implements View.OnClickListener {
    final LuckyWindmillLoadActivity activity;

    private static JoinPoint.JoinPointSignature joinPoint = null;
    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("LuckyWindmillLoadActivity.java", RetryClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.daltedex.tark.windmill.LuckyWindmillLoadActivity$4", "android.view.View", "v", "", "void"), 92);
    }

    static {
        initJoinPoint();
    }

    RetryClickListener(LuckyWindmillLoadActivity activity) {
        this.activity = activity;
    }

    public static final void onClickAdvice(RetryClickListener retryClickListener, View view, JoinPoint joinPoint) {
        retryClickListener.activity.loadMaterial();
        if (MediationHolder.getListener() != null) {
            MediationHolder.getListener().onFailed();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint currentJoinPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
        ClickAspect.getInstance().onClick(new PolicyClickTask(new Object[]{this, v, currentJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
