package com.daltedex.ads.naga.core;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class AdConfigFetcher implements Callable<List<ApkTaskInfo>> {

    public Context context;

    public AdConfigFetcher(Context context) {
        this.context = context;
    }

    @Override
    public List<ApkTaskInfo> call()
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        // Random key sent with the request and used to decrypt the response data
        final byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        final String nonceStr = Base64.encodeToString(nonce, Base64.NO_WRAP);

        Context context = this.context;
        Map<String, String> urlParams = new HashMap<>();
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            NagaOptions options = NagaAds.options;
            if (options != null) {
                urlParams.put(StringDecoder.decode(""), options.getAppId());
                urlParams.put(StringDecoder.decode(""), options.getAppChannel());
                urlParams.put(StringDecoder.decode(""), options.getOaid());
            }
            urlParams.put(StringDecoder.decode(""), deviceInfo.getDeviceKey());
            urlParams.put(StringDecoder.decode(""), context.getPackageName());
            urlParams.put(StringDecoder.decode(""), PackageUtils.getVersionName(context));
            urlParams.put(StringDecoder.decode(""), String.valueOf(1));
            urlParams.put(StringDecoder.decode(""), Build.MANUFACTURER);
            urlParams.put(StringDecoder.decode(""), Build.MODEL);
            urlParams.put(StringDecoder.decode(""), String.valueOf(deviceInfo.getScreenWidth(context)));
            urlParams.put(StringDecoder.decode(""), String.valueOf(deviceInfo.getScreenHeight(context)));
            urlParams.put(StringDecoder.decode(""), String.valueOf(deviceInfo.getNetworkType(context)));
            urlParams.put(StringDecoder.decode(""), String.valueOf(1));
            urlParams.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            urlParams.put(StringDecoder.decode(""), deviceInfo.getLanguage());
            urlParams.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));

            ConfigEntry configEntry = ConfigManager.getInstance().getConfig();
            if (configEntry != null) {
                JSONObject field = new JSONObject();
                field.put(StringDecoder.decode(""), nonceStr);
                field.put(StringDecoder.decode(""), String.valueOf(deviceInfo.getDeviceType(context)));
                field.put(StringDecoder.decode(""), deviceInfo.getAndroidId(context));
                if (options != null) {
                    field.put(StringDecoder.decode(""), options.getToken());
                }

                String key = configEntry.getString(StringDecoder.decode(""));
                String[] credentials = key.split(StringDecoder.decode(""));
                String payload = AdUtils.encryptWithPublicKey(credentials[1], field.toString());
                urlParams.put(StringDecoder.decode(""), credentials[0]);
                urlParams.put(StringDecoder.decode(""), payload);
            }
        } catch (Throwable t) {
            // the parameters collected so far are still sent
        }

        String response = AdUtils.fetchText(HashUtil.buildUrl(StringDecoder.decode(""), urlParams));

        JSONObject jo = new JSONObject(response);
        int code = jo.optInt(StringDecoder.decode(""));
        if (code != 200) {
            throw new IOException(AdTracker.newBuilder(StringDecoder.decode("")).append(jo.optString(StringDecoder.decode(""))).append(" ").append(jo.optString(StringDecoder.decode(""))).toString());
        }

        JSONObject dataObject = jo.getJSONObject(StringDecoder.decode(""));
        String enc = dataObject.optString(StringDecoder.decode(""));
        if (enc != null && enc.length() > 0) {
            byte[] key = AdUtils.base64Decode(nonceStr);
            byte[] data = AdUtils.base64Decode(enc);

            // the first 16 bytes are the IV, the rest is the encrypted data
            byte[] iv = Arrays.copyOfRange(data, 0, 16);
            data = Arrays.copyOfRange(data, 16, data.length);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, StringDecoder.decode("")), new IvParameterSpec(iv));
            String str = new String(cipher.doFinal(data));
            dataObject = new JSONObject(str);
        }

        List<ApkTaskInfo> taskInfoList = new ArrayList<>();
        JSONArray taskInfo = dataObject.optJSONArray(StringDecoder.decode(""));
        if (taskInfo != null) {
            for (int i = 0; i < taskInfo.length(); ++i) {
                try {
                    ApkTaskInfo taskInfo_i = ApkTaskInfo.parse(taskInfo.getString(i));
                    taskInfoList.add(taskInfo_i);
                } catch (Throwable ignored) {
                }
            }
        }

        return taskInfoList;
    }
}
