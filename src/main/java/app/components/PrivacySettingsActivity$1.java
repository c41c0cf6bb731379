package app.components;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ViewLongClickAction;

public class PrivacySettingsActivity$1 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature clickPointcut = null;

    PrivacySettingsActivity$1(PrivacySettingsActivity that) {
        this.activity = that;
    }

    final PrivacySettingsActivity activity;

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("PrivacySettingsActivity.java", PrivacySettingsActivity$1.class);
        PrivacySettingsActivity$1.clickPointcut = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("1", "onClick", "com.daltedex.tark.privacy.PrivacySettingsActivity$1", "android.view.View", "v", "", "void"), 49);
    }

    public static final void finishActivity(PrivacySettingsActivity$1 ajc$this, View v, JoinPoint jp) {
        ajc$this.activity.finish();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = JoinPointFactory.makeJoinPointWithArg(PrivacySettingsActivity$1.clickPointcut, this, this, v);
        ClickAspect.getInstance().onClick(new ViewLongClickAction(new Object[] { this, v, jp }).linkClosureAndJoinPoint(69648));
    }

    static {
        PrivacySettingsActivity$1.initJoinPoints();
    }
}
