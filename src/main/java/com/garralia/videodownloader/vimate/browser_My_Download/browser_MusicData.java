/*
 * Holds one music entry with the same shape as browser_ImageData: name, size text, path, date text
 * and duration strings set by the constructor. Name and path have setters for updates after
 * construction. album_id and uri are left null by the constructor, and getAlbumid and getURI
 * return them unchanged unless the public fields are assigned directly.
 */
package com.garralia.videodownloader.vimate.browser_My_Download;

import android.net.Uri;

public class browser_MusicData {

    public String Audioname;
    public String ASize;
    public String Audiopath;
    public String Date;
    public String ADuration;


    public Long album_id;
    public Uri uri;



    public browser_MusicData(String audioname, String asize, String audiopath, String date, String aduration) {
        Audioname = audioname;
        ASize = asize;
        Audiopath = audiopath;
        Date = date;
        ADuration = aduration;
    }

    public void setAudio_name(String audio_name) {
        this.Audioname = audio_name;
    }

    public void setAudio_path(String audio_path) {
        this.Audiopath = audio_path;
    }

    public String getAudioName() {
        return Audioname;
    }

    public String getAudioPath() {
        return Audiopath;
    }

    public String getDuration() {
        return ADuration;
    }

    public String getSize() {
        return ASize;
    }

    public String getDate() {
        return Date;
    }

    public Uri getURI() {
        return uri;
    }

    public Long getAlbumid() { return album_id; }

}
