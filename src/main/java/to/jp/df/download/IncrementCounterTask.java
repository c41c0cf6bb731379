package to.jp.df.download;

import android.content.SharedPreferences;

/** Around-advice closure that runs the original SharedPreferences apply() of Reporter2. */
public class IncrementCounterTask extends ActionTask {
    public IncrementCounterTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Reporter2.applyIncrement((SharedPreferences.Editor) state[0], (JoinPoint) state[1]);
        return null;
    }
}
