/*
 * Supplies telephony identifiers and falls back to a locally generated id when none can be read.
 * getDeviceId and getSubscriberId each query the TelephonyManager system service. They treat any
 * thrown exception as no value, and they call generateId whenever the result is empty.
 */
package com.ta.utdid2.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

import to.jp.df.download.StringDecoder;

public class DeviceIdUtils {

    /**
     * Falls back to a generated id when no device id is available.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        
        try {
            if (context != null) {
                // A null context or a null service skips the lookup. Any exception thrown by the
                // service, such as a SecurityException, also leaves the id null.
                TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                if (telecomManager != null) {
                    deviceId = telecomManager.getDeviceId();
                }
            }
        } catch (Exception ex) {
            deviceId = null;
        }

        if (StringUtils2.isEmpty(deviceId)) {
            deviceId = generateId();
        }

        return deviceId;
    }
    
    /**
     * Falls back to a generated id when no subscriber id is available.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = null;
            
        try {    
            if (context != null) {
                // Same lookup and fallback as getDeviceId, but it reads the subscriber id, so the
                // two methods can return unrelated generated values.
                TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                if (telecomManager != null) {
                    subscriberId = telecomManager.getSubscriberId();
                }
            }
        } catch (Exception ex) {
            subscriberId = null;
        }
        
        if (StringUtils2.isEmpty(subscriberId)) {
            subscriberId = generateId();
        }
        
        return subscriberId;
    }
    
    /**
     * Packs four ints into 16 bytes in this order: seconds since the epoch, the low 32 bits of
     * nanoTime, and two Random values. It then Base64-encodes them with flag 2.
     */
    public static final String generateId(){
        int time = (int) (System.currentTimeMillis() / 1000);			//4字节
        int nano = (int) System.nanoTime();							//4字节
        int rand = new Random().nextInt();								//4字节
        int rand1 = new Random().nextInt();							//4字节
        byte[] timeBytes = ByteUtils.getBytes(time);
		byte[] nanoBytes = ByteUtils.getBytes(nano);
		byte[] randBytes = ByteUtils.getBytes(rand);
		byte[] randBytes1 = ByteUtils.getBytes(rand1);
		byte[] destByteArray = new byte[16];
		// Each ByteUtils.getBytes result must hold at least four bytes, or arraycopy throws.
		System.arraycopy(timeBytes, 0, destByteArray, 0, 4);
		System.arraycopy(nanoBytes, 0, destByteArray, 4, 4);
		System.arraycopy(randBytes, 0, destByteArray, 8, 4);
		System.arraycopy(randBytes1, 0, destByteArray, 12, 4);
		return Base64Legacy.encodeToString(destByteArray, 2);
    }
}
