/*
 * Lets any process read on/off switches and a status string kept by SettingsManager in the process
 * that hosts this provider. Callers use the static query methods, which build a Uri from
 * ProviderConfig.baseUri and pass it to ContentResolver.getType; handleUri on the host side picks
 * the operation from the path, asks SettingsManager and returns a string as the getType reply.
 * Boolean answers travel as one of two answer strings that the caller compares against, and every
 * failure on the calling side collapses to false or null.
 */
package com.bytedance.sdk.openadsdk.multipro.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.multipro.CrossProcessProvider;
import com.bytedance.sdk.openadsdk.multipro.ProviderConfig;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import to.jp.df.download.StringDecoder;

/**
 * 状态查询 Provider，在宿主进程中查询开关状态。
 *
 * 作用：
 * - 通过 ContentProvider 进行轻量的开关查询。
 * - 进程内静态调用 isSet/isActive/queryState 进行查询。
 */
public class StatusProvider implements CrossProcessProvider {

    /** 获取 ContentResolver，失败时返回 null */
    private static ContentResolver getResolver() {
        // The Context check and the lookup share one try, so any failure becomes null, which each
        // query method treats like a failed call.
        try {
            if (AppContext.getContext() != null) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
      * 查询指定名称的开关是否开启。
      */
    public static boolean isSet(String name) {
        // No Context gives false, the same result as a failed or unanswered call, so callers
        // cannot tell a switch that is off from a host that was not reached.
        if (AppContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                // The name is appended without encoding, so it must already be text that can sit
                // in a Uri unchanged.
                String uri = buildBaseUri() +
                        StringDecoder.decode("") + StringDecoder.decode("") + name;
                String result = resolver.getType(Uri.parse(uri));
                // Only an exact match with the expected answer string counts as on; a null or any
                // other reply gives false.
                return StringDecoder.decode("").equals(result);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
      * 查询整体开关是否开启。
      */
    public static boolean isActive() {
        if (AppContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                // Carries no parameter; the operation segment alone tells handleUri to ask
                // SettingsManager.isOn.
                String uri = buildBaseUri() + StringDecoder.decode("");
                String result = resolver.getType(Uri.parse(uri));
                return StringDecoder.decode("").equals(result);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
      * 获取宿主进程返回的状态字符串。
      */
    public static String queryState() {
        if (AppContext.getContext() == null) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                String uri = buildBaseUri() + StringDecoder.decode("");
                // The host reply is returned unchanged and may be null, for example when handleUri
                // gets an unknown operation.
                return resolver.getType(Uri.parse(uri));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /** 获取 Provider 基础 Uri */
    private static String buildBaseUri() {
        return ProviderConfig.baseUri +
                StringDecoder.decode("") + StringDecoder.decode("") +
                StringDecoder.decode("");
    }


    private Context context;

    /**
     * 初始化 Provider，保存传入的 Context。
     * @param context 传入的 Context
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 本 Provider 的标识。
     * @return authority 字符串
     */
    @NonNull
    @Override
    public String getAuthority() {
        return StringDecoder.decode("");
    }

    /**
     * 处理来自客户端进程的 Uri 调用。
     * @param uri 客户端传来的命令
     * @return 如果需要回传文本则回传，否则返回 null
     */
    @Nullable
    @Override
    public String handleUri(@NonNull Uri uri) {
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + uri);
        String path = uri.getPath();
        // The operation is the element at index 2 of the split path, the position where
        // buildBaseUri plus the appended segment place it.
        String operation = path.split(StringDecoder.decode(""))[2];
        // 查询单个开关
        if (StringDecoder.decode("").equals(operation)) {
            String stringValue = uri.getQueryParameter(StringDecoder.decode(""));
            boolean isOn = SettingsManager.getInstance().isEnabled(stringValue);
            // The answer strings returned here must match what isSet and isActive compare against,
            // or every query reads as false.
            return isOn ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        // 查询整体开关
        else if (StringDecoder.decode("").equals(operation)) {
            boolean active = SettingsManager.getInstance().isOn();
            return active ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        // 返回状态字符串
        else if (StringDecoder.decode("").equals(operation)) {
            // The status string is passed through unchanged; queryState hands it to its caller as
            // is.
            return SettingsManager.getInstance().getStatus();
        }
        // Unknown operations return null, which isSet and isActive read as false.
        return null;
    }

    /**
     * 不支持更新操作。
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * 删除操作不实现。
     * @param uri           目标 Uri
     * @param selection     未使用
     * @param selectionArgs 未使用
     * @return 0
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * 查询入口不使用。
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    /**
     * 入库入口不使用。
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * 无需释放资源。
     */
    @Override
    public void release() {
    }
}
