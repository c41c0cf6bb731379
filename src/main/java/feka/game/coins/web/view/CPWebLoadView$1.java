/*
 * Shared, stateless click listener set on CPWebLoadView. onClick routes the click through
 * ClickAspect inside a LoadViewClickClosure, and advice does nothing, so the view simply takes the
 * click.
 */
package feka.game.coins.web.view;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.LoadViewClickClosure;

public final class CPWebLoadView$1 implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature signature = null;
    /**
     * Created once in the static block, after signature, so every CPWebLoadView shares this one
     * listener.
     */
    public static final CPWebLoadView$1 INSTANCE;

    static {
        JoinPointFactory factory = new JoinPointFactory("CPWebLoadView.kt", CPWebLoadView$1.class);
        signature = factory.makeJoinPoint("method-execution", factory.makeMethodSig("11", "onClick", "feka.game.coins.web.view.CPWebLoadView$3", "android.view.View", "it", "", "void"), 43);
        INSTANCE = new CPWebLoadView$1();
    }

    CPWebLoadView$1() {
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(signature, (Object) this, (Object) this, view);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        // The argument order is listener, view, join point, the same order as the parameters of
        // advice.
        Object[] arrayOfObject = new Object[]{this, view, joinPoint};
        LoadViewClickClosure callbackA = new LoadViewClickClosure(arrayOfObject);  // 创建一个 callbackA

        clickAspect.onClick(callbackA.linkClosureAndJoinPoint(69648));  // 将点击交给 ClickAspect 处理
    }

    // CPWebLoadView 的点击响应，不做任何处理
    public static final void advice(CPWebLoadView$1 listener, View view, JoinPoint joinPoint) {
    }

}
