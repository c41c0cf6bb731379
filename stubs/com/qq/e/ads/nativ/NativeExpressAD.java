// Stand-in for the Tencent GDT ad SDK's NativeExpressAD: loadAD answers on the main thread with count express ad
// views for the placement (their bound data carries the eCPM level), or onNoAD when the SDK could not initialise
// or the placement is empty.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.NEADI;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        GdtStandIn.post(() -> {
            if (!GDTADManager.getInstance().initWith(context, appId)) {
                listener.onNoAD(new AdError(2001, "sdk init failed"));
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for this placement"));
                return;
            }
            NEADI neadi = new NEADI(listener);
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                HashMap<String, JSONObject> extras = new HashMap<>();
                try {
                    // NativeExpressADView reads its bound data under these (hidden) keys
                    extras.put(StringDecoder.decode(""), new JSONObject().put(StringDecoder.decode(""),
                            new AdData("express ad " + posId, "0")));
                } catch (JSONException ignored) {
                }
                views.add(new NativeExpressADView(neadi, context, size, appId, posId, new JSONObject(), extras));
            }
            listener.onADLoaded(views);
        });
    }

    public static class ADListenerAdapter {
        private final NativeExpressMediaListener mediaListener;

        public ADListenerAdapter(NativeExpressMediaListener mediaListener) {
            this.mediaListener = mediaListener;
        }
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
