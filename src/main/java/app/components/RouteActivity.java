package app.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.daltedex.ads.naga.core.AdRegistry;
import com.daltedex.ads.naga.core.AdUtils;
import com.daltedex.ads.naga.core.ClickConfig;
import com.daltedex.ads.naga.core.DownloadManager2;
import com.daltedex.ads.naga.core.DownloadRegistry;
import com.daltedex.ads.naga.core.DownloadRequest;
import com.daltedex.ads.naga.core.FileTarget;
import com.daltedex.ads.naga.core.PackageUtils;
import com.daltedex.ads.naga.core.BaseActivity;

import java.util.Locale;

import to.jp.df.download.StringDecoder;

/**
 * Invisible trampoline activity: opens the given URI and, when the user comes back,
 * reports whether the package is installed to the handler selected by the click config.
 */

public class RouteActivity extends BaseActivity {
  public static void launch(@NonNull Uri uri, @NonNull String fileName, @NonNull Context context, @NonNull ClickConfig clickConfig, boolean isOld) {
    AdUtils.checkNotNull(uri);
    AdUtils.checkNotNull((Object) context);
    Intent intent = new Intent(context, RouteActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra(StringDecoder.decode(""), uri);
    intent.putExtra(StringDecoder.decode(""), fileName);
    intent.putExtra(StringDecoder.decode(""), clickConfig.ordinal());
    intent.putExtra(StringDecoder.decode(""), isOld);
    AdUtils.startActivitySafely(context, intent);
  }

  public final boolean readBooleanFlag() {
    return getIntent().getBooleanExtra(StringDecoder.decode(""), false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      Uri uri = getIntent().getParcelableExtra(StringDecoder.decode(""));
      AdUtils.checkNotNull(uri);
      Intent intent = PackageUtils.buildViewIntent(uri, this);
      if (intent != null) {
        AdUtils.startActivitySafely(this, intent);
      } else {
        finish();
      }
      overridePendingTransition(0, 0);
    } else {
      firstResume = savedInstanceState.getBoolean(StringDecoder.decode(""));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(StringDecoder.decode(""), firstResume);
  }

  public boolean firstResume = true;

  @Override
  public void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
    } else {
      String packageName = getIntent().getStringExtra(StringDecoder.decode(""));
      boolean isInstalled = PackageUtils.isInstalled(packageName, this);
      DownloadRequest result;
      if (isInstalled) {
        result = DownloadRequest.success(readBooleanFlag());
      } else {
        result = DownloadRequest.failure(readBooleanFlag(), FileTarget.NOT_INSTALLED);
      }
      int clickType = ClickConfig.values()[getIntent().getIntExtra(StringDecoder.decode(""), 0)].ordinal();
      if (clickType == 0) {
        DownloadRegistry.getInstance(this).onInstalled(packageName, result);
      } else if (clickType == 1) {
        DownloadManager2.getInstance(this).onInstalled(packageName, result);
      } else if (clickType == 2) {
        AdRegistry.INSTANCE.handleInstallResult(packageName, result, this);
      }
      String.format(Locale.US, StringDecoder.decode(""), isInstalled ? "" : StringDecoder.decode(""));
      finish();
      overridePendingTransition(0, 0);
    }
  }
}
