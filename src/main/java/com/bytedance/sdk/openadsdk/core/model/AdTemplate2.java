/*
 * Describes a downloadable template by name, URL and MD5 plus a list of key, value and weight
 * items, and converts it to and from JSON text. toJsonString and fromJson both check isValid,
 * which needs all three strings non-null, so a template missing any of them is neither written nor
 * returned. fromJsonString parses the text and hands the object to fromJson; every failure on
 * either side ends in null rather than an exception.
 */
package com.bytedance.sdk.openadsdk.core.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 模板信息
 */
public class AdTemplate2 {
    private String templateName; //模板标识
    private String templateUrl; //模板下载链接
    private String templateMd5; //模板md5值
    private List<Item> items; //模板的条目信息


    public AdTemplate2() {
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTemplateMd5() {
        return templateMd5;
    }

    public void setTemplateMd5(String templateMd5) {
        this.templateMd5 = templateMd5;
    }

    public List<Item> getItems() {
        // Creates the list lazily, so this never returns null and callers may add items to the
        // returned list.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<Item> items) {
        // Null is swapped for an empty list; a non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<Item>() : items;
    }

    public boolean isValid() {
        // Only null counts as missing; empty strings pass.
        return getTemplateMd5() != null && getTemplateUrl() != null && getTemplateName() != null;
    }

    public String toJsonString() {
        // An invalid template yields null instead of a partial string.
        if (!isValid()) {
            return null;
        }

        try {
            JSONObject object = new JSONObject();
            object.putOpt(StringDecoder.decode(""), getTemplateName());
            object.putOpt(StringDecoder.decode(""), getTemplateUrl());
            object.putOpt(StringDecoder.decode(""), getTemplateMd5());

            JSONArray array = new JSONArray();
            // getItems never returns null, so the items array is always written, empty when there
            // are no items.
            if (getItems() != null) {
                for (Item item : getItems()) {
                    JSONObject jsonObj = new JSONObject();
                    // putOpt skips null values, so an item with a null key or value just lacks
                    // that field in its object.
                    jsonObj.putOpt(StringDecoder.decode(""), item.getKey());
                    jsonObj.putOpt(StringDecoder.decode(""), item.getValue());
                    jsonObj.putOpt(StringDecoder.decode(""), item.getWeight());
                    array.put(jsonObj);
                }
            }
            object.putOpt(StringDecoder.decode(""), array);
            return object.toString();
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static AdTemplate2 fromJsonString(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Malformed text throws in the JSONObject constructor and is turned into null here.
            return fromJson(new JSONObject(str));
        } catch (Exception ignore) {
            return null;
        }
    }

    public static AdTemplate2 fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        AdTemplate2 template = null;
        try {
            template = new AdTemplate2();
            // getString, getJSONArray and getInt throw on a missing key, so one missing field in
            // the object or in any item discards the whole template through the catch.
            template.setTemplateName(object.getString(StringDecoder.decode("")));
            template.setTemplateUrl(object.getString(StringDecoder.decode("")));
            template.setTemplateMd5(object.getString(StringDecoder.decode("")));
            JSONArray array = object.getJSONArray(StringDecoder.decode(""));
            List<Item> items = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonItem = array.getJSONObject(i);
                    Item item = new Item();
                    item.setKey(jsonItem.getString(StringDecoder.decode("")));
                    item.setValue(jsonItem.getString(StringDecoder.decode("")));
                    item.setWeight(jsonItem.getInt(StringDecoder.decode("")));
                    items.add(item);
                }
            }
            template.setItems(items);
            if (!template.isValid()) {
                return null;
            }
            return template;
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 模板条目，包含模板的key-value和权重
     */
    public static class Item {
        private String key;
        private String value;
        private int weight;


        public Item() {
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Item) {
                // Items compare by key only, ignoring value and weight; a null key makes the
                // result false, and non-Item arguments fall back to identity.
                return key != null && key.equals(((Item) o).getKey());
            }
            return super.equals(o);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getWeight() {
            return weight;
        }
    }
}
