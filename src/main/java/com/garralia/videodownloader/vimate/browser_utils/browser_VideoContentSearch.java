/*
 * A Thread whose run() calls onStartInspectingURL, sends an HTTP HEAD request to the url, and
 * calls onVideoFound when the Content-Type starts with "video", passing Content-Length as the
 * size, the url as the link, the page title as the name and the page url. It always ends with
 * onFinishedInspectingURL, even when the request throws. Subclasses supply the three callbacks,
 * which run on whatever thread runs run(): the new thread after start(), or the caller's when
 * run() is called directly.
 */
package com.garralia.videodownloader.vimate.browser_utils;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server of one loaded resource for its headers, on its own thread, and reports it as a
 * video when its Content-Type is a video type.
 */
public abstract class browser_VideoContentSearch extends Thread {
    private Context context;
    /**
     * url is the address probed; pageUrl and pageTitle go to onVideoFound unchanged.
     */
    private String url;
    private String pageUrl;
    private String pageTitle;

    public browser_VideoContentSearch(Context context, String url, String pageUrl, String pageTitle) {
        this.context = context;
        this.url = url;
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
    }

    public abstract void onStartInspectingURL();

    public abstract void onFinishedInspectingURL(boolean found);

    public abstract void onVideoFound(String size, String type, String link, String name, String pageUrl, boolean needsDecryption, String thumbnailURL);

    @Override
    public void run() {
        onStartInspectingURL();
        boolean found = false;
        // A failed request (bad URL, no connection) finds nothing.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks for the headers only, so the probe does not download the video body.
            connection.setRequestMethod("HEAD");
            connection.connect();
            String type = connection.getHeaderField("Content-Type");
            // getHeaderField returns null when the header is absent, so size can reach
            // onVideoFound as null.
            String size = connection.getHeaderField("Content-Length");
            connection.disconnect();
            Log.d("<<<<<<<<<<<<<<", "url :::   " + url);
            Log.d("<<<<<<<<<<<<<<", "type :::   " + type);
            Log.d("<<<<<<<<<<<<<<", "size :::   " + size);
            // Case-sensitive prefix test: "video/mp4" matches, while "text/html" or a missing
            // header does not.
            if (type != null && type.startsWith("video")) {
                found = true;
                // Videos found this way never need decryption and carry no thumbnail.
                onVideoFound(size, type, url, pageTitle, pageUrl, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs once per run(), after any onVideoFound, so listeners see the find before the
        // finish.
        onFinishedInspectingURL(found);
    }
}
