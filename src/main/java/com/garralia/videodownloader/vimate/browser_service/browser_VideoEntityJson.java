package com.garralia.videodownloader.vimate.browser_service;

/**
 * One entry of the Vimeo "progressive" list, filled by Gson from its fields,
 * e.g. {"quality":"720p","url":"https://..."}.
 */
public class browser_VideoEntityJson {
    public String quality;
    public String url;

    public String getQuality() {
        return quality;
    }
}
