/*
 * The setters are filled in by browser_StatusVideosFragment.fetch_video and the values are read
 * back through the getters; the checked flag is written by setVideoChecked and read by
 * getImageChecked.
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

/**
 * Row model for the video tab: the video's name, path, checked flag, date, size and duration.
 */
public class browser_StatusVideo {

    private String fileName;
    /**
     * A boxed Boolean, so it stays null until setVideoChecked runs; fetch_video sets it to false
     * for every row it builds.
     */
    public Boolean isChecked;
    /**
     * duration stays null when fetch_video could not read a length from the file.
     */
    private String filePath, date, size, duration;

    public void setVideoFileName(String fileName) {
        this.fileName = fileName;
    }

    public Boolean getImageChecked() {
        return isChecked;
    }

    public void setVideoChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getVideoFilePath() {
        return this.filePath;
    }

    public void setVideoFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setduration(String duration) {
        this.duration = duration;
    }

    public void setsize(String size) {
        this.size = size;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getSize() {
        return this.size;
    }

    public String getDate() {
        return this.date;
    }

    public String getVideoFileName() {
        return this.fileName;
    }
}
