package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.util.StringUtils2;

import to.jp.df.download.StringDecoder;

/**
 * Public lookups: getUtdid reads through DeviceInfoCache's cached record, while getUtdidForUpdate
 * calls loadUtdid directly, skipping both caches and rerunning the full source search. Both return
 * a decoded default string when no id is found.
 */
public class UTDevice {
    public static String getUtdid(Context context) {
       DeviceInfo deviceInfo = DeviceInfoCache.getInfo(context);
       return ((deviceInfo == null) || StringUtils2.isEmpty(deviceInfo.getUtdid())) ? StringDecoder.decode("") : deviceInfo.getUtdid();
    }
    
    public static String getUtdidForUpdate(Context context) {
    	String utdid = UtdidStore.getInstance(context).loadUtdid();
    	return ((utdid == null) || StringUtils2.isEmpty(utdid)) ? StringDecoder.decode("") : utdid;
    }
}
