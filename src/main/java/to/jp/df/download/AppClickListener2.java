package to.jp.df.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class AppClickListener2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final EmailFeedbackChooser.AppAdapter adapter;
    final EmailFeedbackChooser.AppViewHolder holder;

    static {
        initJoinPoints();
    }

    AppClickListener2(EmailFeedbackChooser.AppAdapter adapter, EmailFeedbackChooser.AppViewHolder applicationViewHolder) {
        this.adapter = adapter;
        this.holder = applicationViewHolder;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory;
        joinPoint = (factory = new JoinPointFactory("CusEmailFeedbackChooser.kt", AppClickListener2.class))
                .makeStaticPart("method-execution",
                factory.makeMethodSignature("11", "onClick", "feka.game.coins.utils.CusEmailFeedbackChooser$AppAdapter$onBindViewHolder$1",
                "android.view.View", "it", "", "void"), 181);
    }

    static final void handleAppClick(AppClickListener2 appClickListener, View view, JoinPoint point) {
        String packageName = ((ApplicationInfo) EmailFeedbackChooser.AppAdapter.getApps(appClickListener.adapter)
                .get(appClickListener.holder.getAdapterPosition())).packageName;
        EmailFeedbackChooser chooser = appClickListener.adapter.getChooser();
        Context context = EmailFeedbackChooser.AppAdapter.getContext(appClickListener.adapter);
        Intrinsics.checkExpressionValueIsNotNull(packageName, StringDecoder.decode(""));
        EmailFeedbackChooser.sendFromChooser(chooser, context, packageName, EmailFeedbackChooser.getEmail(appClickListener.adapter.getChooser()));
        BottomSheetDialog dialog = EmailFeedbackChooser.getDialog(appClickListener.adapter.getChooser());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Routes the click through the click aspect, which runs handleAppClick.
    @Override
    public final void onClick(View view) {
        JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
        ClickAspect instance = ClickAspect.getInstance();
        Object[] arguments = new Object[]{this, view, point};
        instance.onClick(new AppClickTask(arguments).linkClosureAndJoinPoint(69648));
    }
}
