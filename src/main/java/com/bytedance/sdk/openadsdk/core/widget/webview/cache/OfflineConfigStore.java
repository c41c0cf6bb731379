/*
 * Keeps one process-wide AdTemplate2 in a static field and mirrors it to a single JSON file in the
 * directory returned by ResourceCache.getCacheDir3(). loadFromFile parses that file into the
 * field. setConfig replaces the field only with a valid object. saveToFile writes the field back
 * through a temporary file that is renamed over the target. findItem and isNewerVersion read the
 * field through the synchronized getConfig. deleteCachedFiles removes the config file and one
 * hashed-name file per item, then clears the field, so later queries see no config until something
 * loads or sets one again.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview.cache;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdTemplate2;
import com.bytedance.sdk.openadsdk.utils.HashUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 离线配置文件管理器。
 *
 * <p>负责将离线配置（{@link AdTemplate2}）持久化到本地文件，
 * 并在内存中维护当前配置以供查询离线资源项。</p>
 *
 * <h3>存储格式</h3>
 * <p>配置文件以 JSON 格式存储在缓存目录下。</p>
 *
 * <h3>版本管理</h3>
 * <p>通过 {@link #isNewerVersion(String)} 将给定版本号与当前配置的版本号比较。</p>
 *
 */
public class OfflineConfigStore {

    /**
     * Null until loadFromFile or setConfig succeeds, and reset to null by deleteCachedFiles; only
     * getConfig and setConfig are synchronized on the class.
     */
    private static AdTemplate2 config;

    // ==================== 配置生命周期 ====================

