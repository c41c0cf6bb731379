package app.components;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;
import java.util.Map;

import to.jp.df.download.StringDecoder;

/**
 * Content provider serving SharedPreferences values by key and type, backed by an in-memory cache.
 */

public class PreferenceProvider2 extends ContentProvider {
  private static final String PATH_PREFIX = StringDecoder.decode("");
  private static final String PATH_SUFFIX = StringDecoder.decode("");

  private static final String PREFS_NAME = StringDecoder.decode("");
  private static final String LEGACY_PREFS_NAME = StringDecoder.decode("");

  public static Uri buildUri(final String key, final String type) {
    return Uri.parse(StringDecoder.decode("") + MediationManager.sHostContext.getPackageName() + StringDecoder.decode("") + PATH_PREFIX + StringDecoder.decode("") + PATH_SUFFIX)
      .buildUpon()
      .appendPath(key)
      .appendPath(type)
      .build();
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values) {
    if (getContext() == null) {
      return null;
    }
    String key;
    for (Map.Entry<String, Object> entry : values.valueSet()) {
      Object value = entry.getValue();
      key = entry.getKey();
      if (value == null) {
        writer.enqueueRemove(key);
      } else if (value instanceof String) {
        writer.enqueuePutString(key, (String) value);
      } else if (value instanceof Boolean) {
        writer.enqueuePutBoolean(key, (Boolean) value);
      } else if (value instanceof Long) {
        writer.enqueuePutLong(key, (Long) value);
      } else if (value instanceof Integer) {
        writer.enqueuePutInt(key, (Integer) value);
      } else if (value instanceof Float) {
        writer.enqueuePutFloat(key, (Float) value);
      }
      if (value == null) {
        cache.remove(key);
      } else {
        cache.put(key, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
      }
    }
    return null;
  }

  @Override
  public boolean onCreate() {
    HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));
    handlerThread.start();
    SharedPreferences pref = null;
    Context context = getContext();
    if (context != null) {
      pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    writer = new PreferenceWriter(handlerThread.getLooper(), pref);
    return true;
  }

  private static HashMap<String, Object> cache = new HashMap<>();

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Context context = getContext();
    if (context == null) {
      return null;
    }
    String key = uri.getPathSegments().get(1);
    String type = uri.getPathSegments().get(2);

    MatrixCursor cursor = new MatrixCursor(new String[] {key});
    Object cacheResult = null;
    if (cache.containsKey(key)) {
      cacheResult = cache.get(key);
      if (cacheResult != null) {
        cursor.newRow().add(cacheResult);
        return cursor;
      }
    }

    SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    if (!pref.contains(key)) {
      // Try to transfer values from old sharedPreference system
      SharedPreferences legacy = context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE);
      if (!legacy.contains(key)) {
        return cursor;
      }
      Object value = null;
      if (StringDecoder.decode("").equals(type)) {
        value = legacy.getString(key, null);
        writer.enqueuePutString(key, (String) value);
      } else if (StringDecoder.decode("").equals(type)) {
        value = legacy.getBoolean(key, false) ? 1 : 0;
        writer.enqueuePutBoolean(key, (Integer) value == 1);
      } else if (StringDecoder.decode("").equals(type)) {
        value = legacy.getLong(key, 0);
        writer.enqueuePutLong(key, (Long) value);
      } else if (StringDecoder.decode("").equals(type)) {
        value = legacy.getInt(key, 0);
        writer.enqueuePutInt(key, (Integer) value);
      } else if (StringDecoder.decode("").equals(type)) {
        value = legacy.getFloat(key, 0);
        writer.enqueuePutFloat(key, (Float) value);
      }
      if (value != null) {
        cache.put(key, value);
        cursor.newRow().add(value);
        return cursor;
      }
      try {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), key);
        params.put(StringDecoder.decode(""), type);
      } catch (Exception e) {
      }
    }

    Object result = null;
    if (StringDecoder.decode("").equals(type)) {
      result = pref.getString(key, null);
    } else if (StringDecoder.decode("").equals(type)) {
      result = pref.getBoolean(key, false) ? 1 : 0;
    } else if (StringDecoder.decode("").equals(type)) {
      result = pref.getLong(key, 0);
    } else if (StringDecoder.decode("").equals(type)) {
      result = pref.getInt(key, 0);
    } else if (StringDecoder.decode("").equals(type)) {
      result = pref.getFloat(key, 0);
    }
    if (result != null) {
      cache.put(key, result);
      cursor.newRow().add(result);
    }

    return cursor;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(@NonNull Uri uri) {
    return StringDecoder.decode("");
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  private PreferenceWriter writer;

  /**
   * Handles all writes into SharedPreferences on a background looper.
   */
  public static class PreferenceWriter extends Handler {

    private static final int MSG_REMOVE = 1;
    private static final int MSG_PUT_LONG = 2;
    private static final int MSG_PUT_INT = 3;
    private static final int MSG_PUT_STRING = 4;
    private static final int MSG_PUT_BOOLEAN = 5;
    private static final int MSG_PUT_FLOAT = 6;

    private static final String KEY_COLUMN = StringDecoder.decode("");
    private static final String VALUE_COLUMN = StringDecoder.decode("");

    private SharedPreferences preferences;

    public PreferenceWriter(Looper looper, SharedPreferences pref) {
      super(looper);
      preferences = pref;
    }

    public void enqueuePutLong(String key, long value) {
      Message msg = new Message();
      msg.what = MSG_PUT_LONG;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      data.putLong(VALUE_COLUMN, value);
      msg.setData(data);
      sendMessage(msg);
    }

    public void enqueuePutInt(String key, int value) {
      Message msg = new Message();
      msg.what = MSG_PUT_INT;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      data.putInt(VALUE_COLUMN, value);
      msg.setData(data);
      sendMessage(msg);
    }

    public void enqueuePutString(String key, String value) {
      Message msg = new Message();
      msg.what = MSG_PUT_STRING;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      data.putString(VALUE_COLUMN, value);
      msg.setData(data);
      sendMessage(msg);
    }

    public void enqueuePutFloat(String key, float value) {
      Message msg = new Message();
      msg.what = MSG_PUT_FLOAT;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      data.putFloat(VALUE_COLUMN, value);
      msg.setData(data);
      sendMessage(msg);
    }

    public void enqueuePutBoolean(String key, boolean value) {
      Message msg = new Message();
      msg.what = MSG_PUT_BOOLEAN;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      data.putBoolean(VALUE_COLUMN, value);
      msg.setData(data);
      sendMessage(msg);
    }

    public void enqueueRemove(String key) {
      Message msg = new Message();
      msg.what = MSG_REMOVE;
      Bundle data = new Bundle();
      data.putString(KEY_COLUMN, key);
      msg.setData(data);
      sendMessage(msg);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void handleMessage(Message msg) {
      if (preferences == null) {
        return;
      }
      Bundle data = msg.getData();
      if (data != null) {
        String key = data.getString(KEY_COLUMN);
        if (!TextUtils.isEmpty(key)) {
          try {
            switch (msg.what) {
              case MSG_REMOVE:
                preferences.edit()
                    .remove(key)
                    .commit();
                break;
              case MSG_PUT_LONG: {
                long value = data.getLong(VALUE_COLUMN);
                preferences.edit()
                    .putLong(key, value)
                    .commit();
                break;
              }
              case MSG_PUT_INT: {
                int value = data.getInt(VALUE_COLUMN);
                preferences.edit()
                    .putInt(key, value)
                    .commit();
                break;
              }
              case MSG_PUT_STRING: {
                String value = data.getString(VALUE_COLUMN);
                preferences.edit()
                    .putString(key, value)
                    .commit();
                break;
              }
              case MSG_PUT_BOOLEAN: {
                boolean value = data.getBoolean(VALUE_COLUMN);
                preferences.edit()
                    .putBoolean(key, value)
                    .commit();
                break;
              }
              case MSG_PUT_FLOAT: {
                float value = data.getFloat(VALUE_COLUMN);
                preferences.edit()
                    .putFloat(key, value)
                    .commit();
                break;
              }
              default:
                break;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
