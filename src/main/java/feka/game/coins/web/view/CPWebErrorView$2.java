/*
 * Click listener for the retry text of CPWebErrorView, following the same path as the back
 * listener. onClick passes itself, the view and a join point to ClickAspect inside an
 * ErrorViewSecondClickClosure. advice invokes the outer view's onRetry callback when one is
 * present.
 */
package feka.game.coins.web.view;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.ErrorViewSecondClickClosure;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CPWebErrorView$2 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature signature = null;

    /**
     * Kept so that advice reads the view's current onRetry at click time, not the value it had
     * when the listener was made.
     */
    final CPWebErrorView outer;

    CPWebErrorView$2(CPWebErrorView $outer) {
        this.outer = $outer;
    }

    static {
        JoinPointFactory factory = new JoinPointFactory("CPWebErrorView.kt", CPWebErrorView$2.class);
        signature = factory.makeJoinPoint("method-execution", factory.makeMethodSig("11", "onClick", "feka.game.coins.web.view.CPWebErrorView$2", "android.view.View", "it", "", "void"), 25);
    }

    public static final void advice(CPWebErrorView$2 listener, View it, JoinPoint joinpoint) {
        // 重试按钮的点击处理：调用 onRetry 回调
        Function0<Unit> producer = listener.outer.getOnRetry();
        // A null onRetry, before setOnRetry is called or after a detach, makes the click a no-op.
        if (producer != null) {
            Unit unitValue = producer.invoke();
        }
    }

    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(signature, (Object) this, (Object) this, it);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = new Object[]{this, it, joinPoint};
        ErrorViewSecondClickClosure callback = new ErrorViewSecondClickClosure(args);

        // 将点击交给 ClickAspect 处理
        clickAspect.onClick(callback.linkClosureAndJoinPoint(69648));
    }
}