    /**
     * 从本地文件加载离线配置到内存。
     * <p>如果文件不存在、内容为空或解析失败，不会更新内存中的配置。</p>
     */
    public static void loadFromFile() {
        InputStream inputStream = null;
        try {
            // 1. 检查文件是否存在
            File cacheDir = ResourceCache.getCacheDir3();
            File file = new File(cacheDir, StringDecoder.decode(""));
            long fileSize = file.length();
            // File.length() returns 0 for a missing path, so the size test alone already rejects
            // absent and empty files; any early return leaves the in-memory config as it was.
            if (fileSize <= 0 || !file.exists() || !file.isFile()) {
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }

            // 2. 读取文件内容
            byte[] bytes = new byte[(int) fileSize];
            inputStream = new FileInputStream(file);
            inputStream.read(bytes);
            String content = new String(bytes, StringDecoder.decode(""));

            // 3. 解析 JSON → AdTemplate2
            JSONObject json = new JSONObject(content);
            // A null result keeps the previous config, and a malformed JSON text throws into the
            // catch below with the same effect, so a bad file never clears memory.
            AdTemplate2 loaded = AdTemplate2.fromJson(json);
            if (loaded != null) {
                config = loaded;
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + config.getTemplateUrl());
            }
        } catch (Throwable e) {
            // Every failure here, from I/O to parsing, is only logged, so callers cannot tell a
            // failed load from a missing file.
            LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ==================== 配置访问 ====================

    /**
     * 获取当前内存中的离线配置对象。
     *
     * @return 离线配置对象，如果尚未加载则返回 {@code null}
     */
    public static synchronized AdTemplate2 getConfig() {
        return config;
    }

    /**
     * A null argument or one whose isValid() is false is ignored, so an invalid update keeps the
     * current config rather than clearing it.
     */
    public static synchronized void setConfig(AdTemplate2 config) {
        if (config != null && config.isValid()) {
            OfflineConfigStore.config = config;
        }
    }

    /**
     * 全量保存离线配置到本地文件。
     *
     * <p>流程：创建新配置文件 → 写入 JSON 数据 → 用新文件替换旧文件。</p>
     */
    public static void saveToFile() {
        // Takes the field into a local once, so serialization and the empty check act on the same
        // object even if setConfig replaces the field meanwhile.
        AdTemplate2 currentConfig = config;
        if (currentConfig == null) {
            LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // 1. 序列化为 JSON 字符串
        String content = currentConfig.toJsonString();
        if (TextUtils.isEmpty(content)) {
            LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // 2. 准备目标文件
        File cacheDir = ResourceCache.getCacheDir3();
        File targetFile = new File(cacheDir, StringDecoder.decode(""));
        // 临时文件，写入后替换
        File tempFile = new File(targetFile + StringDecoder.decode(""));
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // 3. 写入临时文件
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempFile);
            outputStream.write(content.getBytes(StringDecoder.decode("")));

            // 4. 用临时文件替换正式文件
            if (targetFile.exists()) {
                targetFile.delete();
            }
            tempFile.renameTo(targetFile);
        } catch (Throwable e) {
            LogUtils2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ==================== 离线资源查询 ====================

    /**
     * 根据 pageKey 查找对应的离线资源项。
     *
     * @param pageKey 资源标识
     * @return 对应的离线资源项，未找到返回 {@code null}
     */
    public static AdTemplate2.Item findItem(String pageKey) {
        // Returns null for an empty key, a missing config, a null item list or an invalid config.
        // Otherwise it returns the first item whose key equals pageKey exactly, so with duplicate
        // keys the earliest item wins.
        if (TextUtils.isEmpty(pageKey) || getConfig() == null || getConfig().getItems() == null) {
            return null;
        }
        if (!getConfig().isValid()) {
            return null;
        }
        for (AdTemplate2.Item item : getConfig().getItems()) {
            if (item.getKey() != null && item.getKey().equals(pageKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 比较版本号，判断是否高于当前内存中的版本。
     *
     * <p>按段比较：先比较长度，再比较字符串字典序。</p>
     *
     * @param templateVersion 待比较的版本号
     * @return 如果待比较版本更新返回 {@code true}
     */
    public static boolean isNewerVersion(String templateVersion) {
        try {
            // 尚无配置或配置无版本号时视为更新
            if(getConfig() == null || TextUtils.isEmpty(getConfig().getTemplateUrl())){
                return true;
            }
            if (TextUtils.isEmpty(templateVersion)) {
                return false;
            }
            String currentVersion = getConfig().getTemplateUrl();

            String[] newParts = templateVersion.split(StringDecoder.decode(""));
            String[] oldParts = currentVersion.split(StringDecoder.decode(""));
            int minLen = Math.min(newParts.length, oldParts.length);

            // Parts are compared pairwise: a longer part wins outright, and equal lengths fall
            // back to compareTo. For example, parts 1 and 10 against 1 and 9 give true at index 1
            // because 10 is longer. Parts 1 and 2 against 1, 2 and 0 tie through the last common
            // index and return false, because the argument has fewer parts. If either split yields
            // no parts, the loop is skipped and the method returns false.
            for (int i = 0; i < minLen; i++) {
                int lenDiff = newParts[i].length() - oldParts[i].length();
                if (lenDiff != 0) {
                    return lenDiff > 0;
                }
                int comparison = newParts[i].compareTo(oldParts[i]);
                if (comparison > 0) {
                    return true;
                } else if (comparison < 0) {
                    return false;
                } else if (i == minLen - 1) {
                    return newParts.length > oldParts.length;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 删除本地缓存的离线配置文件和所有已下载的离线资源文件。
     */
    public static void deleteCachedFiles() {
        // Nothing is deleted when no config is in memory, because item names are needed to locate
        // the resource files.
        AdTemplate2 cachedConfig = getConfig();
        if (cachedConfig == null) {
            return;
        }

        File cacheDir = ResourceCache.getCacheDir3();

        // 1. 删除离线配置文件
        try {
            File configFile = new File(cacheDir, StringDecoder.decode(""));
            configFile.delete();
        } catch (Throwable ignored) {
        }

        // 2. 遍历 items 列表，删除每个资源对应的本地文件
        if (cachedConfig.getItems() != null) {
            for (AdTemplate2.Item item : cachedConfig.getItems()) {
                try {
                    // Each resource file is named by HashUtils.hash of its item key in the cache
                    // directory, and each delete has its own try, so one failure does not stop the
                    // remaining deletes.
                    String fileName = HashUtils.hash(item.getKey());
                    File resourceFile = new File(cacheDir, fileName);
                    resourceFile.delete();
                } catch (Throwable ignored) {
                }
            }
        }

        // 3. 清除内存中的配置对象
        config = null;
    }
}
