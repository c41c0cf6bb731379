package to.jp.df.download;

import android.content.SharedPreferences;

/** Around-advice closure that runs the original SharedPreferences apply() of Reporter2. */
public class DecrementCounterTask extends ActionTask {
    public DecrementCounterTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Reporter2.applyDecrement((SharedPreferences.Editor) state[0], (JoinPoint) state[1]);
        return null;
    }
}
