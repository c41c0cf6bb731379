// Stand-in for LiteOrm (com.litesuits.orm, not served): a small working ORM over android.database.sqlite.
// An entity's table comes from @Table, its columns from its non-static fields (@Column names them), its key
// from @PrimaryKey; the table is created on first use. insert / update / query do real SQL with parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final DataBaseConfig config;
    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<>();

    private LiteOrm(final DataBaseConfig config) {
        this.config = config;
        this.helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        config.debugged = debugged;
    }

    public long insert(Object entity) {
        SQLiteDatabase db = tableFor(entity.getClass());
        return db.insertOrThrow(tableName(entity.getClass()), null, values(entity));
    }

    public int update(Object entity) {
        Class<?> type = entity.getClass();
        SQLiteDatabase db = tableFor(type);
        Field key = primaryKey(type);
        if (key == null) {
            return 0;
        }
        return db.update(tableName(type), values(entity), quote(columnName(key)) + " = ?", new String[]{String.valueOf(read(key, entity))});
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        SQLiteDatabase db = tableFor(type);
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(tableName(type)), null, builder.getWhere(), builder.getWhereArgs(), null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(type);
                for (Field field : fields(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, cursorValue(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private synchronized SQLiteDatabase tableFor(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(type);
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
            Field key = primaryKey(type);
            List<Field> fields = fields(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
                if (field.equals(key)) {
                    sql.append(" PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.value() : type.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            String column = columnName(field);
            Object value = read(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    private static Object cursorValue(Cursor cursor, int index, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.getParameterTypes().length == 0) {
                constructor.setAccessible(true);
                return (T) constructor.newInstance();
            }
        }
        // no default constructor: allocate without running one; every field is then set from the row
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Method allocate = unsafeType.getMethod("allocateInstance", Class.class);
        return (T) allocate.invoke(theUnsafe.get(null), type);
    }
}
