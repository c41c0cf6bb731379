/*
 * Wraps an adnet HttpResponse as a BaseResponse. The constructor copies each non-null header once
 * into a list of name/value ManifestEntry objects. Later header lookups read that copy, while
 * status, body and reason-phrase calls go straight to the wrapped response.
 */
package com.bytedance.sdk.openadsdk.net.response;

import com.bytedance.sdk.adnet.core.Header;
import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.openadsdk.preload.PlaylistManifest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class HttpResponseAdapter extends BaseResponse {

    private HttpResponse response;

    public HttpResponseAdapter(HttpResponse r, HttpRequest2 req) {
        response = r;
        headers = new ArrayList<>();

        // Null headers are skipped, and the list is built once here, so headers later added to the
        // wrapped response's list do not appear in it.
        for (int i = 0; i < response.getHeaders().size(); i++) {
            Header h = response.getHeaders().get(i);
            if (h != null) {
                headers.add(new PlaylistManifest.ManifestEntry(h.getName(), h.getValue()));
            }
        }

        request = req;
    }


    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public boolean isSuccessful() {
        // Only 2xx counts: 200 through 299 succeed, 300 does not.
        return response.getStatusCode() >= 200 && response.getStatusCode() < 300;
    }

    @Override
    public String getHeader(String key, String defaultValue) {
        // On a hit, findHeader runs twice, each time a linear scan. A miss or a null key yields
        // defaultValue.
        if (findHeader(key) != null){
            return findHeader(key).value;
        }
        return defaultValue;
    }

    @Override
    public List<PlaylistManifest.ManifestEntry> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getContent() {
        return response.getContent();
    }

    @Override
    public String getContentEncoding() {
        return StringDecoder.decode("");
    }

    @Override
    public String getReasonPhrase() {
        return describeStatus(response.getStatusCode());
    }
}
