/*
 * Handles a tap on one app tile in the email chooser grid. onClick packs the listener, the tapped
 * view and a join point built from the shared static signature into a ClickInvocation and passes
 * it to the ClickAspect singleton; ClickInvocation.run then calls onItemClicked with those three
 * values. onItemClicked finds the tapped app, sends the feedback email to that app's package and
 * closes the chooser. The static block builds the signature once, when the class loads, so it
 * exists before any click.
 */
package to.jp.df.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.content.pm.ApplicationInfo;

class AppClickListener implements View.OnClickListener {

    final EmailFeedback.AppAdapter adapter;

    final RecyclerView.ViewHolder holder;

    final EmailFeedback emailFeedback;

    AppClickListener(EmailFeedback.AppAdapter adapter, RecyclerView.ViewHolder holder, EmailFeedback emailFeedback) {
        this.adapter = adapter;
        this.holder = holder;
        this.emailFeedback = emailFeedback;
    }

    private static JoinPoint.JoinPointSignature joinPoint = null;

    private static void initJoinPoints() {
        JoinPointFactory makeJP = new JoinPointFactory("EmailChooser.java", AppClickListener.class);

        joinPoint = makeJP.makeMethodExecution("method-execution", makeJP.makeMethodSignature("1", "onClick", "com.daltedex.business.utils.EmailChooser$AppAdapter$1", "android.view.View", "v", "", "void"), 219);
    }

    static {
        initJoinPoints();
    }

    static final void onItemClicked(AppClickListener mthis, View v, JoinPoint jp) {
        // The position is read at click time rather than bind time, so it matches the row's
        // current place in the list.
        final int index = mthis.holder.getAdapterPosition();
        ApplicationInfo app = mthis.adapter.appList.get(index);
        mthis.emailFeedback.sendEmail(mthis.adapter.adapterContext, app.packageName, mthis.emailFeedback.feedbackTitle);
        // The sheet is closed after sendEmail returns, whether the intent started or not, because
        // sendEmail catches start failures itself.
        mthis.emailFeedback.chooserDialog.dismiss();
    }

    // The click body runs through the aspect, which invokes onItemClicked via ClickInvocation.
    @Override
    public void onClick(View v) {
        JoinPoint linkClosure = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.getInstance();
        // The order matters: ClickInvocation.run casts element 0 to AppClickListener, element 1 to
        // View and element 2 to JoinPoint.
        Object[] args = new Object[]{this, v, linkClosure};
        ClickInvocation task = new ClickInvocation(args);
        aspect.onClick(task.linkClosureAndJoinPoint(69648));
    }
}
