package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import to.jp.df.download.DownloadGlobals;
import to.jp.df.download.InstallCallbacks;

/**
 * A see-through activity the download layer starts from the background: it opens an address, or asks for
 * permissions and reports the answer to InstallCallbacks, then closes.
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_URL = TTDelegateActivity.class.getName() + ".url";
    private static final String EXTRA_REQUEST = TTDelegateActivity.class.getName() + ".request";
    private static final String EXTRA_PERMISSIONS = TTDelegateActivity.class.getName() + ".permissions";

    /** Opens the address. */
    public static void fff(String url) {
        Context context = DownloadGlobals.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks for the permissions; the answer goes to InstallCallbacks under the request id. */
    public static void fff(String requestId, String[] permissions) {
        Context context = DownloadGlobals.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.putExtra(EXTRA_REQUEST, requestId);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (url != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            finish();
        } else if (permissions != null && permissions.length > 0) {
            requestPermissions(permissions, 1);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String requestId = getIntent().getStringExtra(EXTRA_REQUEST);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                InstallCallbacks.notifyMessage(requestId, permissions[i]);
                finish();
                return;
            }
        }
        InstallCallbacks.notifyComplete(requestId);
        finish();
    }
}
