package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the AppLog engine's records (launch, page, custom events, batches ...): the header fields every record
 * carries, its table (getTypeName, columnNames as name/type pairs), and its forms as a row, as stored JSON and as
 * JSON handed between processes.
 */
public abstract class DataRecord implements Cloneable {
    private static final String TYPE_KEY = "record_type";

    public long timestamp;
    public long sessionId;
    public String pageId;
    public String source;
    public String key;
    public String value;
    public String data;
    public String timeText;
    public String appKey;
    public long sequence;
    public String abVersion;
    public String abSdkVersion;

    protected abstract String[] columnNames();

    @NonNull
    public abstract DataRecord readCursor(@NonNull Cursor cursor);

    protected abstract void writeValues(@NonNull ContentValues values);

    protected abstract void writeJson(@NonNull JSONObject json) throws JSONException;

    protected abstract JSONObject buildJson() throws JSONException;

    protected abstract DataRecord readJson(@NonNull JSONObject json);

    @NonNull
    abstract String getTypeName();

    protected String getDetails() {
        return getTypeName() + ", " + timestamp;
    }

    /** The record as a row of its table (the given values are cleared and reused). */
    public ContentValues toContentValues(ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        writeValues(values);
        return values;
    }

    /** The record as it is uploaded. */
    public JSONObject toStoredJson() {
        try {
            timeText = formatTime(timestamp);
            return buildJson();
        } catch (JSONException e) {
            Logger6.logException(e);
            return null;
        }
    }

    /** The record as handed to the main process; read back by fromJson. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE_KEY, getTypeName());
            writeJson(json);
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        return json;
    }

    public static DataRecord fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            DataRecord prototype = EventStore.registry.get(json.optString(TYPE_KEY, ""));
            return prototype == null ? null : prototype.copy().readJson(json);
        } catch (JSONException e) {
            Logger6.logException(e);
            return null;
        }
    }

    /** CREATE TABLE statement of the record's table, from its column name/type pairs. */
    public String buildSummary() {
        String[] columns = columnNames();
        if (columns == null || columns.length < 2) {
            return null;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTypeName()).append('(');
        for (int i = 0; i + 1 < columns.length; i += 2) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append(columns[i]).append(' ').append(columns[i + 1]);
        }
        return sql.append(')').toString();
    }

    public DataRecord copy() {
        try {
            return (DataRecord) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp));
    }

    @Override
    public String toString() {
        return getDetails();
    }
}
