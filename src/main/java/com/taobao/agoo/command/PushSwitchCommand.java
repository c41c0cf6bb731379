/*
 * Turns a push-switch request into bytes. buildTogglePushBytes fills a fresh instance and picks
 * cmd from the enable flag. toBytes then passes cmd, deviceToken and exactly one identifier to the
 * chained a(...) calls, stringifies the result of a() and encodes it. Any failure is logged and
 * yields null.
 */
package com.taobao.agoo.command;

import android.text.TextUtils;

import com.taobao.accs.utl.ALog;

import to.jp.df.download.StringDecoder;

public class PushSwitchCommand extends BaseCommand {
    public static final String JSON_CMD_ENABLEPUSH = StringDecoder.decode("");
    public static final String JSON_CMD_DISABLEPUSH = StringDecoder.decode("");
    public String deviceToken;
    public String userId;
    public String alias;

    public PushSwitchCommand() {
    }

    public byte[] toBytes() {
        byte[] bytes = null;

        try {
            com.taobao.accs.utl.d.a mapBuilder = new com.taobao.accs.utl.d.a();
            mapBuilder.a(StringDecoder.decode(""), this.cmd)
                    .a(StringDecoder.decode(""), this.deviceToken);
            // Only one identifier is sent: alias is used when userId is null or empty, otherwise
            // userId, so a non-empty userId wins even when alias is also set.
            if(TextUtils.isEmpty(this.userId)){
                mapBuilder.a(StringDecoder.decode(""), this.alias);
            } else {
                mapBuilder.a(StringDecoder.decode(""), this.userId);
            }

            String content = mapBuilder.a().toString();
            ALog.i(StringDecoder.decode(""), StringDecoder.decode("")
                    , StringDecoder.decode(""), content);
            bytes = content.getBytes(StringDecoder.decode(""));
        } catch (Throwable e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        return bytes;
    }

    public static byte[] buildTogglePushBytes(String deviceToken, String userId, String alias, boolean enablePush) {
        PushSwitchCommand c = new PushSwitchCommand();
        c.deviceToken = deviceToken;
        c.userId = userId;
        c.alias = alias;
        if (enablePush) {
            c.cmd = JSON_CMD_ENABLEPUSH;
        } else {
            c.cmd = JSON_CMD_DISABLEPUSH;
        }
        return c.toBytes();
    }

}
