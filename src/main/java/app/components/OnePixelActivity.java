package app.components;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import daltedex.bbase.daemon.utils.LogUtils;

import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

/**
 * One-pixel activity that finishes itself once the screen is on or a finish broadcast arrives.
 */
public class OnePixelActivity extends Activity {
  public static final String FINISH_ACTION = StringDecoder.decode("");
  private BroadcastReceiver finishReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtils.i(StringDecoder.decode(""));

    super.onCreate(savedInstanceState);

    // Set mini window
    Window win = getWindow();
    win.setGravity(Gravity.LEFT | Gravity.TOP);
    WindowManager.LayoutParams params = win.getAttributes();
    params.x = 0;
    params.y = 0;
    params.height = 1;
    params.width = 1;
    win.setAttributes(params);

    // Finish receiver
    finishReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
      }
    };
    registerReceiver(finishReceiver, new IntentFilter(FINISH_ACTION));

    checkScreen();
  }

  @Override
  protected void onResume() {
    LogUtils.i(StringDecoder.decode(""));
    super.onResume();

    checkScreen();
  }

  @Override
  protected void onDestroy() {
    LogUtils.i(StringDecoder.decode(""));
    unregisterReceiver(finishReceiver);
    super.onDestroy();
  }

  private void checkScreen() {
    PowerManager pm = (PowerManager) ContextCompat.getSystemService(this, PowerManager.class);
    if (pm.isScreenOn()) {
      finish();
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, OnePixelActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void finish(Context context) {
    Intent intent = new Intent(FINISH_ACTION);
    context.sendBroadcast(intent);
  }
}
