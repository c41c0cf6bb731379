/*
 * Describes an ad creative for tracking. Builder gathers the fields, build copies them into an
 * Adm, and writeTo serializes them into a caller-supplied JSONObject. The app value is not
 * serialized; it is read through getApp so TrackingEvent can pair the creative with a later
 * install.
 */
package com.eldedor.android.mediation.tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class Adm {

    private String format;
    private String title;
    private String description;
    private String cta;
    private String source;
    private String icon;
    private String image;
    private List<String> images;
    /**
     * One of the CONV_TYPE constants below; 0 (unknown) when the builder never set it.
     */
    private int convType;

    /**
     * Kept out of writeTo; ConversionTracker uses it as the key an install broadcast must match.
     */
    private String app;

    private Object ext;

    private Adm(Builder b) {
        format = b.format;
        title = b.title;
        description = b.description;
        cta = b.cta;
        source = b.source;
        icon = b.icon;
        image = b.image;
        images = b.images;
        convType = b.convType;

        app = b.app;

        ext = b.ext;
    }

    public String getApp() {
        return app;
    }

    /**
     * putOpt skips null values, so unset string fields are left out. Any exception is swallowed,
     * which can leave obj partly filled.
     */
    public void writeTo(JSONObject obj) {
        try {
            obj.putOpt(StringDecoder.decode(""), format);
            obj.putOpt(StringDecoder.decode(""), title);
            obj.putOpt(StringDecoder.decode(""), description);
            obj.putOpt(StringDecoder.decode(""), cta);
            obj.putOpt(StringDecoder.decode(""), source);
            obj.putOpt(StringDecoder.decode(""), icon);
            obj.putOpt(StringDecoder.decode(""), image);

            JSONArray array = new JSONArray(images);
            obj.putOpt(StringDecoder.decode(""), array);

            // An int is never null, so this key is always written, as 0 when unset.
            obj.putOpt(StringDecoder.decode(""), convType);

            obj.putOpt(StringDecoder.decode(""), ext);
        } catch (Throwable e) {

        }
    }

    public static class Builder {
        private String format;
        private String title;
        private String description;
        private String cta;
        private String source;
        private String icon;
        private String image;
        private List<String> images;
        private int convType;

        private String app;

        private Object ext;

        public Builder format(String value) {
            format = value;
            return this;
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder description(String value) {
            description = value;
            return this;
        }

        public Builder callToAction(String value) {
            cta = value;
            return this;
        }

        public Builder source(String value) {
            source = value;
            return this;
        }

        public Builder icon(String value) {
            icon = value;
            return this;
        }

        public Builder image(String value) {
            image = value;
            return this;
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the caller's array, so later writes to
         * that array show through; the Collection overload below makes its own copy.
         */
        public Builder images(String... images) {
            this.images = Arrays.asList(images);
            return this;
        }

        public Builder images(Collection<String> c) {
            this.images = new ArrayList<String>(c);
            return this;
        }

        public Builder convType(int value) {
            convType = value;
            return this;
        }

        public Builder app(String value) {
            app = value;
            return this;
        }

        public Builder ext(Object value) {
            ext = value;
            return this;
        }

        public Adm build() {
            return new Adm(this);
        }
    }

    /**
     * Conversion type codes stored in convType.
     */
    public static final int CONV_TYPE_UNKNOWN = 0;
    public static final int CONV_TYPE_BROWSE = 1;
    public static final int CONV_TYPE_DOWNLOAD = 2;
}
