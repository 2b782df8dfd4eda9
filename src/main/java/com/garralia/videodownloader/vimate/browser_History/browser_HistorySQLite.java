/*
 * Wraps a single SQLite table of title and link rows. addPageToHistory appends one row per call,
 * and getAllPages reads every row back in descending autoincrement id order. Nothing removes
 * duplicates, so revisiting a page adds another row, and no method here deletes rows.
 */
package com.garralia.videodownloader.vimate.browser_History;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the visited pages, one row per page title received.
 */
public class browser_HistorySQLite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "browser_history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "history";
    private static final String KEY_ID = "_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_LINK = "link";

    public browser_HistorySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, which is what lets id order stand for visit order.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_LINK + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addPageToHistory(browser_VisitedPage page) {
        Log.d("<<<<<<<<<<<<<<", "addPageToHistory :::   " + page.link);
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, page.title);
        values.put(KEY_LINK, page.link);
        // getWritableDatabase opens or creates the database file on first use. insert signals
        // failure by returning -1 rather than by throwing.
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }

    // Newest page first
    public List<browser_VisitedPage> getAllPages() {
        List<browser_VisitedPage> pages = new ArrayList<>();
        // A query with no selection returns every row, and an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, new String[]{KEY_TITLE, KEY_LINK},
                null, null, null, null, KEY_ID + " DESC");
        // Columns are read by index, so 0 and 1 must match the order of the projection above.
        while (cursor.moveToNext()) {
            browser_VisitedPage page = new browser_VisitedPage();
            page.title = cursor.getString(0);
            page.link = cursor.getString(1);
            pages.add(page);
        }
        cursor.close();
        Log.d("<<<<<<<<<<<<<<", "pages :::   " + pages.size());
        return pages;
    }
}
