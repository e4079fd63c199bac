/*
 * Keeps download tasks in one SQLite table keyed by game id and reads them back as
 * DownloadtaskData objects. Each query method opens its own cursor and closes it in a finally
 * block. Every row passes through read, which maps columns by name rather than by position. The
 * status and progress updates each change only their own column of the matching row, so an unknown
 * id changes nothing.
 */
package com.calrarex.pay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's database: downloadGameTable holds one row per game downloaded from a web page.
 */
public class WufunDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wufun.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "downloadGameTable";

    public WufunDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // gameid is the primary key, so a game has at most one row. status and progress start at 0
        // when an insert leaves them out.
        db.execSQL("CREATE TABLE " + TABLE + " (gameid TEXT PRIMARY KEY, downloadurl TEXT, "
                + "downloadpath TEXT, status INTEGER DEFAULT 0, packagename TEXT, progress INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every row of the table. An empty table gives an empty list, not null.
     */
    public List<DownloadtaskData> findAllTask() {
        List<DownloadtaskData> tasks = new ArrayList<DownloadtaskData>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                tasks.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    /** The game's row, or null when it has none. */
    public DownloadtaskData findDownloadData(String gameid) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "gameid = ?", new String[]{gameid},
                null, null, null);
        try {
            // moveToFirst is false when no row matches. The primary key allows at most one match,
            // so only the first row is read.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void updateDownloadTaskStatus(String gameid, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // The count of changed rows that update returns is ignored, so a gameid with no row passes
        // silently.
        getWritableDatabase().update(TABLE, values, "gameid = ?", new String[]{gameid});
    }

    public void updateDownloadTaskProgress(String gameid, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        getWritableDatabase().update(TABLE, values, "gameid = ?", new String[]{gameid});
    }

    public void deletTask(String gameid) {
        getWritableDatabase().delete(TABLE, "gameid = ?", new String[]{gameid});
    }

    /** Number of games downloaded and not yet installed (status 11). */
    public int findStayInstallNumber() {
        // The status is bound as the text "11". The column's INTEGER affinity converts it to the
        // number 11 before the comparison.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE status = ?",
                new String[]{"11"});
        try {
            // COUNT(*) yields one row holding the count, for example 0 when no game is waiting to
            // install.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns are found by name, so the order of columns in SELECT * does not matter. The
     * downloadurl column is not copied into the object.
     */
    private static DownloadtaskData read(Cursor cursor) {
        return new DownloadtaskData(cursor.getString(cursor.getColumnIndex("gameid")),
                cursor.getString(cursor.getColumnIndex("downloadpath")),
                cursor.getInt(cursor.getColumnIndex("status")),
                cursor.getString(cursor.getColumnIndex("packagename")),
                cursor.getInt(cursor.getColumnIndex("progress")));
    }
}
