/*
 * Plain holder for four boolean flags and three long values, with setters that return the same
 * instance so calls can be chained. fromJson reads each field with optBoolean or optLong, so a
 * missing or unparsable key yields false or 0 instead of an error. toJson writes the same seven
 * fields into a new JSONObject, and StateFactory lets other code supply instances without naming a
 * concrete source.
 */
package com.bytedance.sdk.openadsdk.multipro.state;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * SyncState：状态模型。
 *
 * 作用：
 * - 保存若干布尔标记与数值。
 * - 提供 JSON 序列化与反序列化。
 */
public class SyncState {
    /** 是否启用 */
    public boolean enabled;
    /** 是否已预加载 */
    public boolean preloaded;
    /** 是否已清理 */
    public boolean cleared;
    /** 是否已同步 */
    public boolean synced;
    /** 时间戳 */
    public long timestamp;
    /** 过期时间 */
    public long expireTime;
    /** 大小 */
    public long size;

    /** 设置启用状态并返回自身（链式调用） */
    public SyncState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** 设置预加载标记并返回自身（链式调用） */
    public SyncState setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
        return this;
    }

    /** 设置清理标记并返回自身（链式调用） */
    public SyncState setCleared(boolean cleared) {
        this.cleared = cleared;
        return this;
    }

    /** 设置同步标记并返回自身（链式调用） */
    public SyncState setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /** 设置时间戳并返回自身（链式调用） */
    public SyncState setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /** 设置过期时间并返回自身（链式调用） */
    public SyncState setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    /** 设置大小并返回自身（链式调用） */
    public SyncState setSize(long size) {
        this.size = size;
        return this;
    }

    /**
     * 从 JSON 反序列化为 SyncState。
     * @param object 源 JSON 对象
     * @return 反序列化后的 SyncState；当 object 为 null 时返回 null
     */
    public static SyncState fromJson(JSONObject object) {
        // A null object gives null, not an empty state, so callers must check the result.
        if (object == null) {
            return null;
        }
        // Each setter touches one field only, so the order of these calls does not change the
        // result.
        SyncState state = new SyncState();
        state.setPreloaded(object.optBoolean(StringDecoder.decode("")));
        state.setCleared(object.optBoolean(StringDecoder.decode("")));
        state.setSynced(object.optBoolean(StringDecoder.decode("")));
        state.setTimestamp(object.optLong(StringDecoder.decode("")));
        state.setExpireTime(object.optLong(StringDecoder.decode("")));
        state.setSize(object.optLong(StringDecoder.decode("")));
        state.setEnabled(object.optBoolean(StringDecoder.decode("")));
        return state;
    }

    /** 序列化为 JSON 并返回 */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // Any exception is swallowed, so the returned object may hold only the keys put before the
        // failure.
        try {
            object.put(StringDecoder.decode(""), preloaded);
            object.put(StringDecoder.decode(""), cleared);
            object.put(StringDecoder.decode(""), synced);
            object.put(StringDecoder.decode(""), timestamp);
            object.put(StringDecoder.decode(""), expireTime);
            object.put(StringDecoder.decode(""), size);
            object.put(StringDecoder.decode(""), enabled);
        } catch (Exception ignored) {
        }
        return object;
    }

    /**
     * SyncState 提供者接口。
     */
    public interface StateFactory {
        /** 返回 SyncState 实例 */
        SyncState create();
    }
}
