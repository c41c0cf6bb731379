/*
 * Builds the JSON objects a report is assembled from, one per source: SDK and plugin versions, the
 * suid and sid from sm, app identity, and device state such as location, cell entries and network
 * type. Values go in through putOpt, which skips nulls, so a missing value leaves its key out. The
 * setting, app and device builders return an empty object for null input. Only the device builder
 * queries the system itself, through getNetworkType2 and the application context of the manager
 * singleton.
 */
package com.qq.e.comm.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 
 * 负责将各类信息类构建成Json对象，方法为静态方法，要注意部分信息可能为空，请在调用后自行判空并remove
 * 
 */
final public class ReportJsonBuilder {

    /**
     * 
     * 根据插件信息构建一个对应的json对象
     * 
     * @param pm 插件管理器
     * @return 包含SDK版本与插件版本的json对象
     * @throws JSONException
     */
    final public static JSONObject buildPluginJson(PM pm)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt(StringDecoder.decode(""), SDKStatus.getSDKVersion());
        json.putOpt(StringDecoder.decode(""), pm.getPluginVersion());
        // The third field is the constant 1 and is not read from pm.
        json.putOpt(StringDecoder.decode(""), 1);

        return json;
    }

    /**
     * 
     * 根据配置信息构建一个对应的json对象
     * 
     * @param sm 配置信息管理器
     * @return 如果配置信息不完整，则Suid和Sid的值为空
     * @throws JSONException
     */
    final public static JSONObject buildSettingJson(SM sm)
            throws JSONException {
        JSONObject json = new JSONObject();
        if (sm != null) {
            json.putOpt(StringDecoder.decode(""), sm.getSuid());
            json.putOpt(StringDecoder.decode(""), sm.getSid());
        }

        return json;
    }

    /**
     * 
     * 根据APP信息构建一个对应的json对象
     * 
     * @param app APP信息的载体
     * @return 如果app信息不完整，则对应的值为空
     * @throws JSONException
     */
    final public static JSONObject buildAppJson(APPStatus app)
            throws JSONException {
        JSONObject json = new JSONObject();
        if (app != null) {
            json.putOpt(StringDecoder.decode(""), app.getAPPName());
            json.putOpt(StringDecoder.decode(""), app.getAPPID());
            json.putOpt(StringDecoder.decode(""), app.getAPPVersion());
            json.putOpt(StringDecoder.decode(""), app.getAPPRealName());
        }

        return json;
    }

    /**
     * 
     * 根据设备状态信息构建一个对应的json对象
     * 
     * @param ds device状态信息
     * @return 如果设备信息不完整，则值为空
     * @throws JSONException
     */
    final public static JSONObject buildDeviceJson(final DeviceStatus ds)
            throws JSONException {
        JSONObject json = new JSONObject();
        if (ds != null) {
            json.putOpt(StringDecoder.decode(""), ds.getScreenOrientation());
            String dn = ds.getDataNet();
            json.putOpt(StringDecoder.decode(""), dn);

            // This key is added only when getNetworkType2 finds an active mobile connection. The
            // value from ds.getDataNet above is put whether or not this one is.
            String dn2 = getNetworkType2();
            if (!StringUtil.isEmpty(dn2)) {
                json.putOpt(StringDecoder.decode(""), dn2);
            }

            json.putOpt(StringDecoder.decode(""), ds.getLat());
            json.putOpt(StringDecoder.decode(""), ds.getLng());
            Map<String, String> lacAndCeilId = ds.getLacAndCeilId();
            // Each entry becomes a top-level key, so it shares the namespace with the fields above
            // and overwrites any of them that has the same name.
            for (Map.Entry<String, String> entry : lacAndCeilId.entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
        }

        return json;
    }

    /**
     * Returns TelephonyManager.getNetworkType() as a decimal string, so a code of 13 becomes "13",
     * and only when the active network is of mobile type. With no active network, a non-mobile
     * one, or any exception such as a missing permission or a null service, it returns null.
     */
    private static String getNetworkType2(){
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                return telephonyManager.getNetworkType() + "";
            }
        } catch (Exception e) {
        }
        return null;

    }
}
