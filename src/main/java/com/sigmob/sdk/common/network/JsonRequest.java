package com.sigmob.sdk.common.network;

import com.sigmob.logger.SigmobLog;
import com.sigmob.volley.u;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonRequest extends BaseSigmobRequest<JSONObject> {

    protected static final String PROTOCOL_CHARSET = StringDecoder.decode("");
    private final JsonListener listener;
    private static final int METHOD = 0;

    public JsonRequest(final String url, final JsonListener listener, final int enableProbe) {
        super(url, METHOD, listener);
        this.listener = listener;

        a(new com.sigmob.volley.e(10000, 2, 0.0F));
        a(false);
    }

    @Override
    public com.sigmob.volley.p<JSONObject> a(com.sigmob.volley.k response) {
        try {
            final String jsonString = new String(response.b, com.sigmob.volley.toolbox.h.a(response.c, PROTOCOL_CHARSET));
            final JSONObject json = new JSONObject(jsonString);

            return com.sigmob.volley.p.a(json, com.sigmob.volley.toolbox.h.a(response));

        } catch (Throwable ex) {
            SigmobLog.e(ex.getMessage());
            return com.sigmob.volley.p.a(new com.sigmob.volley.m(ex));
        }
    }

    @Override
    public void a(u error) {
        SigmobLog.e(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        super.a(error);
    }

    @Override
    protected void a(final JSONObject response) {
        JsonListener listener;
        synchronized (b_3) {
            listener = this.listener;
        }

        SigmobLog.i(StringDecoder.decode("") + n() + StringDecoder.decode(""));
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public interface JsonListener extends com.sigmob.volley.p.a {
        void onResponse(JSONObject response);
    }
}
