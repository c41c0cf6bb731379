/*
 * Click listener for the guide's button. It drives a four-step state machine kept in
 * FightGuideView's curState. Each click reads the current step and moves to the next one. It
 * updates the arrow, message and button label, then reports the new step through cbStateChanged.
 * Step 4 does not advance: a click there calls cbGuideComplete, and the state stays 4 until
 * resetGuide sets it back to 1.
 */
package feka.game.coins.fight.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import feka.game.coins.R;

import to.jp.df.download.ClickAspect;
import kotlin.jvm.functions.Function1;
import to.jp.df.download.FightGuideTask;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FightGuideView$1 implements View.OnClickListener {

    private static JoinPoint.JoinPointSignature joinPoint0 = null;

    /**
     * The guide view whose state, child views and callbacks this listener uses.
     */
    final FightGuideView outer;

    static {
        initJoinPoints();
    }

    FightGuideView$1(FightGuideView fightGuideView) {
        this.outer = fightGuideView;
    }

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("FightGuideView.kt", FightGuideView$1.class);
        joinPoint0 = joinPointFactory.createJoinPoint("method-execution", joinPointFactory.createSignature("11", "onClick", "feka.game.coins.fight.view.widget.FightGuideView$1", "android.view.View", "it", "", "void"), 29);
    }

    // Advances the guide one step per click; the last step completes it.
    public static final void onClickBody(FightGuideView$1 listener, View view, JoinPoint joinPoint) {
        // Starting at 1, three clicks pass through 2 and 3 to 4, each firing cbStateChanged with
        // the new value. A fourth click fires cbGuideComplete only. Any other state value does
        // nothing.
        switch (listener.outer.getCurState()) {
            case 1: {
                // The state is updated before the callback, so cbStateChanged receives the new
                // step, 2 here.
                listener.outer.setCurState(2);
                ImageView arrow = (ImageView) listener.outer.findCachedView(R.id.iv_arrow);
                if (arrow != null) {
                    // 8 is GONE; the arrow stays hidden for steps 2 and 3.
                    arrow.setVisibility(8);
                }
                ((TextView) listener.outer.findCachedView(R.id.tv)).setText(R.string.fight_guide_2);
                ((TextView) listener.outer.findCachedView(R.id.btn)).setText(R.string.fight_guide_btn);
                Function1<Integer, Unit> cbStateChanged = listener.outer.getCbStateChanged();
                if (cbStateChanged != null) {
                    Unit result = cbStateChanged.invoke(listener.outer.getCurState());
                }
                break;
            }
            case 2: {
                listener.outer.setCurState(3);
                ImageView arrow = (ImageView) listener.outer.findCachedView(R.id.iv_arrow);
                if (arrow != null) {
                    arrow.setVisibility(8);
                }
                ((TextView) listener.outer.findCachedView(R.id.tv)).setText(R.string.fight_guide_3);
                ((TextView) listener.outer.findCachedView(R.id.btn)).setText(R.string.fight_guide_btn);
                Function1<Integer, Unit> cbStateChanged = listener.outer.getCbStateChanged();
                if (cbStateChanged != null) {
                    Unit result = cbStateChanged.invoke(listener.outer.getCurState());
                }
                break;
            }
            case 3: {
                listener.outer.setCurState(4);
                ImageView arrow = (ImageView) listener.outer.findCachedView(R.id.iv_arrow);
                // Step 4 is the only step that shows the arrow (0 is VISIBLE), and its button
                // label switches to the start text.
                if (arrow != null) {
                    arrow.setVisibility(0);
                }
                ((TextView) listener.outer.findCachedView(R.id.tv)).setText(R.string.fight_guide_4);
                ((TextView) listener.outer.findCachedView(R.id.btn)).setText(R.string.fight_guide_btn_start);
                Function1<Integer, Unit> cbStateChanged = listener.outer.getCbStateChanged();
                if (cbStateChanged != null) {
                    Unit result = cbStateChanged.invoke(listener.outer.getCurState());
                }
                break;
            }
            case 4: {
                // Completion leaves curState unchanged, so any further click calls cbGuideComplete
                // again.
                Function0<Unit> cbGuideComplete = listener.outer.getCbGuideComplete();
                if (cbGuideComplete != null) {
                    Unit result = cbGuideComplete.invoke();
                }
                break;
            }
            default:
                break;
        }
    }

    // The click is routed through the click aspect, which runs onClickBody.
    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.createCall(joinPoint0, this, this, view);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        clickAspect.aroundClick(new FightGuideTask(args).linkClosureAndJoinPoint(69648));
    }
}
