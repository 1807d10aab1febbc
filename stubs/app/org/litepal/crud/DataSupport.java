package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal 1.x's DataSupport (not served): a model's rows live in the table named
 * after its class, a column for each field (long, int, float, String), and the conditions are a
 * where clause followed by its values, bound as parameters.
 */
public class DataSupport {

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> type) {
        StringBuilder columns = new StringBuilder();
        for (Field field : fields(type)) {
            Class<?> kind = field.getType();
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName()).append(
                    kind == String.class ? " TEXT" : kind == float.class || kind == double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase database = LitePal.getDatabase();
        // Tables are created on first use here, one per simple class name with a column for each
        // field, unlike LitePal, which builds its tables from the classes listed in litepal.xml.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (" + columns + ")");
        return database;
    }

    private static Cursor query(Class<?> type, String[] conditions) {
        return table(type).query(type.getSimpleName(), null, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length), null, null, null, "1");
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static boolean isExist(Class<?> type, String... conditions) {
        try (Cursor cursor = query(type, conditions)) {
            return cursor.moveToFirst();
        }
    }

    /** Updates the rows that the conditions select, or inserts this one when there are none. */
    public boolean saveOrUpdate(String... conditions) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = table(getClass());
        String name = getClass().getSimpleName();
        if (database.update(name, values, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length)) == 0) {
            database.insert(name, null, values);
        }
        return true;
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        /** The first row that the conditions select, or null. */
        public <T> T findFirst(Class<T> type) {
            try (Cursor cursor = query(type, conditions)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T row = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    int i = cursor.getColumnIndex(field.getName());
                    Class<?> kind = field.getType();
                    if (!cursor.isNull(i)) {
                        // Only long, int and float fields are read back as numbers, and every
                        // other field is set from getString, so a boolean or double field fails
                        // here, whereas LitePal maps those types itself.
                        field.set(row, kind == long.class ? (Object) cursor.getLong(i) : kind == int.class ? (Object) cursor.getInt(i)
                                : kind == float.class ? (Object) cursor.getFloat(i) : cursor.getString(i));
                    }
                }
                return row;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
