package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.business.bbase;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

import to.jp.df.download.GsonUtils;
import to.jp.df.download.StringDecoder;

public class PushReceiver extends BroadcastReceiver {
    public static final String pushAction = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            bbase.fff(StringDecoder.decode(""), StringDecoder.decode("") + intent.getAction());
            if (pushAction.equals(intent.getAction())) {
                PushAnalyzeInfo pushAnalyzeInfo = null;
                try {
                    String analyzeInfoJson = intent.getStringExtra(StringDecoder.decode(""));
                    pushAnalyzeInfo = GsonUtils.fromJson(analyzeInfoJson, PushAnalyzeInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bbase.fek().fff(ActStatus.CLEAN, null, pushAnalyzeInfo);
            }
        }
    }
}
