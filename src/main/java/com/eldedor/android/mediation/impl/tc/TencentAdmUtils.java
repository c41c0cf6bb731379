/*
 * Builds a tracking Adm description from a native-media entry or a reward-video ad; any other
 * object gives null. Both paths call an optional parser class supplied by the platform through
 * reflection and attach its result as ext. The reward path also scans that parser result for an
 * app string. Every parse or reflection error is swallowed and turns into a null value rather than
 * an exception.
 */
package com.eldedor.android.mediation.impl.tc;

import android.text.TextUtils;

import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import static to.jp.df.download.StringDecoder.decode;

class TencentAdmUtils implements IAdmUtils {

    @Override
    public Adm getAdm(Object adData) {
        if (adData instanceof NativeMediaADData){
            return buildNativeAdm((NativeMediaADData) adData);
        }else if (adData instanceof RewardVideoAD){
            return buildRewardAdm((RewardVideoAD) adData);
        }
        return null;
    }

    /**
     * The parser result is used twice: once to extract the app string and once, unchanged, as ext.
     */
    private static Adm buildRewardAdm(RewardVideoAD adData) {
        Object adm = invokeAdmParser(adData);
        return new Adm.Builder()
                .format(decode(""))
                .convType(getConvType(adm))
                .app(extractAdmString(adm))
                .ext(adm)
                .build();
    }

    /**
     * Accepts either a JSONArray or a string holding JSON array text; anything else gives null. It
     * scans the entries in order and, for each, reads a nested object and returns the first
     * non-empty of its two fields. Entries that are not objects, or that lack the nested object,
     * are skipped. For example, with [{}, {nested: {first: "", second: "x"}}] the result is "x".
     * If nothing is found, the result is null.
     */
    private static String extractAdmString(Object o) {
        JSONArray posMap = null;
        if (o instanceof JSONArray){
            posMap = (JSONArray) o;
        }else if (o instanceof String){
            try {
                posMap = new JSONArray((String) o);
            }catch (Exception e){
            }
        }
        if (posMap != null){
            for (int i = 0; i < posMap.length(); i++) {
                try{
                    JSONObject item = posMap.getJSONObject(i);
                    JSONObject current = item.getJSONObject(decode(""));
                    String adm = current.optString(decode(""));
                    String adm2 = current.optString(decode(""));
                    if (!TextUtils.isEmpty(adm)){
                        return adm;
                    }else if (!TextUtils.isEmpty(adm2)){
                        return adm2;
                    }
                }catch (Exception e){
                }
            }
        }
        return null;
    }

    private static int getConvType(Object o) {
        // Returns 0 whatever the input is.
        return 0;
    }

    private Adm buildNativeAdm(NativeMediaADData adData){
        return new Adm.Builder()
                .format(decode(""))
                .title(adData.getTitle())
                .description(adData.getDesc())
                .icon(adData.getIconUrl())
                .image(adData.getImgUrl())
                .images(adData.getImgList())
                .convType(adData.isAPP() ? 2 : 0)
                .ext(invokeAdmParser(adData))
                .build();
    }

    /**
     * Creates a new instance of the parser class on each call. The class needs a public
     * no-argument constructor and a declared method taking one Object. A missing class returns
     * null, and any Throwable from lookup, construction or the call also returns null.
     */
    private static Object invokeAdmParser(Object adData){
        try{
            Class cls = TCPlatform.platformUniform.getAdmParserClass();
            if (cls == null){
                return null;
            }
            Constructor constructor = cls.getConstructor();
            Object o = constructor.newInstance();
            Method method = cls.getDeclaredMethod(decode(""), Object.class);
            return method.invoke(o, adData);
        }catch (Throwable e){
        }
        return null;
    }

}
