/*
 * Lets the user send a feedback email through an installed mail app. The constructor queries the
 * activities that handle a fixed intent, stores each one's ApplicationInfo in appList, and builds
 * a bottom-sheet dialog whose grid lists those apps. Tapping a grid entry goes through
 * AppClickListener2, which can reach the chooser through getChooser and the static accessors. send
 * chooses the path: a toast with the address when no app matched, a direct launch when exactly one
 * did, and the dialog otherwise. launchEmailIntent fills in the subject, the recipient and a body
 * of device and app details, and aims the intent at the chosen package.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.business.bbase;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import feka.game.coins.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.TypeCastException;

public final class EmailFeedbackChooser {
    /**
     * launchEmailIntent compares subject against this value, and rewrites subject to include the
     * app name only while the two are equal.
     */
    private static final String defaultSubject = StringDecoder.decode("");

    public static final Companion Companion = new Companion(null);
    private String subject;
    /**
     * Filled once during construction; send reads it to choose a path, and the adapter gets this
     * same list object.
     */
    private List<ApplicationInfo> appList;
    private final Context context;
    private final String email;
    /**
     * Stays null only if construction failed before it was assigned; send checks for null before
     * showing it.
     */
    private BottomSheetDialog dialog;
    /**
     * Nothing in this class assigns a header other than the empty default set in
     * launchEmailIntent, so the body normally starts with blank lines.
     */
    private String header;
    /**
     * Cached from versionName on the first launch that finds one. While it is null, Java string
     * concatenation writes "null" into the body.
     */
    private String appVersion;

    public EmailFeedbackChooser(Context context, String email) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(email, StringDecoder.decode(""));
        this.context = context;
        this.email = email;
        this.subject = StringDecoder.decode("");
        // Runs in the constructor, so appList and dialog exist before send or any accessor is
        // used; constructing the chooser therefore queries PackageManager and inflates views.
        this.loadAppsAndBuildDialog();
    }

    /**
     * These static accessors let code outside the class, such as the click listener, reach the
     * private dialog, the email address and the launch method.
     */
    public static final BottomSheetDialog getDialog(EmailFeedbackChooser chooser) {
        return chooser.dialog;
    }

    public static final String getEmail(EmailFeedbackChooser chooser) {
        return chooser.email;
    }

    public static final void sendFromChooser(EmailFeedbackChooser chooser, Context context, String clickPackageName, String email) {
        chooser.launchEmailIntent(context, clickPackageName, email);
    }

    private final void loadAppsAndBuildDialog() {
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")));
        PackageManager packageManager = this.context.getPackageManager();
        // Each matching activity adds its owning app, so an app with two matching activities
        // appears twice in the list and in the grid.
        List resolvedApps = packageManager.queryIntentActivities(intent, 65536);
        this.appList = (List) (new ArrayList());
        Iterator iterator = resolvedApps.iterator();

        List<ApplicationInfo> apps;
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            apps = this.appList;
            if (apps == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
            }

            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
            Intrinsics.checkExpressionValueIsNotNull(applicationInfo, StringDecoder.decode(""));
            ApplicationInfo it = applicationInfo;
            apps.add(it);
        }

        // Inflated without a parent. The root must be a LinearLayout that contains recycler_view;
        // a null root throws before any cast.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.email_chooser_layout, null, false);
        if (rootView == null) {
            throw new TypeCastException(StringDecoder.decode(""));
        } else {
            LinearLayout dialogContentView = (LinearLayout) rootView;
            RecyclerView recyclerView = (RecyclerView) dialogContentView.findViewById(R.id.recycler_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, StringDecoder.decode(""));
            // Four columns of app icons.
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
            Context adapterContext = this.context;
            apps = this.appList;
            if (apps == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
            }

            recyclerView.setAdapter(new AppAdapter(adapterContext, apps));
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.context);
            bottomSheetDialog.setContentView((View) dialogContentView);
            this.dialog = bottomSheetDialog;
        }
    }

    public final void setSubject(String subject) {
        Intrinsics.checkParameterIsNotNull(subject, StringDecoder.decode(""));
        this.subject = subject;
    }

    /**
     * Builds the email intent and starts it in clickPackageName. A failed package or resource
     * lookup is printed and skipped, which leaves subject and appVersion unchanged. A failed
     * startActivity is also only printed, so the user sees nothing happen.
     */
    private final void launchEmailIntent(Context context, String clickPackageName, String email) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // Only the first non-empty versionName is stored; later calls reuse it.
                if (TextUtils.isEmpty(this.appVersion) && !TextUtils.isEmpty(packageInfo.versionName)) {
                    this.appVersion = packageInfo.versionName;
                }

                // A subject set through setSubject no longer equals the default, so it is sent as
                // given. After the first rewrite the subject stops matching too, so it is not
                // rebuilt on later sends.
                if (Intrinsics.areEqual((Object) defaultSubject, (Object) this.subject)) {
                    // A labelRes of 0 makes getString throw Resources.NotFoundException; the
                    // handler below catches it and the default subject is kept.
                    String appName = context.getString(packageInfo.applicationInfo.labelRes);
                    if (!TextUtils.isEmpty(appName)) {
                        Formats formats = Formats.INSTANCE;
                        String format = StringDecoder.decode("");
                        Object[] formatArgs = new Object[]{appName, defaultSubject};
                        // The format receives two arguments, appName first and defaultSubject
                        // second.
                        String formatted = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
                        Intrinsics.checkExpressionValueIsNotNull(formatted, StringDecoder.decode(""));
                        this.subject = formatted;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // A null or empty header becomes empty, so the body does not begin with "null".
        if (TextUtils.isEmpty(this.header)) {
            this.header = "";
        }

        String header = this.header;
        String businessLabel = StringDecoder.decode("");
        String businessInfo = bbase.fen();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String versionLabel = StringDecoder.decode("");
        String appVersion = this.appVersion;
        String sdkLabel = StringDecoder.decode("");
        int sdkInt = Build.VERSION.SDK_INT;
        String timeLabel = StringDecoder.decode("");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, StringDecoder.decode(""));
        long timeInMillis = calendar.getTimeInMillis();
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + email));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), new String[]{email});
        intent.putExtra(StringDecoder.decode(""), this.subject);
        // The body is the header, then a run of blank lines left for the user's text, then
        // labelled lines with business info, manufacturer, model and OS release, app version, SDK
        // level, and the current time in epoch milliseconds.
        intent.putExtra(StringDecoder.decode(""),
                header + "\n\n\n\n\n\n\n\n\n\n\n\n" + businessLabel + businessInfo + "\n" + manufacturer + " " + model + " " + release + "\n"
                + versionLabel + appVersion + "\n" + sdkLabel + sdkInt + "\n" + timeLabel + timeInMillis);
        intent.setFlags(268435456);
        // setPackage limits resolution to the tapped app, so no system chooser appears. If that
        // app cannot take the intent, the exception is caught and printed below.
        intent.setPackage(clickPackageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With zero apps a toast shows the error text followed by the address. With exactly one app it
     * launches directly. With two or more it shows the dialog, and if showing throws it falls back
     * to launching the first app in the list.
     */
    public final void send() {
        List<ApplicationInfo> apps = this.appList;
        if (apps == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
        }

        if (apps.size() == 0) {
            // The text is the feedback_error string, a space, then the address, so the user can
            // still write to it by hand.
            Toast toast = Toast.makeText(this.context, this.context.getString(R.string.feedback_error) + ' ' + this.email, 1);
            toast.show();
        } else {

            apps = this.appList;
            if (apps == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
            }

            // With a single candidate the dialog is skipped and that app is opened directly.
            if (apps.size() == 1) {
                Context launchContext = this.context;
                apps = this.appList;
                if (apps == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
                }

                String packageName = apps.get(0).packageName;
                Intrinsics.checkExpressionValueIsNotNull(packageName, StringDecoder.decode(""));
                this.launchEmailIntent(launchContext, packageName, this.email);
            } else {
                try {
                    BottomSheetDialog bottomSheetDialog = this.dialog;
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.show();
                    }
                } catch (Exception e) {
                    // Fallback: when the dialog cannot be shown, the first listed app is used
                    // instead of failing silently.
                    e.printStackTrace();
                    Context launchContext = this.context;
                    apps = this.appList;
                    if (apps == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(""));
                    }

                    String packageName = apps.get(0).packageName;
                    Intrinsics.checkExpressionValueIsNotNull(packageName, StringDecoder.decode(""));
                    this.launchEmailIntent(launchContext, packageName, this.email);
                }

            }
        }
    }

    /**
     * An inner, non-static adapter, so that getChooser can return the enclosing chooser. It binds
     * each entry's icon and label and gives each holder a click listener.
     */
    final class AppAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<ApplicationInfo> apps;

        private final PackageManager packageManager;

        public AppAdapter(Context context, List<? extends ApplicationInfo> apps) {
            super();
            Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
            Intrinsics.checkParameterIsNotNull(apps, StringDecoder.decode(""));
            this.context = context;
            this.apps = (List<ApplicationInfo>) apps;
            PackageManager manager = this.context.getPackageManager();
            Intrinsics.checkExpressionValueIsNotNull(manager, StringDecoder.decode(""));
            this.packageManager = manager;
        }

        public static final Context getContext(EmailFeedbackChooser.AppAdapter adapter) {
            return adapter.context;
        }

        public static final List getApps(EmailFeedbackChooser.AppAdapter adapter) {
            return adapter.apps;
        }

        // Lets click listeners outside this class reach the owning chooser.
        final EmailFeedbackChooser getChooser() {
            return EmailFeedbackChooser.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.inflateViewHolder(parent, viewType);
        }

        public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, StringDecoder.decode(""));
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_email_layout, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, StringDecoder.decode(""));
            return new AppViewHolder(view);
        }

        public void bindViewHolder(AppViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, StringDecoder.decode(""));
            // Icon and label are loaded from PackageManager on every bind; nothing is cached
            // between binds.
            holder.getIconView().setImageDrawable(this.apps.get(position).loadIcon(this.packageManager));
            holder.getLabelView().setText(this.apps.get(position).loadLabel(this.packageManager));
            // A new listener is created on each bind, holding this adapter and the holder being
            // bound.
            holder.getRootView().setOnClickListener(new AppClickListener2(this, holder));
        }

        @Override
        public int getItemCount() {
            return this.apps.size();
        }
    }

    /**
     * Holds the row root and looks up its icon and appName views once; the item layout must
     * contain both ids, or the constructor's checks fail.
     */
    static final class AppViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ImageView iconView;

        private TextView labelView;

        public AppViewHolder(View rootView) {
            super(rootView);
            Intrinsics.checkParameterIsNotNull(rootView, StringDecoder.decode(""));
            this.rootView = rootView;
            View iconView = this.rootView.findViewById(R.id.icon);
            Intrinsics.checkExpressionValueIsNotNull(iconView, StringDecoder.decode(""));
            this.iconView = (ImageView) iconView;
            View labelView = this.rootView.findViewById(R.id.appName);
            Intrinsics.checkExpressionValueIsNotNull(labelView, StringDecoder.decode(""));
            this.labelView = (TextView) labelView;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getLabelView() {
            return this.labelView;
        }
    }

    /**
     * Holds no state. The constructor that takes a marker only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
