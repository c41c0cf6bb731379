/*
 * Collects query parameters, with possibly several values per name, in insertion order and renders
 * them as a URL-encoded query string, optionally appended to a base URL. The add methods append to
 * a per-name list. build passes the whole map to buildQuery with a decoded charset name. It then
 * joins the result to the base URL with one of two decoded joiners, chosen by whether the base
 * already contains '?'. toString delegates to build.
 */
package com.bytedance.sdk.adnet.d;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class QueryBuilder2 {
    /**
     * LinkedHashMap keeps names in first-added order; adding a name again appends to its existing
     * list.
     */
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private String baseUrl = null;

    public QueryBuilder2() {
    }

    public QueryBuilder2(String str) {
        this.baseUrl = str;
    }

    public void addIntParam(String str, int i) {
        // The same get-or-create-then-append pattern is used by all three add methods.
        List<String> arrayList = this.params.get(str);
        if (arrayList == null) {
            arrayList = new LinkedList<>();
        }
        arrayList.add(String.valueOf(i));
        this.params.put(str, arrayList);
    }

    public void addDoubleParam(String str, double d) {
        List<String> arrayList = this.params.get(str);
        if (arrayList == null) {
            arrayList = new LinkedList<>();
        }
        arrayList.add(String.valueOf(d));
        this.params.put(str, arrayList);
    }

    public void addStringParam(String str, String str2) {
        List<String> arrayList = this.params.get(str);
        if (arrayList == null) {
            arrayList = new LinkedList<>();
        }
        // String.valueOf on a null value stores the text "null" rather than skipping the
        // parameter.
        arrayList.add(String.valueOf(str2));
        this.params.put(str, arrayList);
    }

    public String build() {
        if (this.params.isEmpty()) {
            // With no parameters the base URL comes back unchanged, including null.
            return this.baseUrl;
        }
        String buildQuery = buildQuery(this.params, StringDecoder.decode(""));
        // A null or empty base yields just the query string.
        if (this.baseUrl == null || this.baseUrl.length() == 0) {
            return buildQuery;
        }
        return this.baseUrl.indexOf('?') >= 0 ? new StringBuilder().append(this.baseUrl).append(StringDecoder.decode("")).append(buildQuery).toString() : new StringBuilder().append(this.baseUrl).append(StringDecoder.decode("")).append(buildQuery).toString();
    }

    /**
     * Each value emits the encoded name, followed by the separator and the value only when the
     * encoded value is non-empty. Pairs are joined once the buffer is non-empty, and names with a
     * null or empty list emit nothing. Example: a=[1, ""] and b=[2] give three pairs: a with 1, a
     * alone, b with 2.
     */
    public String buildQuery(Map<String, List<String>> map, String str) {
        StringBuilder buf = new StringBuilder();

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = this.encode(entry.getKey(), str);
            List<String> values = entry.getValue();
            if (values != null && values.size() > 0) {
                for (String value : values) {
                    String encodedValue = "";
                    if (value != null) {
                        encodedValue = this.encode(value, str);
                    }

                    if (buf.length() > 0) {
                        buf.append(StringDecoder.decode(""));
                    }

                    buf.append(key);
                    if (!encodedValue.isEmpty()) {
                        buf.append(StringDecoder.decode(""));
                        buf.append(encodedValue);
                    }
                }
            }
        }

        return buf.toString();
    }

    private String encode(String text, String charset) {
        try {
            // A null charset falls back to a decoded default; an unsupported charset surfaces as
            // an unchecked IllegalArgumentException.
            return URLEncoder.encode(text, charset == null ? StringDecoder.decode("") : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return this.build();
    }
}
