/*
 * Delivers an intent to a service, choosing how by process. In the main process it binds with
 * auto-create and lets an IntentConnection forward the intent once connected, using autoStart as
 * its unbind-after-send flag; any other process calls startService directly. Null arguments and
 * any exception are only logged.
 */
package com.taobao.accs.service;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.ProcessUtil;

import to.jp.df.download.StringDecoder;

public class ServiceStarter {

    public static final String TAG = "";

    public static void startOrBind(Context context, Intent intent, boolean autoStart) {
        if (context == null || intent == null) {
            ALog.e(TAG, StringDecoder.decode(""));
            return;
        }

        // The application context is used both to bind and, inside IntentConnection, to unbind,
        // since unbinding must go through the same context that bound.
        Context appContext = context.getApplicationContext();

        try {
            if (ProcessUtil.isMainProcess(appContext)) {
                ALog.i(TAG, StringDecoder.decode(""), StringDecoder.decode(""),
                        intent.toString());
                // autoStart becomes unbindWhenDone, so true drops the binding once the intent has
                // been sent.
                appContext.bindService(intent, new IntentConnection(intent, autoStart, appContext), Context.BIND_AUTO_CREATE);
            } else {
                ALog.i(TAG, StringDecoder.decode(""));
                appContext.startService(intent);
            }
        } catch (Exception e) {
            ALog.e(TAG, StringDecoder.decode(""),e.toString());
            e.printStackTrace();
        }
    }
}
