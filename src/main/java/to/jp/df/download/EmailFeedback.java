/*
 * Builds and sends a feedback email. The constructor asks the package manager which activities
 * match a fixed intent, keeps their ApplicationInfo list, and prepares a bottom-sheet dialog with
 * a four-column grid of those apps. send chooses a path by how many apps matched: with none it
 * shows a toast, with one it sends directly, and with more it shows the chooser, whose
 * AppClickListener calls sendEmail for the tapped package. sendEmail fills in the subject, version
 * and body and starts an intent restricted to that package.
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

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmailFeedback {
    /**
     * sendEmail compares subject against this value to tell whether the subject has been replaced
     * yet.
     */
    private static String defaultSubject = StringDecoder.decode("");
    /**
     * Package-private so AppClickListener can dismiss it after a tap.
     */
    BottomSheetDialog chooserDialog;
    private Context context;
    private String subject;
    private String extraMessage;
    /**
     * Only the constructor assigns this, to true, so sendEmail always adds the device section.
     */
    private boolean includeDeviceInfo;
    private String versionName;
    private List<ApplicationInfo> apps;
    /**
     * Passed to each sendEmail call, where it is appended to the intent URI and put into a
     * one-element string array extra; send also shows it in the no-app toast.
     */
    String feedbackTitle;

    public EmailFeedback(Context context, String feedbackTitle) {
        this.subject = defaultSubject;
        this.includeDeviceInfo = true;
        this.context = context;
        this.feedbackTitle = feedbackTitle;
        // The chooser is built here, so the app list is fixed when the object is created and apps
        // installed afterwards are not offered.
        this.buildChooser();
    }

    /**
     * Each matching activity adds its owning app, so an app with two matching activities appears
     * twice in the grid.
     */
    private void buildChooser() {
        Intent emailIntent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")));
        final List<ResolveInfo> matchedApps = this.context.getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
        apps = new ArrayList<>();
        for (ResolveInfo resolveInfo : matchedApps) {
            apps.add(resolveInfo.activityInfo.applicationInfo);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null root means the root view's own layout parameters are ignored; the dialog sizes
        // the content itself.
        LinearLayout chooserLayout = (LinearLayout) layoutInflater.inflate(R.layout.email_chooser_layout, null, false);
        RecyclerView recyclerView = (RecyclerView) chooserLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        AppAdapter mAdapter = new AppAdapter(this.context, apps);
        recyclerView.setAdapter(mAdapter);
        chooserDialog = new BottomSheetDialog(context);
        chooserDialog.setContentView(chooserLayout);
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /**
     * The context is a parameter rather than the field: the chooser path passes the adapter's
     * context, and send passes the field.
     */
    final void sendEmail(Context context, String packageName, String feedbackTitle) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version name is taken from the package info only while it is still empty, so the
            // first value read is kept on later calls.
            if (TextUtils.isEmpty(this.versionName) && !TextUtils.isEmpty(pInfo.versionName)) {
                this.versionName = pInfo.versionName;
            }

            // The subject is formatted only while it still equals the default, so this happens at
            // most once. If the app label is empty, the default stays and the next call tries
            // again.
            if (defaultSubject.equals(this.subject)) {
                // A labelRes of 0 or a missing string makes getString throw
                // Resources.NotFoundException, which is caught below; the subject then stays
                // unchanged.
                String appName = context.getString(pInfo.applicationInfo.labelRes);
                if (!TextUtils.isEmpty(appName)) {
                    this.subject = String.format(StringDecoder.decode(""), appName, defaultSubject);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, pInfo stays null and the install and update time lines
            // are skipped.
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        String cpuAbis;
        // SUPPORTED_ABIS exists from API 21; older devices report only the primary and secondary
        // ABI fields.
        if (Build.VERSION.SDK_INT >= 21) {
            cpuAbis = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            cpuAbis = Build.CPU_ABI + StringDecoder.decode("") + Build.CPU_ABI2;
        }

        StringBuilder messageBody = new StringBuilder();
        if (this.includeDeviceInfo) {
            messageBody.append(StringDecoder.decode(""))
                    .append(bbase.ffc().getPackageName()).append("\n")
                    .append(bbase.fen()).append("\n")

                    .append(StringDecoder.decode("")).append(Build.MANUFACTURER).append("\n")
                    .append(StringDecoder.decode("")).append(Build.MODEL).append("\n")
                    .append(StringDecoder.decode("")).append(Build.VERSION.RELEASE).append("\n")
                    .append(StringDecoder.decode("")).append(cpuAbis).append("\n")

                    .append(StringDecoder.decode("")).append(bbase.ffa().getChannel()).append("\n")
                    .append(StringDecoder.decode("")).append(this.versionName).append(StringDecoder.decode("")).append(bbase.ffg().fff()).append("\n");

            // The install and update times are epoch milliseconds from the package info, formatted
            // with an English locale so month names do not depend on the device language.
            if (pInfo != null) {
                SimpleDateFormat userFriendlyFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH);
                messageBody.append(StringDecoder.decode("")).append(userFriendlyFormat.format(new Date(pInfo.firstInstallTime))).append("\n")
                        .append(StringDecoder.decode("")).append(userFriendlyFormat.format(new Date(pInfo.lastUpdateTime))).append("\n");
            }
        }

        // The extra message goes after any device section and is left out when it is null or
        // empty.
        if (!TextUtils.isEmpty(this.extraMessage)) {
            messageBody.append(this.extraMessage).append("\n");
        }

        final Intent request = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + feedbackTitle));
        request.setType(StringDecoder.decode(""));
        request.putExtra(StringDecoder.decode(""), new String[]{feedbackTitle});
        request.putExtra(StringDecoder.decode(""), this.subject);
        request.putExtra(StringDecoder.decode(""), messageBody.toString());
        // NEW_TASK is required because the context may not be an Activity, and starting an
        // activity from a non-Activity context needs it.
        request.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the package sends the intent straight to the chosen app, so no system chooser
        // appears.
        request.setPackage(packageName);
        try {
            // If the app cannot be started, the exception is only printed and no email is sent.
            context.startActivity(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send() {
        if (apps.size() == 0) {
            Toast.makeText(this.context, this.context.getString(R.string.feedback_error) + " " + feedbackTitle, Toast.LENGTH_LONG).show();
        } else if (apps.size() == 1) {
            sendEmail(context, apps.get(0).packageName, feedbackTitle);
        } else {
            // If showing the dialog throws, the email goes to the first matched app instead, so
            // the user still gets a compose screen.
            try {
                chooserDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                sendEmail(context, apps.get(0).packageName, feedbackTitle);
            }
        }
    }

    /**
     * Looks up the icon and name views once per row view, so binding does not search the view tree
     * again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        View itemView;

        AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.appName);
        }
    }

    /**
     * An inner class, not a static one, so each row listener can reach the enclosing EmailFeedback
     * through EmailFeedback.this.
     */
    class AppAdapter extends RecyclerView.Adapter {
        Context adapterContext;

        List<ApplicationInfo> appList;

        private PackageManager packageManager;

        AppAdapter(Context adapterContext, List<ApplicationInfo> appList) {
            this.adapterContext = adapterContext;
            this.appList = appList;
            this.packageManager = this.adapterContext.getPackageManager();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(adapterContext);
            View view = layoutInflater.inflate(R.layout.item_email_layout, parent, false);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppViewHolder appHolder = (AppViewHolder) holder;
            // Icon and label are loaded from the package manager on every bind, on the calling
            // thread.
            appHolder.iconView.setImageDrawable(appList.get(position).loadIcon(packageManager));
            appHolder.nameView.setText(appList.get(position).loadLabel(packageManager));
            // A new listener is made on each bind and holds the holder, so the click reads the
            // holder's position when the tap happens.
            appHolder.itemView.setOnClickListener(new AppClickListener(this, holder, EmailFeedback.this));
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }
    }
}
