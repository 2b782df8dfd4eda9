package com.garralia.videodownloader.vimate.browser_Whattsapp;

/**
 * Row model for the video tab. The field names say image, but they hold the video's name, path and
 * checked flag.
 */
public class browser_StatusVideo {

    private String imgFileName;
    /**
     * Set through setVideoChecked; it stays null until that setter is called.
     */
    public Boolean isImageChecked;
    private String imageFilePath, date, size, duration;

    public void setVideoFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setVideoChecked(Boolean isImageChecked) {
        this.isImageChecked = isImageChecked;
    }

    public String getVideoFilePath() {
        return this.imageFilePath;
    }

    public void setVideoFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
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
        return this.imgFileName;
    }
}
