package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.util.DeviceIdUtils;
import com.ta.utdid2.util.StringUtils2;

import java.util.zip.Adler32;

import to.jp.df.download.StringDecoder;

/**
 * Builds one DeviceInfo record per process and caches it. getInfo returns the cached record, or on
 * a call with a non-null context asks buildInfo to assemble one. buildInfo combines the utdid from
 * UtdidStore with the device and subscriber ids, the current time and an Adler-32 checksum from
 * computeChecksum. When no utdid is available buildInfo returns null, the cache stays empty, and
 * the next call tries again.
 */
public class DeviceInfoCache {
	static String tag = StringDecoder.decode("");
	private static DeviceInfo cachedInfo = null;
	final static Object lock = new Object();
	
	/**
	 * Formats the five fields into one string and returns its Adler-32 value. A null record, or an
	 * empty formatted string, gives 0.
	 */
	static long computeChecksum(DeviceInfo adi) {
		if (adi != null) {
			String str = String.format(StringDecoder.decode(""), new Object[]{adi.getUtdid(), adi.getDeviceId(), adi.getTimestamp(), adi.getSubscriberId(), adi.getHardwareId()});
			if (!StringUtils2.isEmpty(str)) {
				Adler32 adler = new Adler32();
				adler.reset();
				adler.update(str.getBytes());
				
				return adler.getValue();
			}
		}
		return 0;
	}
	
	private static DeviceInfo buildInfo(Context context) {
		if (context != null) {
			long ts = 0;
			DeviceInfo adi = new DeviceInfo();
			
			synchronized (lock) {
				UtdidStore utdidManager = UtdidStore.getInstance(context);
				String utdid = utdidManager.getValue();
				if (!StringUtils2.isEmpty(utdid)) {
					// Only one trailing newline is dropped, so the id stored in the record matches
					// what UtdidStore.isValid measured.
					if (utdid.endsWith("\n")) {
						utdid = utdid.substring(0, utdid.length() - 1);
					}
					
					adi = new DeviceInfo();
					
					ts = System.currentTimeMillis();
					
					String deviceId = DeviceIdUtils.getDeviceId(context);
					String subscriberId = DeviceIdUtils.getSubscriberId(context);
					
					adi.setDeviceId(deviceId);
					// The hardware id is filled with the same device id value.
					adi.setHardwareId(deviceId);
					adi.setTimestamp(ts);
					adi.setSubscriberId(subscriberId);
					adi.setUtdid(utdid);
					
					adi.setChecksum(computeChecksum(adi));
					
					return adi;
				}
			}
		}
	
		return null;
	}
	
	public static synchronized DeviceInfo getInfo(Context context) {
		if (cachedInfo != null) return cachedInfo;
			
		if (context != null) {
			cachedInfo = buildInfo(context);
			return cachedInfo;
		}

		return null;
	}
}
