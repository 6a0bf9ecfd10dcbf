/*
 * Keeps one process-wide SQLite helper for player.db and builds its schema by reflection from
 * registered BaseInfo subclasses. init registers three entity classes and then creates the
 * instance; onCreate and onUpgrade both end in createTables, which turns each class's public
 * @DbField fields into a CREATE TABLE IF NOT EXISTS statement. getInstance returns null until init
 * has run, and fini closes and clears the instance. The static mTables list outlives fini, so a
 * later init finds its classes already registered and skips them.
 */
package com.bradetra.player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bradetra.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final Logger LOG = Logger.getLogger(DatabaseHelper.class);

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "player.db";

    private static DatabaseHelper sInstance = null;
    /**
     * Registration order is table creation order; the list is only appended to, never cleared.
     */
    private static List<Class<? extends BaseInfo>> mTables = new ArrayList<>();

    public static void init(Context context) {
        // The assert only fires when Java assertions are enabled; otherwise a second init silently
        // replaces the instance.
        assert (sInstance == null);

        LOG.info("init.");

        // These must be registered before the database is first opened, because onCreate and
        // onUpgrade read mTables at that moment.
        registerDatabaseTable(PlayRecord.class);
        registerDatabaseTable(FavoriteMovie.class);
        registerDatabaseTable(SharedMovie.class);

        sInstance = new DatabaseHelper(context);
    }

    private static void registerDatabaseTable(Class<? extends BaseInfo> clazz) {
        LOG.info("register {}.", clazz.getName());

        // Class equality makes repeated init calls idempotent for the registry.
        if (mTables.contains(clazz) == false) {
            mTables.add(clazz);
        }
    }

    public static void fini() {
        LOG.info("fini.");

        // Requires a prior init, since sInstance is null otherwise.
        sInstance.close();
        sInstance = null;
    }

    public static DatabaseHelper getInstance() {
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LOG.debug("construction. database.version={}", DATABASE_VERSION);
    }

    @Override
    public void close() {
        // getWritableDatabase opens the database first if it is not open, which can trigger
        // onCreate or onUpgrade just before the close.
        getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LOG.debug("onCreate.");

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOG.debug("onUpgrade. {} => {}", oldVersion, newVersion);

        // Upgrades from any version below 16 drop these tables by name, whether or not they exist.
        if (oldVersion < 16) {
            dropTable(db, "play_record");
            dropTable(db, "normal_wifi_record");
            dropTable(db, "local_play_record");
            dropTable(db, "hot_recommend_record");
            dropTable(db, "crash");
            dropTable(db, "local_xv_play_record");
            dropTable(db, "local_lan_video_play_record");
            dropTable(db, "local_download_task_info_record");
            dropTable(db, "report_record");
        }

        // IF NOT EXISTS leaves surviving tables untouched, so fields added to an entity do not
        // become columns in an existing table.
        createTables(db);
    }

    private void dropTable(SQLiteDatabase db, Class<? extends BaseInfo> clazz) {
        dropTable(db, BaseInfo.getTableName(clazz));
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private void createTables(SQLiteDatabase db) {
        for (Class<? extends BaseInfo> table : mTables) {
            createTable(db, table);
        }
    }

    private void createTable(SQLiteDatabase db, Class<? extends BaseInfo> clazz) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS " + BaseInfo.getTableName(clazz) + " ( ");
        // getFields returns only public fields, including public ones inherited from BaseInfo, and
        // Java does not guarantee their order, so column order may vary.
        Field[] fields = clazz.getFields();
        if (fields != null && fields.length > 0) {
            final int size = fields.length;
            for (int i = 0; i < size; ++i) {
                Field field = fields[i];
                if (field != null) {
                    DbField dbField = field.getAnnotation(DbField.class);
                    if (dbField != null) {
                        String name = dbField.name();
                        DbField.DataType type = dbField.type();

                        if (TextUtils.isEmpty(name)) {
                            // An empty name falls back to the Java field name, so
                            // FavoriteMovie.title becomes column `title`.
                            name = field.getName();
                        }

                        sql.append("`" + name + "` " + type
                                .toString() + " ");

                        if (dbField.isNull() == false) {
                            sql.append("NOT NULL ");
                        }

                        if (dbField.isPrimaryKey()) {
                            sql.append("PRIMARY KEY ");
                        }

                        if (dbField.isAutoIncrement()) {
                            // Trace: an INTEGER field with isNull false, isPrimaryKey and
                            // isAutoIncrement set appends "`id` INTEGER NOT NULL PRIMARY KEY
                            // autoincrement,".
                            sql.append("autoincrement");
                        }

                        sql.append(",");
                    }
                }
            }
        }

        // Drops the trailing comma left by the last column; for SharedMovie's movieId the column
        // text becomes "`movie_id` INTEGER NOT NULL " before " )" is appended.
        sql.deleteCharAt(sql.length() - 1);
        sql.append(" )");

        String sqlStr = sql.toString();
        LOG.info("create table. sql={}", sqlStr);

        db.execSQL(sqlStr);
    }
}
