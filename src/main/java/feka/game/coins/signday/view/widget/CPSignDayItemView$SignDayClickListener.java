/*
 * Forwards a tap on one daily sign-in item to that item's listener, but only when the item is not
 * yet signed and its date name matches TimeFormatter.formatNowAlt(). onClick does no checking
 * itself. It builds a join point from the static signature prepared when the class loads, packs
 * itself, the view and that join point into an array, and hands a SignDayItemBindTask made from
 * them to the ClickAspect singleton. handleClick takes those same three values and reads the
 * owning item view's item, day and listener through its static accessors at click time, so a later
 * bind or listener change is seen.
 */
package feka.game.coins.signday.view.widget;

import android.text.TextUtils;
import android.view.View;

import feka.game.coins.signday.model.bean.CPDailySignItem;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.TimeFormatter;
import to.jp.df.download.SignDayItemBindTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

/**
 * 每日签到子项View的点击监听
 */
public final class CPSignDayItemView$SignDayClickListener implements View.OnClickListener {

    /**
     * The item view this listener is attached to; every test in handleClick reads that view's
     * current state through it.
     */
    final CPSignDayItemView itemView;

    /**
     * Shared by all instances and assigned by the static initializer, which runs before any
     * onClick call.
     */
    private static JoinPoint.JoinPointSignature joinPoint = null;

    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("CPSignDayItemView.kt", CPSignDayItemView$SignDayClickListener.class);
        joinPoint =
                joinPointFactory.createMethodExecution("method-execution",
                joinPointFactory.createSignature("11", "onClick", "feka.game.coins.signday.view.widget.CPSignDayItemView$initListeners$1", "android.view.View", "it", "", "void"),
                        182);
    }

    CPSignDayItemView$SignDayClickListener(CPSignDayItemView cPSignDayItemView) {
        super();
        this.itemView = cPSignDayItemView;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint makeJoinPoint = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect aspectOf = ClickAspect.getInstance();
        Object[] objArr = {this, view, makeJoinPoint};
        aspectOf.onClick(new SignDayItemBindTask(objArr).linkClosureAndJoinPoint(0x11010));
    }

    // 仅当点击的是今天且未签到的子项时通知监听器
    public static final void handleClick(CPSignDayItemView$SignDayClickListener mSignDayClickListener, View view, JoinPoint joinpoint) {
        CPDailySignItem cpDailySignItem;
        CPSignDayItemView.ItemClickListener itemClickListener;
        String dateName;
        // All four conditions must hold: an item is bound, it is not signed, its date name equals
        // the formatNowAlt() string, and a listener is set. A tap on an item failing any one of
        // them does nothing.
        if(CPSignDayItemView.getItem(mSignDayClickListener.itemView) != null&&(cpDailySignItem = CPSignDayItemView.getItem(mSignDayClickListener.itemView))!=null&&!cpDailySignItem.isSigned()
                &&TextUtils.equals(CPSignDayItemView.getItem(mSignDayClickListener.itemView)==null?null:CPSignDayItemView.getItem(mSignDayClickListener.itemView).getDateName(), TimeFormatter.formatNowAlt())&&(itemClickListener = CPSignDayItemView.getClickListener(mSignDayClickListener.itemView)) != null){
            int day = CPSignDayItemView.getDay(mSignDayClickListener.itemView);
            CPDailySignItem item = CPSignDayItemView.getItem(mSignDayClickListener.itemView);
            if(item == null) {
                dateName = null;
            }else {
                dateName = item.getDateName();
            }
            // When this line runs, dateName already equals the formatNowAlt() result, so the
            // fallback is only taken when both are null.
            itemClickListener.onDaySelected(day, dateName==null ? TimeFormatter.formatNowAlt():dateName);
        }
    }

}
