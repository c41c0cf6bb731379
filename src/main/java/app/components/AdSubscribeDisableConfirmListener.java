package app.components;

import android.app.Dialog;
import android.content.DialogInterface;

import to.jp.df.download.ArgParser;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.DialogNeutralAction;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.PrivacyManager;
import to.jp.df.download.mjp;

/** Confirm of the privacy dialog that turns personalised ads off. A click passes ClickAspect, whose closure DialogNeutralAction runs disableAdSubscription. */
public final class AdSubscribeDisableConfirmListener implements DialogInterface.OnClickListener {

    public static void disableAdSubscription(AdSubscribeDisableConfirmListener listener, DialogInterface dialog, int which, mjp joinPoint) {
        PrivacyManager.getInstance(((Dialog) dialog).getContext()).setSubscribeAdEnabled(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] state = {this, dialog, ArgParser.toObject(which),
                JoinPointFactory.makeJoinPointWithArgs(null, this, this, dialog, ArgParser.toObject(which))};
        ClickAspect.getInstance().onDialogClick(new DialogNeutralAction(state).linkClosureAndJoinPoint(69648));
    }
}
