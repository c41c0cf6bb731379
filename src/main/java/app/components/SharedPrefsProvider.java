package app.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.business.utils.SPApplyPointCut;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.priority.AppsPriorityContentProvider$AjcClosure1;
import com.eldedor.android.mediation.utility.LogUtils2;

import java.util.List;
import java.util.Map;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.StringDecoder;

/**
 * shared preferences provider
 */
public class SharedPrefsProvider extends ContentProvider {
    private static JoinPoint.JoinPointSignature applyJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * operation log tag
     */
    private static final String logTag = StringDecoder.decode("");
    public static final String intType = StringDecoder.decode("");
    public static final String longType = StringDecoder.decode("");
    public static final String floatType = StringDecoder.decode("");
    public static final String booleanType = StringDecoder.decode("");
    public static final String stringType = StringDecoder.decode("");

    private static final String prefsName = StringDecoder.decode("");

    /*
     * uri path prefix.
     */
    private static final String pathPrefix = StringDecoder.decode("");

    /*
     * uri path suffix.
     */
    private static final String pathSuffix = StringDecoder.decode("");

    /**
     * build uri from authority, key and value type
     *
     * @param authority authority part of the uri
     * @param key       preference key
     * @param valueType type of this preference
     * @return the uri of provider
     */
    public static Uri buildUri(String authority, String key, String valueType) {
        Uri uri = Uri.parse(StringDecoder.decode("") + authority + StringDecoder.decode("") + pathPrefix + StringDecoder.decode("") + pathSuffix);
        return uri
                .buildUpon()
                .appendPath(key)
                .appendPath(valueType)
                .build();
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return StringDecoder.decode("");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        try {
            Context context = getContext();
            if (context == null) {
                return uri;
            }

            SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                Object object = entry.getValue();
                String key = entry.getKey();
                if (MediationManager.sDebugMode) {
                    LogUtils2.log(logTag, StringDecoder.decode("") + (object != null ? object : StringDecoder.decode("")));
                }
                if (object == null) {
                    edit.remove(key);
                } else if (object instanceof String) {
                    edit.putString(key, (String) object);
                } else if (object instanceof Boolean) {
                    edit.putBoolean(key, (Boolean) object);
                } else if (object instanceof Long) {
                    edit.putLong(key, (Long) object);
                } else if (object instanceof Integer) {
                    edit.putInt(key, (Integer) object);
                } else if (object instanceof Float) {
                    edit.putFloat(key, (Float) object);
                }
            }
            // apply() runs through the aspect instead of being called directly
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(applyJoinPoint, edit, edit);
            SPApplyPointCut pointCut = SPApplyPointCut.aspectOf();
            Object[] args = {edit, edit, joinPoint};
            pointCut.noWaitAnr(new AppsPriorityContentProvider$AjcClosure1(args).linkClosureAndJoinPoint(4112));
            return uri;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection
            , @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        List<String> pathSegments = uri.getPathSegments();
        String key = pathSegments.get(1);
        String valueType = pathSegments.get(2);
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        MatrixCursor cursor = new MatrixCursor(new String[]{key});
        MatrixCursor.RowBuilder rb = cursor.newRow();
        Object o = null;
        if (stringType.equals(valueType)) {
            o = prefs.getString(key, null);
        } else if (booleanType.equals(valueType)) {
            o = prefs.getBoolean(key, false);
            o = (Boolean) o ? 1 : 0;
        } else if (longType.equals(valueType)) {
            o = prefs.getLong(key, 0L);
        } else if (intType.equals(valueType)) {
            o = prefs.getInt(key, 0);
        } else if (floatType.equals(valueType)) {
            o = prefs.getFloat(key, 0f);
        }
        if (o != null) {
            rb.add(o);
            if (MediationManager.sDebugMode) {
                LogUtils2.log(logTag, StringDecoder.decode("") + o);
            }
        }

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection
            , @Nullable  String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("", SharedPrefsProvider.class);
        SharedPrefsProvider.applyJoinPoint = joinPointFactory.makeStaticPart("method-call", joinPointFactory.makeMethodSignature("401", "apply", "android.content.SharedPreferences$Editor", "", "", "", "void"), 20);
    }

    public static final void apply(SharedPrefsProvider preferencesProvider$1, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
