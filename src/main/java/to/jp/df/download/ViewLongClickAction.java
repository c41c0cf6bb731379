package to.jp.df.download;

import android.view.View;

import to.jp.df.download.mjp;
import ui.settings.PageClickListener;

public class ViewLongClickAction extends ActionTask {
    public ViewLongClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the original click body with the captured arguments
        Object[] state = this.state;
        PageClickListener.handleClick((PageClickListener) state[0], (View) state[1], (mjp) state[2]);
        return null;
    }
}
