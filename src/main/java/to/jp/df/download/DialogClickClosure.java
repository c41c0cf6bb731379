/*
 * run unpacks the captured handler, dialog, chosen index and join point from state. It forwards
 * them to GoogleHandle.onAccountChosen, converting the boxed index back to an int.
 */
package to.jp.df.download;

import android.content.DialogInterface;

public class DialogClickClosure extends Closure {
    public DialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoogleHandle.onAccountChosen((GoogleHandle) state[0], (DialogInterface) state[1], ArgParser.toInt(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
