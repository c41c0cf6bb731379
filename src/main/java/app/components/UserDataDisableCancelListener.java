package app.components;

import android.content.DialogInterface;

import to.jp.df.download.ArgParser;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.DialogOkAction;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.mjp;

/** Cancel of the privacy dialog that would turn the collection of usage data off: the setting stays. A click passes ClickAspect, whose closure DialogOkAction runs noopUserDataCancel. */
public final class UserDataDisableCancelListener implements DialogInterface.OnClickListener {

    public static void noopUserDataCancel(UserDataDisableCancelListener listener, DialogInterface dialog, int which, mjp joinPoint) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] state = {this, dialog, ArgParser.toObject(which),
                JoinPointFactory.makeJoinPointWithArgs(null, this, this, dialog, ArgParser.toObject(which))};
        ClickAspect.getInstance().onDialogClick(new DialogOkAction(state).linkClosureAndJoinPoint(69648));
    }
}
