package app.components;

import android.app.Dialog;
import android.content.DialogInterface;

import to.jp.df.download.ArgParser;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.DialogDismissAction;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.PrivacyManager;
import to.jp.df.download.mjp;

/** Confirm of the privacy dialog that turns the collection of usage data off. A click passes ClickAspect, whose closure DialogDismissAction runs disableUserDataCollection. */
public final class UserDataDisableConfirmListener implements DialogInterface.OnClickListener {

    public static void disableUserDataCollection(UserDataDisableConfirmListener listener, DialogInterface dialog, int which, mjp joinPoint) {
        PrivacyManager.getInstance(((Dialog) dialog).getContext()).setUsageCollectEnabled(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] state = {this, dialog, ArgParser.toObject(which),
                JoinPointFactory.makeJoinPointWithArgs(null, this, this, dialog, ArgParser.toObject(which))};
        ClickAspect.getInstance().onDialogClick(new DialogDismissAction(state).linkClosureAndJoinPoint(69648));
    }
}
