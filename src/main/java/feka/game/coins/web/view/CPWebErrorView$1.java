/*
 * Click listener for the back image of CPWebErrorView. onClick wraps itself, the clicked view and
 * a join point in an ErrorViewFirstClickClosure and hands it to ClickAspect. advice holds the
 * action, which invokes the outer view's onClose callback if one is set.
 */
package feka.game.coins.web.view;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.ErrorViewFirstClickClosure;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CPWebErrorView$1 implements View.OnClickListener {
    /**
     * Built once in the static block, then reused by every click to create that click's join
     * point.
     */
    private static JoinPoint.JoinPointSignature signature = null;

    final CPWebErrorView outer;

    CPWebErrorView$1(CPWebErrorView $outer) {
        this.outer = $outer;
    }

    static {
        JoinPointFactory factory = new JoinPointFactory("CPWebErrorView.kt", CPWebErrorView$1.class);
        signature = factory.makeJoinPoint("method-execution", factory.makeMethodSig("11", "onClick", "feka.game.coins.web.view.CPWebErrorView$1", "android.view.View", "it", "", "void"), 22);
    }

    public static final void advice(CPWebErrorView$1 listener, View it, JoinPoint joinpoint) {
        // 返回按钮的点击处理：调用 onClose 回调
        Function0<Unit> producer = listener.outer.getOnClose();
        // onClose is null until setOnClose gives it a value, and it is null again after a detach,
        // so the click then does nothing.
        if (producer != null) {
            Unit unitValue = producer.invoke();
        }
    }

    @Override
    public final void onClick(View it) {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(signature, (Object) this, (Object) this, it);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = new Object[]{this, it, joinPoint};
        ErrorViewFirstClickClosure callback = new ErrorViewFirstClickClosure(args);

        // 将点击交给 ClickAspect 处理
        clickAspect.onClick(callback.linkClosureAndJoinPoint(69648));
    }
}
