package to.jp.df.download;

import android.view.View;

import checkin.widget.CheckInPanel.CheckInClickListener;

// Around-advice closure that runs the original click handler
public class SignDayAdBindTask extends ClosureBase {
    public SignDayAdBindTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckInClickListener.handleClick((CheckInClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
