/*
 * Maps a record class to one table by reflection. The constructor collects the annotated public
 * fields and their column names once, and inserts, updates and reads all walk those lists in the
 * same order. Writes stamp updatedAt, build their SQL from the collected names and bind each value
 * as a parameter; reads fill fresh instances from the cursor, newest first. A DAO built with a row
 * limit trims the table after each insert.
 */
package com.bradetra.player.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes one BaseInfo type through DatabaseHelper. Columns are the DbField fields, named
 * as DatabaseHelper.createTable names them; every value goes in as a parameter.
 */
public class BaseDao<T extends BaseInfo> {
    private final Class<T> clazz;
    private final String table;
    /**
     * 0 keeps every row; otherwise an insert drops the oldest rows past this count.
     */
    private final int maxRowCount;
    /**
     * fields and columns are parallel lists: index i of one is the column for index i of the
     * other.
     */
    private final List<Field> fields = new ArrayList<Field>();
    private final List<String> columns = new ArrayList<String>();

    public BaseDao(Context context, Class<T> clazz) {
        this(context, clazz, 0);
    }

    public BaseDao(Context context, Class<T> clazz, int maxRowCount) {
        this.clazz = clazz;
        this.table = BaseInfo.getTableName(clazz);
        this.maxRowCount = maxRowCount;
        // getFields returns public fields only, inherited ones included, so id and updatedAt from
        // the base class are mapped too; reflection's order only has to match between the two
        // lists.
        for (Field field : clazz.getFields()) {
            DbField dbField = field.getAnnotation(DbField.class);
            if (dbField != null) {
                fields.add(field);
                // An empty annotation name falls back to the field name, so id maps to column id
                // while updatedAt names updated_at itself.
                columns.add(TextUtils.isEmpty(dbField.name()) ? field.getName() : dbField.name());
            }
        }
    }

    private SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Column values in field order, the id left out; a null field is written as its DbField value.
     */
    private Object[] valuesOf(T item, List<String> names) {
        List<Object> values = new ArrayList<Object>();
        try {
            for (int i = 0; i < fields.size(); i++) {
                // The id column is skipped, so SQLite assigns it on insert and an update never
                // rewrites it; names gets each backquoted column in step with its value.
                if (!columns.get(i).equals("id")) {
                    Object value = fields.get(i).get(item);
                    values.add(value != null ? value : fields.get(i).getAnnotation(DbField.class).value());
                    names.add("`" + columns.get(i) + "`");
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values.toArray();
    }

    public long insert(T item) {
        item.updatedAt = System.currentTimeMillis();
        List<String> names = new ArrayList<String>();
        Object[] values = valuesOf(item, names);
        // One placeholder per value: three columns give ?,?,?.
        String marks = TextUtils.join(",", Collections.nCopies(values.length, "?"));
        SQLiteStatement statement = db().compileStatement("INSERT INTO " + table + " ("
                + TextUtils.join(",", names) + ") VALUES (" + marks + ")");
        for (int i = 0; i < values.length; i++) {
            DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
        }
        long id = statement.executeInsert();
        statement.close();
        // Keeps the maxRowCount rows with the newest updated_at, ties going to the higher id; with
        // a limit of 20, the 21st insert deletes the oldest row.
        if (maxRowCount > 0) {
            db().execSQL("DELETE FROM " + table + " WHERE id NOT IN (SELECT id FROM " + table
                    + " ORDER BY updated_at DESC, id DESC LIMIT ?)", new Object[] {maxRowCount});
        }
        return id;
    }

    public void update(T item) {
        item.updatedAt = System.currentTimeMillis();
        List<String> names = new ArrayList<String>();
        Object[] values = valuesOf(item, names);
        // The id is appended last to match the final placeholder in WHERE id=?.
        Object[] args = Arrays.copyOf(values, values.length + 1);
        args[values.length] = item.id;
        // join puts =?, between names and the trailing =? closes the last, giving `a`=?,`b`=? for
        // two columns.
        db().execSQL("UPDATE " + table + " SET " + TextUtils.join("=?,", names) + "=? WHERE id=?", args);
    }

    public void delete(long id) {
        db().delete(table, "id=?", new String[] {Long.toString(id)});
    }

    public void deleteBy(String column, String value) {
        db().delete(table, "`" + column + "`=?", new String[] {value});
    }

    public void deleteAll() {
        db().delete(table, null, null);
    }

    /**
     * Null when no row matches.
     */
    public T findBy(String column, String value) {
        List<T> found = query("`" + column + "`=?", new String[] {value});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Newest first.
     */
    public List<T> findAllOrderByUpdatedAt() {
        return query(null, null);
    }

    private List<T> query(String where, String[] args) {
        List<T> items = new ArrayList<T>();
        // Null columns select all of them; this ordering is what puts the newest row first for
        // findAllOrderByUpdatedAt and for findBy's first match.
        Cursor cursor = db().query(table, null, where, args, null, null, "updated_at DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                T item = clazz.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    int column = cursor.getColumnIndexOrThrow(columns.get(i));
                    // Only long and int fields are read as numbers; any other field gets the
                    // column as a String, so it must be able to hold one.
                    if (field.getType() == long.class) {
                        field.setLong(item, cursor.getLong(column));
                    } else if (field.getType() == int.class) {
                        field.setInt(item, cursor.getInt(column));
                    } else {
                        field.set(item, cursor.getString(column));
                    }
                }
                items.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return items;
    }
}
