package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ViewTaskFour;

public class CloseClickListener implements View.OnClickListener {
    final LuckyWindmillLoadActivity activity;

    private static JoinPoint.JoinPointSignature joinPoint = null;
    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("LuckyWindmillLoadActivity.java", CloseClickListener.class);
        joinPoint = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.daltedex.tark.windmill.LuckyWindmillLoadActivity$3", "android.view.View", "v", "", "void"), 84);
    }

    static {
        initJoinPoint();
    }

    CloseClickListener(LuckyWindmillLoadActivity activity) {
        this.activity = activity;
    }

    public static final void onClickAdvice(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        if (!closeClickListener.activity.isFinishing()) {
            closeClickListener.activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint currentJoinPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
        ClickAspect.getInstance().onClick(new ViewTaskFour(new Object[]{this, v, currentJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}
