// Stands for org.litepal.crud.DataSupport of LitePal 1.x (guolindev/LitePal), which no registry
// serves: a small ORM over Android's SQLite. Each model class (a subclass) gets one table named
// after the class, with an autoincrement id and one column per field of a plain type (numbers,
// booleans, text, dates); tables and new columns are created on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataSupport {

    /**
     * The database name and version are fixed in this stub, while LitePal reads both from the
     * litepal.xml file in the app's assets.
     */
    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sReadyTables = new HashSet<>();

    /** Row id once saved or loaded; 0 before. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = table(getClass());
            ContentValues values = toValues(this);
            if (baseObjId > 0) {
                db.update(tableName(getClass()), values, ID + " = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long rowId = db.insert(tableName(getClass()), null, values);
            if (rowId == -1) {
                return false;
            }
            assignId(this, rowId);
            return true;
        }
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        synchronized (DataSupport.class) {
            SQLiteDatabase db = table(collection.iterator().next().getClass());
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (!model.save()) {
                        throw new IllegalStateException("cannot save " + model);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Deletes the rows matching conditions: the where clause first, then its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            return table(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
        }
    }

    /** Sets values (column name to value) on the rows matching conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (DataSupport.class) {
            return table(modelClass).update(tableName(modelClass), values, clause(conditions), args(conditions));
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = table(modelClass);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.query(tableName(modelClass), null, clause(conditions), args(conditions),
                    null, null, orderBy, limit)) {
                Map<String, Integer> columns = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    columns.put(cursor.getColumnName(i).toLowerCase(Locale.ROOT), i);
                }
                while (cursor.moveToNext()) {
                    result.add(fromCursor(modelClass, cursor, columns));
                }
            }
            return result;
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with modelClass's table made ready. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(LitePalApplication.getContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sReadyTables.add(modelClass)) {
            String table = tableName(modelClass);
            // This stub creates a table and adds any missing columns the first time a class is
            // used. LitePal builds tables from the class list in litepal.xml and changes them only
            // when that file's version number goes up.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (info.moveToNext()) {
                    existing.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            for (Field field : fields(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    /** The persisted fields: instance fields of a plain type, from the class up to DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // This stub skips fields of any other type, such as associated models or
                // collections of them, so no associations are stored; LitePal also persists
                // one-to-one, many-to-one and many-to-many links between models.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID)) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor, Map<String, Integer> columns) {
        try {
            // This stub can only build a model through a constructor without parameters. LitePal
            // can also use a constructor with parameters, filling them with default values.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields(modelClass)) {
                Integer index = columns.get(field.getName().toLowerCase(Locale.ROOT));
                if (index == null) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(model, s.charAt(0));
                    }
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            Integer idIndex = columns.get(ID);
            if (idIndex != null) {
                assignId(model, cursor.getLong(idIndex));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName()
                    + " (it needs a constructor without parameters)", e);
        }
    }

    /** Gives the row id to the object and to its own id field, when it has one. */
    private static void assignId(Object model, long rowId) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = rowId;
        }
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field idField = c.getDeclaredField(ID);
                idField.setAccessible(true);
                Class<?> type = idField.getType();
                if (type == int.class || type == Integer.class) {
                    idField.set(model, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    idField.set(model, rowId);
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
