package com.daltedex.lamech.push;

import android.app.Activity;
import android.os.Bundle;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.Gson;

/**
 * Started by a tap on a shown push message: hands the message to the app's action handler (which routes into
 * the app) and closes; shows nothing itself.
 */
public class PushClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LamechEvent event = new Gson().fromJson(getIntent().getStringExtra(LamechPush.EXTRA_EVENT), LamechEvent.class);
            if (event != null) {
                LamechPush.act(PushAnalyzeInfo.of(event), event);
            }
        } catch (RuntimeException e) {
            TLog.ffg("PushClickActivity", String.valueOf(e));
        }
        finish();
    }
}
