package com.garralia.videodownloader.vimate.browser_Whattsapp;

/**
 * Row model for the image tab: browser_StatusVideo under the names the image code calls.
 */
public class browser_StatusImage extends browser_StatusVideo {

    public void setImageFileName(String imgFileName) {
        setVideoFileName(imgFileName);
    }

    public String getImageFileName() {
        return getVideoFileName();
    }

    public void setImageChecked(Boolean isImageChecked) {
        setVideoChecked(isImageChecked);
    }

    public String getImageFilePath() {
        return getVideoFilePath();
    }

    public void setImageFilePath(String imageFilePath) {
        setVideoFilePath(imageFilePath);
    }
}
