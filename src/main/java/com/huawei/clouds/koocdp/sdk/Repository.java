/*
 * Stores serialized events in a per-application SQLite database and hands them out in batches.
 * getInstance keeps one Repository per application context, and it owns an SQLiteHelper that
 * creates the events table with an autoincrement id and an index on creation time. Callers save
 * entities and count rows. They read the oldest batch with findAll, then call deleteAll up to the
 * id of the last row they handled. Each operation opens and closes its own database handle, and a
 * SQLite failure during save or deleteAll deletes the whole database file, which the helper
 * recreates on the next open.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

class Repository {

    /**
     * Keyed by application context, so every component of one app shares one Repository and one
     * helper. Access is guarded by synchronizing on the map itself.
     */
    private static final Map<Context, Repository> instances = new HashMap<>();

    final private SQLiteHelper helper;
    final private KoocdpConfig config;

    private Repository(Context context) {
        this.config = KoocdpConfig.getInstance(context);
        // The database name must match the one checked in exists, which looks for the file on
        // disk.
        this.helper = new SQLiteHelper(context, "Koocdp", this.config);
    }

    /**
     * Reports whether the database file is on disk without opening or creating it.
     */
    public static boolean exists(Context context){
        File path=context.getDatabasePath("Koocdp");
        return path.exists();
    }
    public static Repository getInstance(Context context) {
        // Normalizing to the application context maps every caller in the same app to one entry,
        // whichever Activity or Service passed it in.
        final Context appContext = context.getApplicationContext();
        synchronized (instances) {
            return instances.computeIfAbsent(appContext, c -> new Repository(appContext));
        }
    }

    /**
     * Runs SELECT COUNT(*) and reads the single result column. Any exception, including a missing
     * table, is logged and reported as 0, so callers see errors as an empty queue.
     */
    public int countAll(Table table) {
        final String columns[] = {"COUNT(*)"};
        int result = 0;
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(table.tableName, columns, null, null, null, null, null)) {
            if (null == cursor) {
                return result;
            }
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } catch (Exception e) {
            KCLog.error("KC.db", e);
            result = 0;
        }
        return result;

    }

    /**
     * With an entity whose id is null the predicate stays null and every row is removed; with id
     * 42 the rows where _id<=42 are deleted. A SQLite failure deletes the database file, so any
     * remaining rows are lost too, while an OutOfMemoryError is only logged.
     */
    public void deleteAll(Entity event, Table table) {
        String predicate = null;

        // IDs are AUTOINCREMENT, so older events have lower IDs. Thus, any events with
        // IDs less than or equal to the highest event we've sent
        // are safe to be deleted.
        if (event.getId() != null) {
            predicate = Columns.ID + "<=" + event.getId();
        }

        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.delete(table.tableName, predicate, null);
        } catch (SQLiteException e) {
            KCLog.error("KC.db", "Could not delete data from" + table.tableName);
            helper.drop();
        } catch (OutOfMemoryError e) {
            KCLog.error("KC.db", "Out of memory when deleting data from" + table.tableName);
        }
    }
    public void deleteDB() {
        helper.drop();
    }

    /**
     * Returns at most getFlushBatchSize() rows ordered by create_time ascending, so the oldest
     * events come first and the last element is the newest in the batch. A SQLite error yields the
     * rows read so far, possibly none.
     */
    public List<Entity> findAll(Table table) {
        List<Entity> result = new ArrayList<Entity>();

        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(table.tableName, new String[]{"*"}, null, null, null, null, Columns.CREATED_TIME, Integer.toString(config.getFlushBatchSize()))) {
            if (null == cursor) {
                return result;
            }

            while (cursor.moveToNext()) {
                result.add(new Entity(cursor));
            }
        } catch (SQLiteException e) {
            KCLog.error("KC.db", e);
        }

        return result;
    }

    /**
     * Rejects the insert before touching SQLite once the database file exceeds the configured byte
     * limit. A SQLiteException during insert is not rethrown: the database is dropped and the
     * event is lost, so callers only see exceptions for the size limit or for memory exhaustion.
     */
    public void save(Entity event, Table table) throws RepositoryException {
        if (helper.aboveMemThreshold()) {
            KCLog.error("KC.db", "There is not enough space left on the device or the data was over the maximum size limit so it was discarded");
            throw new RepositoryException(ErrorCodes.DATA_OVER_MAXIMUN_LIMIT_ERROR);
        }

        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.insertOrThrow(table.tableName, null, event.toContentValues());
        } catch (SQLiteException e) {
            KCLog.error("KC.db", "Could not save data to" + table.tableName);
            helper.drop();
        } catch (OutOfMemoryError e) {
            KCLog.error("KC.db", "Out of memory when saving data to" + table.tableName);
            throw new RepositoryException(ErrorCodes.OUT_OF_MEMORY_ERROR);
        }
    }

    /**
     * Both codes hold -2, so comparing getErrorCode() against either constant matches both kinds
     * of failure.
     */
    public static class ErrorCodes {
        public static final long OUT_OF_MEMORY_ERROR = -2;
        public static final long DATA_OVER_MAXIMUN_LIMIT_ERROR = -2;
    }

    /**
     * Checked exception carrying one ErrorCodes value; its constructor is private, so only
     * Repository creates it.
     */
    public static class RepositoryException extends Exception {

        private final long errorCode;

        private RepositoryException(long errorCode) {
            this.errorCode = errorCode;
        }

        public long getErrorCode() {
            return errorCode;
        }
    }


    /**
     * Each constant carries the SQL table name used in every query. A new table also needs its
     * CREATE statement in onCreate.
     */
    public static enum Table {
        EVENTS(TableValue.EVENTS);

        final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }
    }

    public static final class TableValue {

        private TableValue() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        static final String EVENTS = "events";
    }


    private static class Columns {
        static final String ID = "_id";
        static final String DATA = "data";
        static final String CREATED_TIME = "create_time";
    }

    /**
     * 数据库操作
     */
    public static class SQLiteHelper extends SQLiteOpenHelper {
        /**
         * Index on create_time backs the ORDER BY used in findAll.
         */
        private static final String CREATE_INDEX_SQL = String.format(Locale.ENGLISH,
                "CREATE INDEX IF NOT EXISTS time_idx ON %s (%s);", TableValue.EVENTS, Columns.CREATED_TIME);

        private final KoocdpConfig config;
        private final File databaseFile;

        public SQLiteHelper(Context context, String databaseName, KoocdpConfig config) {
            // With version 1 and an empty onUpgrade, the schema is only ever built by onCreate.
            super(context, databaseName, null, 1);
            // Kept so that size checks and drop can work on the file directly, without an open
            // connection.
            databaseFile = context.getDatabasePath(databaseName);
            this.config = config;
        }

        /**
         * Compares the file size in bytes with the configured maximum; a missing file counts as
         * under the limit.
         */
        public boolean aboveMemThreshold() {
            //if not exist, then false
            if (databaseFile.exists()) {
                return databaseFile.length() > config.getMaximumDatabaseLimit();
            } else {
                return false;
            }
        }

        /**
         * Closing first releases the helper's open handles before the file is removed. The next
         * getReadableDatabase or getWritableDatabase finds no file and runs onCreate again.
         */
        public void drop() {
            close();
            databaseFile.delete();
        }


        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            KCLog.verbose("KoocdpAPI.db", "Creating a new koocdp events DB");
            // The columns are an autoincrement id, the event text and the creation time in
            // milliseconds.
            sqLiteDatabase.execSQL("CREATE TABLE "
                    + TableValue.EVENTS + " ("
                    + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Columns.DATA + " TEXT NOT NULL, "
                    + Columns.CREATED_TIME + " INTEGER NOT NULL)");
            sqLiteDatabase.execSQL(CREATE_INDEX_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            return;
        }
    }

    /**
     * 实体类
     */
    public static class Entity {
        /**
         * Stays null until the entity is read back from the database. toContentValues never writes
         * it, so SQLite assigns it on insert.
         */
        private Integer id;
        private String data;
        private Long createdTime;

        @SuppressWarnings("WeakerAccess")
        public Entity(String data) {
            // Stamps the creation time, which is the key findAll orders by.
            this.createdTime = System.currentTimeMillis();
            this.data = data;
        }

        /**
         * Throws IllegalArgumentException if the cursor lacks any of the three columns; findAll
         * selects every column so all three are present.
         */
        public Entity(Cursor cursor)
                throws IllegalArgumentException {
            this.id = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.ID));
            this.data = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DATA));
            this.createdTime = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.CREATED_TIME));
        }

        public Entity() {
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Lets a subclass refuse equality with a plain Entity. equals asks the other object, so
         * both sides must agree.
         */
        public boolean canEqual(Object other) {
            return other instanceof Entity;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Entity)) {
                return false;
            }
            Entity other = (Entity) o;
            if (!other.canEqual(this)) {
                return false;
            }
            // Compares all three fields with null tolerance, so two unsaved entities with the same
            // data and timestamp are equal.
            return Objects.equals(getId(), other.getId())
                    && Objects.equals(getCreatedTime(), other.getCreatedTime())
                    && Objects.equals(getData(), other.getData());
        }

        @Override
        public int hashCode() {
            Integer entityId = getId();
            Long entityCreatedTime = getCreatedTime();
            String entityData = getData();
            int result = 1;
            // Uses the same fields as equals, and a null field contributes 43, so an all-null
            // entity hashes to ((1*59+43)*59+43)*59+43 = 357642.
            result = result * 59 + (entityId == null ? 43 : entityId.hashCode());
            result = result * 59 + (entityCreatedTime == null ? 43 : entityCreatedTime.hashCode());
            result = result * 59 + (entityData == null ? 43 : entityData.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Repository.Entity(mId=" + getId() + ", mData=" + getData() + ", mCreatedTime=" + getCreatedTime()
                    + ")";
        }

        /**
         * Leaves out the id so SQLite's AUTOINCREMENT assigns it.
         */
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put(Columns.DATA, data);
            cv.put(Columns.CREATED_TIME, createdTime);
            return cv;
        }
    }


}
