/*
 * SQLite helper for the database file ume1.db at schema version 10, reached through a lazily
 * created static instance and a cached writable handle. Static query helpers run raw SQL through
 * getDatabase, log SQLException through logError and return null or false instead of throwing.
 * logError also lists the table names and, when only one table exists, recopies the database file
 * from a raw resource. onCreate builds two tables; onUpgrade applies cumulative per-version steps,
 * each version block in its own try. clearTripListData blanks cached trip-related preference
 * strings without touching the database.
 */
package com.braranor.android.lib.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braranor.android.lib.common.util.UmeTimestamp;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UmeDbHelper extends SQLiteOpenHelper {

    private static String databaseVersionKey = "DATABASE_VERSION";
    /**
     * Prefix for log lines and recorded error events built in logError.
     */
    public static String errorTag = "UmeDbHelperException";
    private static String databaseName = "ume1.db";
    /**
     * Raising this makes the next getWritableDatabase call onUpgrade with the version stored in
     * the file.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Set on the first logError and reset nowhere in this class, so the table scan runs once
     * unless logging is enabled.
     */
    private static boolean reporting = false;
    private static Context context;
    /**
     * Cached handle; getDatabase reopens it when it is null or closed.
     */
    private static SQLiteDatabase database;
    private static UmeDbHelper instance;
    /**
     * Raw resource that copyDatabaseFromResource writes over the database file.
     */
    private int rawResourceId;

    /**
     * UmeSystem must already hold the application before the first getDatabase call.
     */
    protected UmeDbHelper() {
        super(UmeSystem.getInstance().getApp(), databaseName, null, DATABASE_VERSION);
        context = UmeSystem.getInstance().getApp();
    }


    public static void clearTripListData(){
        UmeLog.getInstance().debug("SKY", "-----------------> clearTripListData");
        // Keys are set to empty strings rather than removed.
        UmePreferenceData.getInstance().putMQCString("maxModifyTimeStamp", "");
        UmePreferenceData.getInstance().putMQCString("latestFlightTimeStamp", "");
        UmePreferenceData.getInstance().putMQCString("TotalFlyCount", "");
        UmePreferenceData.getInstance().putMQCString("TotalFlyTime", "");
        UmePreferenceData.getInstance().putMQCString("TotalMileage", "");
        UmePreferenceData.getInstance().putMQCString("servicelist_login", "");
        UmePreferenceData.getInstance().putMQCString("servicelist_not_login", "");
    }

    /**
     * synchronized so concurrent callers share one instance and one open; returns null when
     * opening fails and no handle was cached.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            try {
                if (instance == null) {
                    instance = new UmeDbHelper();
                }
                database = instance.getWritableDatabase();


                //getWritableDatabase()只在第一次被调用时被执行，以后直接返回
            } catch (Exception e) {
                logError("getWritableDatabase", e);
            }

        }
        return database;
    }

    private static void logError(String method, Exception e) {
        try {
            UmeLog.getInstance().e("UmeDbHelper", new Exception(method, e));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(errorTag + "." + method);
            // The table scan runs on the first report, and on every report while logging is
            // enabled.
            if (!reporting || UmeLog.getInstance().getEnabled()) {
                Cursor cursor = null;
                reporting = true;
                try {
                    stringBuilder.append("-->");
                    // Reads the static handle directly; if it was never opened the resulting
                    // exception is caught below and only logged.
                    cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            stringBuilder.append(cursor.getString(0));
                            stringBuilder.append(",");
                            cursor.moveToNext();
                        }
                        // 容错。 如果只有一个库表（android_metadata），说明没有数据，需要重新拷贝数据库文件
                        if (cursor.getCount() == 1) {
                            // An IOException from the copy lands in the handler below and is only
                            // logged.
                            instance.copyDatabaseFromResource();
                        }
                    }
                } catch (Exception e1) {
                    UmeLog.getInstance().e(e1);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            UmeLog.getInstance().d("UmeDbHelper", stringBuilder.toString());
            // Only recorded when isPaid is true; e.g. a "logout" failure builds
            // "UmeDbHelperException.logout-->android_metadata,UME_ACTIVITY," and the record gets
            // errorTag prefixed again plus the exception message.
            if (UmeSystem.getInstance().isPaid(UmeSystem.getInstance().getApp())) {
                UmeLog.getInstance().recordErrorEvent(errorTag + stringBuilder.toString() + e.getMessage());
            }
        } finally {
        }
    }

    /**
     * 清除已保存的所有行程。
     */
    public static boolean clearActivities() {
        try {
            // Opens the database through getDatabase() if needed. Only SQLException is turned
            // into false.
            getDatabase().execSQL("delete from UME_ACTIVITY");
            return true;
        } catch (SQLException e) {
            // Failures are reported under the method name "logout".
            logError("logout", e);
            return false;
        }
    }

    /**
     * Returns null after logging on SQLException; the null argument list prints as "null", so
     * "select 1" is logged as "rawQuery:select 1--null".
     */
    private static Cursor rawQuery2(String sql) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, null);
        } catch (SQLException e) {
            logError("rawQuery:" + sql + "--" + Arrays.toString((Object[]) null), e);
        }
        return cursor;
    }

    /**
     * Returns the first column of the first row, or null when there is no cursor or no row; the
     * cursor is closed on every path.
     */
    public static String queryFirstString(String _sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(_sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 执行返回游标的SQL。若SQL错误，则返回的cursor为null。
     */
    public static Cursor query(String sql) {
        // The caller owns the returned cursor and must close it.
        return rawQuery2(sql);
    }

    private boolean copyDatabaseFromResource() throws IOException {
        // 这个目录是存放当前APP数据库文件的，基于Android的安全设置，只有本APP允许访问
        File file = context.getDatabasePath(databaseName);
        // Opened before the try, so a missing resource throws before anything needs closing.
        final InputStream rawInputStream = context.getResources().openRawResource(rawResourceId);
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                // 对于刚安装的APP，相应的data目录下面是没有数据库文件的，需要创建目录并创建文件
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // FileOutputStream truncates, so an existing file is fully replaced.
            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((len = rawInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (rawInputStream != null) {
                rawInputStream.close();
            }
        }

        // Returns true or throws; no path returns false.
        return true;
    }

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database; IF NOT EXISTS keeps it harmless on a file that already has
        // these tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS [mskyuserinfo] ([sid] TEXT, [logintime] INTEGER, [cont_data] BLOB, [is_active] CHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [UME_ACTIVITY] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [content] TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Steps are cumulative: an old version of 6 runs the blocks for below 7, below 8 and up to
        // 9, in that order.
        if (oldVersion < 4) {
            try {
                String sql = "CREATE TABLE IF NOT EXISTS [BoardingCardTable] (\n" +
                        "  [tktNo] CHAR, \n" +
                        "  [coupon] CHAR, \n" +
                        "  [passengerName] CHAR, \n" +
                        "  [timeStamp] CHAR, \n" +
                        "  [s2cDataJsonStr] TEXT);";
                db.execSQL(sql);
            } catch (Exception e) {
                logError("createTable4", e);
            }
        }

        if (oldVersion < 5) {
            try {
                // No IF NOT EXISTS, so an existing table makes execSQL throw and logError records
                // "createTable5".
                String sql = "CREATE TABLE [OfflineTrip] (\n" +
                        "  [tripId] integer PRIMARY KEY,\n" +
                        "  [offlineRoute] TEXT,\n" +
                        "  [flightNo] TEXT,\n" +
                        "  [std] TEXT);";
                db.execSQL(sql);
            } catch (Exception e) {
                logError("createTable5", e);
            }

            try {
                String sql = "CREATE TABLE [OfflineTripPicture] (\n" +
                        "  [id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, \n" +
                        "  [tripId] integer,\n" +
                        "  [latitude] TEXT,\n" +
                        "  [longitude] TEXT,\n" +
                        "  [localPath] TEXT);";
                db.execSQL(sql);
            } catch (Exception e) {
                logError("createTable5", e);
            }
        }

        if (oldVersion < 7) {
            try {
                // Both ALTERs share one try, so if the first fails the second is skipped.
                String sql = "ALTER TABLE OfflineTrip ADD COLUMN destAirportCode TEXT";
                db.execSQL(sql);

                sql = "ALTER TABLE OfflineTrip ADD COLUMN deptAirportCode TEXT";
                db.execSQL(sql);
            } catch (Exception e) {
                logError("createTable7", e);
            }

        }

        if (oldVersion < 8) {
            try {
                // Any failure, such as a missing table or duplicate codes, is swallowed without
                // logging.
                String sql = "CREATE UNIQUE INDEX T_CITYCODE_INDEX on T_CITYCODE (C_CITYCODE)";
                db.execSQL(sql);
                sql = "CREATE UNIQUE INDEX T_CODE_INDEX on T_AIRCORP (C_CODE)";
                db.execSQL(sql);
            } catch (Exception e) {
            }
        }

        // 对于oldVersion=9以下的版本升级时需要更新CarCity
        if (oldVersion <= 9) {
            UmeLog.getInstance().i("UmeDbHelper", "Update CarCity");
            // The timestamp is saved before the delete and stays saved even if the delete fails.
            UmeTimestamp.saveCarCityTimestamp();
            try {
                // "where 1=1" matches every row, so the whole city list is cleared.
                db.execSQL("delete from t_car_citylist where 1=1");
            } catch (Exception e) {
            }
        }
    }
}
