/*
 * Collects ad event values under ReportKey entries and fills them into a list of URL templates.
 * Each with method stores at most one value or group and returns the builder for chaining. Empty
 * strings and out-of-range numbers are skipped, leaving their placeholders untouched.
 * replacePlaceholders is called after the values are set. Every template that is an HTTP URL gets
 * each stored value substituted and is sent as a TrackRequest if it still reads as an HTTP URL.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class ReportBuilder {
    public Map<ReportKey, String> params;
    public List<String> templates;

    public ReportBuilder(List<String> templates) {
        AdUtils.checkNotNullWithMessage(templates, StringDecoder.decode(""));
        this.templates = templates;
        this.params = new HashMap<ReportKey, String>();
    }

    /**
     * Errors are caught at two levels. One key's failure leaves that placeholder in place and
     * moves on. A failure outside the key loop stops the remaining templates.
     */
    public void replacePlaceholders() {
        try {
            for (String template : templates) {
                if (HashUtil.isHttpUrl(template)) {
                    // each key's name is wrapped into a placeholder that is replaced by its value
                    for (ReportKey key : ReportKey.values()) {
                        try {
                            final String value = params.get(key);
                            if (value != null) {
                                final String from = StringDecoder.decode("") + key.name() + StringDecoder.decode("");
                                // replaceAll reads the placeholder as a regular expression and the
                                // value as replacement text, so a value holding a dollar sign or
                                // backslash can throw, which the inner catch absorbs.
                                template = template.replaceAll(from, value);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    new StringBuilder().append(StringDecoder.decode("")).append(template).toString();
                    // Checked again because substitution can change whether the text still reads
                    // as an HTTP URL; only then is a request sent.
                    if (HashUtil.isHttpUrl(template)) {
                        TrackRequest request = new TrackRequest();
                        request.enabled = true;
                        // No extra query parameters are added and extras stays null.
                        request.url = HashUtil.buildUrl(template, (Map) null);
                        request.extras = null;
                        AdUtils.send(request);
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public ReportBuilder withPlacement(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            params.put(ReportKey.j, pkg);
        }
        return this;
    }

    public ReportBuilder withUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            params.put(ReportKey.k, userId);
        }
        return this;
    }

    public ReportBuilder withAdId(String adId) {
        try {
            if (!TextUtils.isEmpty(adId)) {
                params.put(ReportKey.l, adId);
            }
        } catch (Exception e) {
            // ignored
        }
        return this;
    }

    /**
     * Stores epoch milliseconds at call time, so withStartTime and withEndTime belong at the
     * moments they describe.
     */
    public ReportBuilder withStartTime() {
        try {
            params.put(ReportKey.m, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // ignored
        }
        return this;
    }

    public ReportBuilder withEndTime() {
        try {
            params.put(ReportKey.n, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // ignored
        }
        return this;
    }

    /**
     * Expects at least six numbers: width, height, x, y, offset x, offset y; a null or shorter
     * list adds nothing. Each pair is stored only when both parts pass: sizes above zero,
     * positions and offsets zero or more. Example: [320, 50, -1, 10, 0, 0] stores the size and
     * offsets but not the position.
     */
    public ReportBuilder withDimensions(List<Integer> dim) {
        if (dim == null || dim.size() < 6) {
            return this;
        }
        int width = dim.get(0), height = dim.get(1);
        if (width > 0 && height > 0) {
            try {
                params.put(ReportKey.a, String.valueOf(width));
                params.put(ReportKey.b, String.valueOf(height));
            } catch (Exception e) {
                // ignored
            }
        }
        int x = dim.get(2), y = dim.get(3);
        int offX = dim.get(4), offY = dim.get(5);
        try {
            if (x >= 0 && y >= 0) {
                params.put(ReportKey.c, String.valueOf(x));
                params.put(ReportKey.d, String.valueOf(y));
            }
            if (offX >= 0 && offY >= 0) {
                params.put(ReportKey.e, String.valueOf(offX));
                params.put(ReportKey.f, String.valueOf(offY));
            }
        } catch (Exception e) {
            // ignored
        }
        return this;
    }

    /**
     * Any integer is accepted and stored as its decimal text.
     */
    public ReportBuilder withStatus(int status) {
        try {
            params.put(ReportKey.i, String.valueOf(status));
        } catch (Exception e) {
            // ignored
        }
        return this;
    }


    /** Where the install was started from (the source macro). */
    public ReportBuilder withSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            params.put(ReportKeys.SOURCE, source);
        }
        return this;
    }

    /** How the install was watched (the click type macro). */
    public ReportBuilder withClickType(String clickType) {
        if (!TextUtils.isEmpty(clickType)) {
            params.put(ReportKeys.CLICK_TYPE, clickType);
        }
        return this;
    }
}
