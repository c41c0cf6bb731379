package to.jp.df.download;

import android.content.DialogInterface;

import to.jp.df.download.mjp;
import app.components.AdSubscribeDisableConfirmListener;

public class DialogNeutralAction extends ActionTask {
    public DialogNeutralAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the original click body with the captured arguments
        Object[] state = this.state;
        AdSubscribeDisableConfirmListener.disableAdSubscription((AdSubscribeDisableConfirmListener) state[0], (DialogInterface) state[1], ArgParser.toInt(state[2]), (mjp) state[3]);
        return null;
    }
}
