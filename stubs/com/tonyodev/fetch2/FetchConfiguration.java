// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final int concurrentLimit;
    final FetchNotificationManager notificationManager;
    final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        concurrentLimit = builder.concurrentLimit;
        notificationManager = builder.notificationManager;
        httpDownloader = builder.httpDownloader;
    }

    public static class Builder {
        private int concurrentLimit = 1;
        private FetchNotificationManager notificationManager;
        private OkHttpDownloader httpDownloader;

        public Builder(Context context) {
        }

        // How many downloads may transfer at once; the rest wait in order.
        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager manager) {
            notificationManager = manager;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
