/*
 * Holds eight ARGB colour ints for an express ad template and can render them as a JSON string.
 * Instances are made only through ExpressColorConfigBuilder, whose public fields start from parsed
 * defaults, can be replaced by chained setters, and are copied by build into the final fields.
 */
package com.daltedex.ads.naga;

import android.graphics.Color;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public final class ExpressColorConfig {
    public final int title;
    public final int desc;
    public final int ctaText;
    public final int close;
    public final int adIcon;
    public final int ctaStart;
    public final int ctaEnd;
    public final int templateBackground;

    private ExpressColorConfig(int title, int desc, int ctaText, int close, int adIcon, int ctaStart,
            int ctaEnd, int templateBackground) {
        this.title = title;
        this.desc = desc;
        this.ctaText = ctaText;
        this.close = close;
        this.adIcon = adIcon;
        this.ctaStart = ctaStart;
        this.ctaEnd = ctaEnd;
        this.templateBackground = templateBackground;
    }

    /**
     * Locale.US keeps the number formatting independent of the device language, so the JSON text
     * does not change with the user's locale.
     */
    public final String formatValue(int value) {
        return String.format(Locale.US, StringDecoder.decode(""), value);
    }

    /**
     * Each colour goes under its own decoded key as a formatted string; any JSONException discards
     * the partial object and returns null, so callers must handle null.
     */
    public String toJsonString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), formatValue(title));
            jsonObject.put(StringDecoder.decode(""), formatValue(desc));
            jsonObject.put(StringDecoder.decode(""), formatValue(ctaText));
            jsonObject.put(StringDecoder.decode(""), formatValue(close));
            jsonObject.put(StringDecoder.decode(""), formatValue(adIcon));
            jsonObject.put(StringDecoder.decode(""), formatValue(ctaStart));
            jsonObject.put(StringDecoder.decode(""), formatValue(ctaEnd));
            jsonObject.put(StringDecoder.decode(""), formatValue(templateBackground));
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    public static class ExpressColorConfigBuilder {
        /**
         * Color.parseColor runs each time a builder is created and throws IllegalArgumentException
         * for a string it cannot read, so one bad default makes every builder construction fail.
         */
        public int titleColor = Color.parseColor(StringDecoder.decode(""));
        public int descColor = Color.parseColor(StringDecoder.decode(""));
        public int ctaTextColor = Color.parseColor(StringDecoder.decode(""));
        public int closeColor = Color.parseColor(StringDecoder.decode(""));
        public int adIconColor = Color.parseColor(StringDecoder.decode(""));
        public int ctaStartColor = Color.parseColor(StringDecoder.decode(""));
        public int ctaEndColor = Color.parseColor(StringDecoder.decode(""));
        /**
         * Zero is fully transparent in ARGB, so the template background shows through unless
         * expressBackground sets a colour.
         */
        public int templateBackground = 0x00000000;

        /**
         * Each setter replaces one field without checking it and returns the same builder for
         * chaining.
         */
        public ExpressColorConfigBuilder title(int color) {
            this.titleColor = color;
            return this;
        }

        public ExpressColorConfigBuilder desc(int color) {
            this.descColor = color;
            return this;
        }

        public ExpressColorConfigBuilder ctaText(int color) {
            this.ctaTextColor = color;
            return this;
        }

        public ExpressColorConfigBuilder close(int color) {
            this.closeColor = color;
            return this;
        }

        public ExpressColorConfigBuilder adIcon(int color) {
            this.adIconColor = color;
            return this;
        }

        public ExpressColorConfigBuilder ctaStart(int color) {
            this.ctaStartColor = color;
            return this;
        }

        public ExpressColorConfigBuilder ctaEnd(int color) {
            this.ctaEndColor = color;
            return this;
        }

        public ExpressColorConfigBuilder expressBackground(int color) {
            this.templateBackground = color;
            return this;
        }

        /**
         * Copies the current values, so the builder can be changed and built again without
         * affecting configs already made.
         */
        public ExpressColorConfig build() {
            return new ExpressColorConfig(titleColor, descColor, ctaTextColor, closeColor, adIconColor, ctaStartColor, ctaEndColor, templateBackground);
        }
    }
}
