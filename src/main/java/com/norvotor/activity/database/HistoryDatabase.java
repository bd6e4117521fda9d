/*
 * Stores history entries in one SQLite table and reads them back as DbItem objects. Names holds
 * the table and column names plus the create statement. Most methods share one database handle
 * through openIfNeeded, which reopens it after other methods close it. deleteFile opens a separate
 * handle of its own.
 */
package com.norvotor.activity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {
    @Nullable
    SQLiteDatabase liteDatabase = openIfNeeded();

    public HistoryDatabase(Context context) {
        super(context, Names.DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Names.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both added columns take their literal names here, not the values in Names.
        String downloadId = "ALTER TABLE " + Names.TABLE_NAME + " ADD COLUMN KEY_DOWNLOAD_ID TEXT";
        String type = "ALTER TABLE " + Names.TABLE_NAME + " ADD COLUMN KEY_TYPE TEXT";
        db.execSQL(downloadId);
        db.execSQL(type);
        // Runs the create statement after the columns are added.
        onCreate(db);
    }

    public void clearAllItems() {
        liteDatabase = openIfNeeded();

        // A null where clause removes every row.
        liteDatabase.delete(HistoryDatabase.Names.TABLE_NAME, null, null);
        liteDatabase.close();
        // Reopens the handle right after closing it, so the shared field still holds an open
        // database.
        liteDatabase = this.getWritableDatabase();
    }

    public SQLiteDatabase openIfNeeded() {
        if (liteDatabase == null || !liteDatabase.isOpen()) {
            // Recreates the handle when it has never been opened or a method has closed it.
            liteDatabase = this.getWritableDatabase();
        }
        return liteDatabase;
    }

    public void addItem(@NonNull DbItem item) {
        liteDatabase = openIfNeeded();

        ContentValues values = new ContentValues();
        values.put(HistoryDatabase.Names.KEY_TITLE, item.getTitle());
        values.put(HistoryDatabase.Names.KEY_URL, item.getUrl());
        values.put(HistoryDatabase.Names.KEY_TIME, item.getTIME());
        values.put(HistoryDatabase.Names.KEY_DOWNLOAD_ID, item.getDownloadId());
        values.put(HistoryDatabase.Names.KEY_TYPE, item.getType());

        liteDatabase.insert(HistoryDatabase.Names.TABLE_NAME, null, values);

        // Closing is allowed because the next caller reopens the handle through openIfNeeded.
        liteDatabase.close();
    }

    public int deleteFile(DbItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has the item's id.
        int result = db.delete(Names.TABLE_NAME,
                Names.KEY_ID + "=" + item.getIndexId(), null);
        db.close();

        return result;
    }

    public List<DbItem> getDownloadList() {
        liteDatabase = openIfNeeded();

        List<DbItem> itemList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + Names.TABLE_NAME + " ORDER BY " + HistoryDatabase.Names.KEY_ID + " DESC";

        Cursor cursor = liteDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DbItem downloadItem = new DbItem();
                // The column indexes follow the order in SQL_CREATE_ENTRIES: id, title,
                // download_id, type, url, time.
                downloadItem.setIndexId(cursor.getInt(0));
                downloadItem.setTitle(cursor.getString(1));
                downloadItem.setDownloadId(cursor.getString(2));
                downloadItem.setType(cursor.getString(3));
                downloadItem.setUrl(cursor.getString(4));
                downloadItem.setTIME(cursor.getInt(5));
                itemList.add(downloadItem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;

    }

    public abstract static class Names {

        private static final String DATABASE_NAME = "historyDB";
        public static String TABLE_NAME = "history";
        public static String KEY_ID = "id";
        public static String KEY_TITLE = "title";
        public static String KEY_URL = "url";
        public static String KEY_TIME = "time";
        public static String KEY_DOWNLOAD_ID = "download_id";
        public static String KEY_TYPE = "type";

        /**
         * The order of the columns here fixes the cursor indexes used in getDownloadList.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + Names.TABLE_NAME + " (" +
                        Names.KEY_ID + " INTEGER PRIMARY KEY," +
                        Names.KEY_TITLE + " TEXT," +
                        Names.KEY_DOWNLOAD_ID + " TEXT," +
                        Names.KEY_TYPE + " TEXT," +
                        Names.KEY_URL + " TEXT," +
                        Names.KEY_TIME + " INTEGER)";
    }
}
