// Stand-in for the Tencent GDT ad SDK's POFactory (the plugin's object factory): creates the stand-in express ad
// view delegate; there is no hybrid ad or download service delegate.
package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.DownloadService;

import java.util.HashMap;

import org.json.JSONObject;

public class POFactory {
    public NEADVI getNativeExpressADView(NEADI neadi, Context context, NativeExpressADView view, ADSize size,
                                        String appId, String posId, JSONObject data, HashMap<String, JSONObject> extras) {
        return new NEADVI(neadi, view);
    }

    public HADI getHybridAD(HybridADSetting setting, HybridADListener listener) {
        return null;
    }

    public SVSD getAPKDownloadServiceDelegate(DownloadService service) {
        return null;
    }

    public void config(int type, String data) {
    }
}
