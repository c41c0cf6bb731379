/*
 * Handles clicks on the onboarding button in two steps. Each click passes through ClickAspect with
 * a join point built from a signature made once. handleClick reads the activity's canExit flag. On
 * the first click it logs an event, asks the presenter to dismiss and sets the flag to false. On
 * the next click it logs an event, posts a coin-update message, adds two rewards and closes the
 * activity.
 */
package app.components;

import android.view.View;

import feka.game.coins.common.CommonEventMsg;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.NewGuideButtonClickInvoker;
import to.jp.df.download.EventBus;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.MessagePresenter;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.RewardManager;

public final class NewGuideButtonListener implements View.OnClickListener {

    private static JoinPoint.JoinPointSignature clickJoinPoint = null;
    /**
     * The activity's private state is reached only through its static accessors.
     */
    final CPNewUserGuideActivity activity;


    static {
        initJoinPoints();
    }

    NewGuideButtonListener(CPNewUserGuideActivity activity) {
        super();
        this.activity = activity;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CPNewUserGuideActivity.kt", NewGuideButtonListener.class);
        clickJoinPoint = factory.makeStaticJoinPoint("method-execution", factory.makeMethodSignature("11", "onClick", "feka.game.coins.newguide.CPNewUserGuideActivity$initListeners$1", "android.view.View", "", "", "void"), 85);
    }

    public static final void handleClick(NewGuideButtonListener buttonListener, View view, JoinPoint joinPoint) {

        // canExit starts true, so the first click always takes this branch.
        if (CPNewUserGuideActivity.isCanExit(buttonListener.activity)) {
            buttonListener.activity.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            MessagePresenter presenter = CPNewUserGuideActivity.getPresenter(buttonListener.activity);
            if (presenter != null) {
                presenter.dismiss();
            }
            // This branch runs only when the flag is true, so the negation always stores false.
            CPNewUserGuideActivity.setCanExit(buttonListener.activity, !(CPNewUserGuideActivity.isCanExit(buttonListener.activity)));
        } else {
            buttonListener.activity.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            EventBus.INSTANCE.post(CommonEventMsg.COIN_INFO_UPDATE);
            // Adds two rewards, of 10000 and of 5, each under its own decoded key.
            RewardManager.addReward$default(RewardManager.INSTANCE, Float.valueOf(10000), StringDecoder.decode(""), false, 4, null);
            RewardManager.addReward$default(RewardManager.INSTANCE, Float.valueOf(5), StringDecoder.decode(""), false, 4, null);
            // The activity closes only after both rewards are added.
            buttonListener.activity.closeActivity();
        }
    }

    @Override
    public final void onClick(View view) {
        NewGuideButtonListener buttonListener = this;
        // The listener serves as both this and target of the join point, and the view is the click
        // argument.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, buttonListener, buttonListener, view);
        ClickAspect instance = ClickAspect.getInstance();

        Object[] args = new Object[]{buttonListener, view, joinPoint};
        instance.onClick(new NewGuideButtonClickInvoker(args).linkClosureAndJoinPoint(69648));
    }
}
