package app.components;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.daltedex.business.bbase;

import java.util.Locale;

import to.jp.df.download.StringDecoder;

public class PermissionActivity extends Activity {
    public static final String EXTRA_FLAG = StringDecoder.decode("");
    Intent targetIntent;
    private int guideLayout = -1;
    private View.OnClickListener clickListener = new PermissionClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetIntent = getIntent().getParcelableExtra(StringDecoder.decode(""));
        if (targetIntent != null) {
            guideLayout = targetIntent.getIntExtra(StringDecoder.decode(""), -1);
            if (guideLayout != -1) {
                setContentView(R.layout.activity_permission);
                ViewStub stubImport = (ViewStub) findViewById(R.id.stub_import);
                stubImport.setLayoutResource(guideLayout);
                View view = stubImport.inflate();
                View btnSetup = findViewById(R.id.btn_setup);
                btnSetup.setOnClickListener(clickListener);
                View closeButton = findViewById(R.id.close);
                closeButton.setOnClickListener(clickListener);

                if (guideLayout == R.layout.dialog_pm_huawei_guide) {
                    TextView tvGuite = (TextView) view.findViewById(R.id.hw_guide_setup_2);
                    tvGuite.setText(String.format(Locale.getDefault(), getString(R.string.guide_huawei_setp_2), getApplicationInfo().loadLabel(getPackageManager())));
                }
                if (guideLayout == R.layout.dialog_pm_huawei_guide || guideLayout == R.layout.dialog_pm_huawei_protect_app_guide) {
                    final ImageView imageView = (ImageView) view.findViewById(R.id.app_icon);
                    TextView tvAppName = (TextView) view.findViewById(R.id.app_name);

                    try {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(getPackageManager()));
                        tvAppName.setText(getResources().getString(packageInfo.applicationInfo.labelRes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        bbase.getInstance().reportClick(StringDecoder.decode(""));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
