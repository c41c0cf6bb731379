/*
 * Builds a device registration payload. buildRegisterBytes gathers utdid via UtilityImpl.l, the
 * package name and the app version, and refuses when any required value is empty. It then fills a
 * new instance with build, network and telephony details and hands it to toBytes. toBytes passes
 * every field to the chained a(...) calls in a fixed order and encodes the resulting string.
 * Errors in either method are logged and give null or a partly filled payload.
 */
package com.taobao.agoo.command;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;

import to.jp.df.download.StringDecoder;

public class RegisterCommand extends BaseCommand {

    public String appKey;
    public String appVersion;
    public String deviceToken;
    public String packageName;
    public String wifiMac;
    public String systemInfo;
    public String brand;
    public String model;
    public String imei;
    public String imsi;
    public String utdid;
    public String extraOne;
    public String extraTwo;
    public String extraThree;
    public String protocolVersion;

    public static final String JSON_CMD_REGISTER = StringDecoder.decode("");

    public RegisterCommand() {
        // Every instance starts with protocolVersion set to the string "221"; buildRegisterBytes
        // never changes it.
        this.protocolVersion = String.valueOf(221);
    }

    public byte[] toBytes() {
        byte[] bytes = null;

        try {
            com.taobao.accs.utl.d.a mapBuilder = new com.taobao.accs.utl.d.a();
            // All fields are passed in this fixed order, including null ones such as extraOne to
            // extraThree, which buildRegisterBytes never sets; how nulls appear depends on a(...).
            String content = mapBuilder.a(StringDecoder.decode(""), this.cmd)
                    .a(StringDecoder.decode(""), this.appKey)
                    .a(StringDecoder.decode(""), this.utdid).a(StringDecoder.decode(""), this.appVersion)
                    .a(StringDecoder.decode(""), this.protocolVersion).a(StringDecoder.decode(""), this.deviceToken)
                    .a(StringDecoder.decode(""), this.packageName).a(StringDecoder.decode(""), this.wifiMac)
                    .a(StringDecoder.decode(""), this.systemInfo).a(StringDecoder.decode(""), this.brand)
                    .a(StringDecoder.decode(""), this.model).a(StringDecoder.decode(""), this.imei)
                    .a(StringDecoder.decode(""), this.imsi).a(StringDecoder.decode(""), this.extraOne)
                    .a(StringDecoder.decode(""), this.extraTwo).a(StringDecoder.decode(""), this.extraThree).a()
                    .toString();
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), content);
            bytes = content.getBytes(StringDecoder.decode(""));
        } catch (Throwable e) {
            // Serialization errors are logged and null is returned.
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return bytes;
    }

    public static byte[] buildRegisterBytes(final Context context, final String appKey, final String deviceToken) {
        byte[] bytes = null;
        RegisterCommand command = null;
        try {
            String utdid;
            String packageName;
            String appVersion;
            utdid = UtilityImpl.l(context);
            packageName = context.getPackageName();
            appVersion = GlobalClientInfo.getInstance(context).getPackageInfo().versionName;
            // appKey, utdid and appVersion are required. If any is null or empty, the values are
            // logged and null is returned before a command exists, so the finally block produces
            // nothing.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(utdid) || TextUtils.isEmpty(appVersion)) {
                ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                        , appKey, StringDecoder.decode(""), utdid, StringDecoder.decode(""), appVersion);
                return null;
            }
            command = new RegisterCommand();
            command.cmd = RegisterCommand.JSON_CMD_REGISTER;
            command.appKey = appKey;
            command.utdid = utdid;
            command.appVersion = appVersion;
            command.deviceToken = deviceToken;
            command.packageName = packageName;
            command.brand = Build.BRAND;
            command.model = Build.MODEL;
            command.wifiMac = com.taobao.accs.utl.a.d(context);
            com.taobao.accs.utl.c deviceSecInfo = new com.taobao.accs.utl.c();
            command.systemInfo = deviceSecInfo.a();
            // When no telephony service is returned, imei and imsi are left null instead of
            // throwing.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            command.imei = (null != tm) ? tm.getDeviceId() : null;
            command.imsi = (null != tm) ? tm.getSubscriberId() : null;
        } catch (Throwable e) {
            // A failure after the command was created, such as a SecurityException from
            // getDeviceId, is only logged. The finally block still serializes the partly filled
            // command, so fields after the failing step stay null.
            ALog.w(StringDecoder.decode(""), StringDecoder.decode(""), e.getMessage());
        } finally {
            // Serialize whatever was collected once the command object exists, even after a failure
            if (null != command) {
                bytes = command.toBytes();
            }
        }
        return bytes;
    }

}
