package app.components;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.daltedex.tark.privacy.R;
import com.daltedex.tark.privacy.util.CompactActivity;

import to.jp.df.download.PrivacyManager;
import to.jp.df.download.StringDecoder;

public class PrivacySettingsActivity extends CompactActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.privacy_settings_layout);
        setupPreferences();
        addToolbar();

        recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void addToolbar() {
        String title = getString(R.string.optpage_about_privacy_title);
        LinearLayout rootView = (LinearLayout) getListView().getParent().getParent().getParent();
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (null != toolbar) {
            return;
        }

        toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.privacy_toolbar, rootView, false);
        rootView.addView(toolbar, 0);
        ((Toolbar) toolbar).setTitle(title);
        ((Toolbar) toolbar).setNavigationOnClickListener(new PrivacySettingsActivity$1(this));
    }

    private void setupPreferences() {
        PreferenceScreen status = (PreferenceScreen) findPreference(StringDecoder.decode(""));
        Preference privacyPolicy = findPreference(StringDecoder.decode(""));
        Preference userAgreementPolicy = findPreference(StringDecoder.decode(""));

        String privacyPolicyUrl = PrivacyManager.getInstance(this).getPrivacyPolicyUrl();
        if (privacyPolicy != null) {
            if (status != null && TextUtils.isEmpty(privacyPolicyUrl)) {
                status.removePreference(privacyPolicy);
            }

            privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    PrivacyManager.getInstance(PrivacySettingsActivity.this).openPrivacyPolicy();
                    return false;
                }
            });

        }

        String userAgreementUrl = PrivacyManager.getInstance(this).getUserAgreementUrl();
        if (userAgreementPolicy != null) {
            if (status != null && TextUtils.isEmpty(userAgreementUrl)) {
                status.removePreference(userAgreementPolicy);
            }

            userAgreementPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    PrivacyManager.getInstance(PrivacySettingsActivity.this).openUserAgreement();
                    return false;
                }
            });
        }
    }

    private void recordEvent(String category, String label) {
        String action = StringDecoder.decode("") + category;
        PrivacyManager.getInstance(this).trackEvent(StringDecoder.decode(""), action, label);
    }
}
