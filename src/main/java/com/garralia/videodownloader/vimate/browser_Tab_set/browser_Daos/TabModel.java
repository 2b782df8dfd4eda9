/*
 * Room entity behind the tab table. Room reads and writes the private fields through these getters
 * and setters.
 */
package com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One saved browser tab: the page it shows and that page's title.
 */
@Entity
public class TabModel {

    /**
     * Leave id at 0 when inserting so Room assigns the next value; update and delete find the row
     * by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String url;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
