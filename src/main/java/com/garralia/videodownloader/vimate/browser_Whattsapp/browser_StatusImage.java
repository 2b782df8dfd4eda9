package com.garralia.videodownloader.vimate.browser_Whattsapp;

/**
 * Row model for the image tab, the twin of browser_StatusVideo.
 */
public class browser_StatusImage {

    private String imgFileName;
    /**
     * Set through setImageChecked; it stays null until that setter is called.
     */
    public Boolean isImageChecked;
    private String imageFilePath, date, size, duration;

    public void setImageFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public String getImageFileName() {
        return this.imgFileName;
    }

    public void setImageChecked(Boolean isImageChecked) {
        this.isImageChecked = isImageChecked;
    }

    public String getImageFilePath() {
        return this.imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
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

    /**
     * The adapter shows this as the row's name: the image file's name.
     */
    public String getVideoFileName() {
        return this.imgFileName;
    }
}
