/*
 * Handles clicks on CPHouseItemView's buy button. Each click is passed to ClickAspect.aroundClick,
 * wrapped in a CPHouseItemViewBuyTask together with a join point. The join point is built from a
 * signature that the static initializer prepares once. onClickAroundBody reads the outer view's
 * bound item, listener and position through CPHouseItemView's static accessors and reports the
 * purchase to that listener.
 */
package feka.game.coins.house.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.CPHouseItemViewBuyTask;
import to.jp.df.download.HouseLevelInfo;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.JoinPoint;

public final class BuyClickListener implements View.OnClickListener {
    private static JoinPoint.JoinPointSignature staticPart = null;
    /**
     * The row this listener belongs to. Item, listener and position are read from it at click
     * time, so a later bind on the same row needs no new listener.
     */
    final CPHouseItemView outer;

    static {
        initStaticPart();
    }

    BuyClickListener(CPHouseItemView $outer) {
        this.outer = $outer;
    }

    private static void initStaticPart() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("CPHouseItemView.kt", BuyClickListener.class);
        // Built once, when the class loads, so every click reuses the same method signature
        // instead of building a new one.
        staticPart = joinPointFactory.makeStaticPart("method-execution", joinPointFactory.makeMethodSignature("11", "onClick", "feka.game.coins.house.widget.CPHouseItemView$initListeners$1", "android.view.View", "it", "", "void"), 104);
    }

    public static final void onClickAroundBody(BuyClickListener this$0, View it, JoinPoint joinPoint) {
        // Nothing happens while the row has no item bound or no listener set. Otherwise the
        // listener gets the bound position and the item's coin price narrowed to int.
        HouseLevelInfo item = CPHouseItemView.itemOf(this$0.outer);
        if (item != null) {
            CPHouseItemView.HouseItemClickListener clickListener = CPHouseItemView.clickListenerOf(this$0.outer);
            if (clickListener != null) {
                clickListener.onItemBuy(CPHouseItemView.positionOf(this$0.outer), (int) item.getCoinPrize());
            }
        }
    }

    // The click runs through ClickAspect, which then calls onClickAroundBody.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(staticPart, this, this, view);
        ClickAspect aspectOf = ClickAspect.aspectOf();
        // The task array carries this listener, the clicked view and the join point, and the
        // aspect then runs the body with those three values.
        aspectOf.aroundClick(new CPHouseItemViewBuyTask(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }
}
