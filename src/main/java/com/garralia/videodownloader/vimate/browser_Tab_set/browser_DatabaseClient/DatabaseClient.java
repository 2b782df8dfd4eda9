package com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one tab database of the process. Queries must run off the main thread.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;
    private AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "browser_tabs").build();
    }

    // Synchronized, as the callers reach it from AsyncTask threads
    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
