package com.garralia.videodownloader.vimate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchNotificationManager;
import com.tonyodev.fetch2.Status;

import java.io.File;

/**
 * Shows one notification per download, keyed by the download id, with its file name, progress
 * and state. Fetch calls postDownloadUpdate on the main thread for every change.
 */
public class browser_NotificationManger implements FetchNotificationManager {

    private static final String CHANNEL_ID = "browser_downloads";
    private final Context context;
    private final NotificationManager notificationManager;

    public browser_NotificationManger(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel. Low importance, so updates make no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void postDownloadUpdate(Download download) {
        Status status = download.getStatus();
        Log.d("<<<<<<<<<<<<<<", "postDownloadUpdate :::   " + download.getId() + " " + status);
        // A cancelled or removed download loses its notification.
        if (status == Status.CANCELLED || status == Status.REMOVED || status == Status.DELETED) {
            notificationManager.cancel(download.getId());
            return;
        }
        int progress = download.getProgress();
        boolean running = status == Status.QUEUED || status == Status.DOWNLOADING || status == Status.ADDED;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(status == Status.COMPLETED ? android.R.drawable.stat_sys_download_done
                        : android.R.drawable.stat_sys_download)
                .setContentTitle(new File(download.getFile()).getName())
                .setContentText(stateText(status, progress))
                .setOnlyAlertOnce(true)
                .setOngoing(running);
        // The bar shows while the download is unfinished; it spins while the size is unknown.
        if (status == Status.COMPLETED || status == Status.FAILED) {
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(100, Math.max(progress, 0), progress < 0 && running);
        }
        notificationManager.notify(download.getId(), builder.build());
    }

    private String stateText(Status status, int progress) {
        switch (status) {
            case DOWNLOADING:
                return progress < 0 ? "Downloading" : "Downloading " + progress + "%";
            case PAUSED:
                return "Paused";
            case COMPLETED:
                return "Download complete";
            case FAILED:
                return "Download failed";
            default:
                return "Waiting to download";
        }
    }
}
