/*
 * Room data-access interface for the TabModel table: reads every tab, adds, changes or removes one
 * row, or empties it.
 */
package com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface TabDao {

    // Newest tab first
    @Query("SELECT * FROM TabModel ORDER BY id DESC")
    List<TabModel> getAllByLastAdded();

    @Insert
    void insert(TabModel tabModel);

    /**
     * Room finds the row to delete by the model's primary key.
     */
    @Delete
    void delete(TabModel tabModel);

    @Update
    void update(TabModel tabModel);

    /**
     * The tests call this so each starts with no tabs.
     */
    @Query("DELETE FROM TabModel")
    void clearAllTab();
}
