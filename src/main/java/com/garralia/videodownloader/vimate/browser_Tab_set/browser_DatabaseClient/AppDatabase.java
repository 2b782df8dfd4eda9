/*
 * Room generates the concrete database from this class, with TabModel as its only table and tabDao
 * as the way to reach it.
 */
package com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabDao;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;

@Database(entities = {TabModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TabDao tabDao();
}
