// Stand-in for the Pangle ad SDK's network library (adnet): ParamsRequest, a request that sends getParams() as a
// form (the body of a POST, the query of a GET) and answers with the response body as text.
package com.bytedance.sdk.adnet.request;

import android.net.Uri;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.core.NetworkResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.err.AdNetError;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ParamsRequest extends Request<String> {
    public ParamsRequest(int method, String url, NetResponse.Listener<String> listener) {
        super(method, url, listener);
    }

    public Map<String, String> getParams() throws AdNetError {
        return null;
    }

    private String encodedParams() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getEncodedQuery();
    }

    @Override
    public String getUrl() {
        String query = getMethod() == GET ? encodedParams() : null;
        if (query == null) {
            return super.getUrl();
        }
        return super.getUrl() + (super.getUrl().contains("?") ? "&" : "?") + query;
    }

    @Override
    public byte[] getBody() {
        String form = getMethod() == POST ? encodedParams() : null;
        return form == null ? null : form.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public NetResponse<String> parseNetworkResponse(NetworkResponse response) {
        return NetResponse.success(response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8), null);
    }
}
