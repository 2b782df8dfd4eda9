// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2okhttp;

import okhttp3.OkHttpClient;

// Holds the client that Fetch makes its requests with.
public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
