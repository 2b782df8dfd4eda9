/*
 * Application class that sets up crash reporting, the Audience Network SDK, the shared Fetch
 * download manager and a private SharedPreferences store when the process starts. fetchInit stores
 * Fetch in the static fetch field and attaches this instance's DownloadListener. That listener
 * reacts to download events: a toast and a possible interstitial when a download is added, and a
 * media scan and record removal when one completes. It forwards each handled event to whichever
 * DownloadProgress was set through setListner. The download fragment creates its own instance only
 * to reuse that listener and forwarding slot. The static preference helpers depend on onCreate
 * having set editor and sharedpreferences.
 */
package com.garralia.videodownloader.vimate;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.browser_Activity.Adsclassforall;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class browser_MyApp extends Application {

    public static ArrayList<Integer> integers = new ArrayList<>();
    /**
     * Set in fetchInit and shared by every class that starts or controls downloads.
     */
    public static Fetch fetch;
    /**
     * Null until setListner is called, so every forwarding call checks it first.
     */
    DownloadProgress downloadProgress;
    /**
     * Each instance has its own listener, tied to that instance's downloadProgress.
     */
    public final FetchListener fetchListener = new DownloadListener();
    public interface DownloadProgress {
        void onUpdate(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
    }

    /**
     * Replaces any earlier receiver, so each instance forwards to one DownloadProgress at most.
     */
    public void setListner(DownloadProgress downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        AudienceNetworkAds.initialize(this);
        fetchInit();
        context = this;
        sharedpreferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        editor =sharedpreferences.edit();

    }

    private void fetchInit() {
        // Allows up to 10 downloads at once, posts notifications through
        // browser_NotificationManger and fetches over a default OkHttp client.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(10)
                .setNotificationManager(new browser_NotificationManger(this))
                .setHttpDownloader(new OkHttpDownloader(new OkHttpClient.Builder().build()))
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Lets downloads run on any network type instead of limiting them to, for example, Wi-Fi.
        fetch.setGlobalNetworkType(NetworkType.ALL);
        // Registered before the first download can start, so this listener sees every event for
        // the app.
        fetch.addListener(fetchListener);
    }

    Context context;
    static String TAG = "MyApp";

    class DownloadListener extends AbstractFetchListener {

        @Override
        public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int i) {
            super.onStarted(download, list, i);

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onAdded(@NotNull Download download) {
            Log.i(TAG, "onAdded: " + download.getId());

            // Any exception is printed and not thrown out of the listener, so the event still
            // counts as handled.
            try {

                Toast.makeText(context, "Download starting...", Toast.LENGTH_SHORT).show();
                Adsclassforall.rate = 1;
                Random randomA = new Random();
                int r = randomA.nextInt(2);
                Log.d("r---", "randome - " + r);
                // Show the interstitial on roughly half of the added downloads
                if (r == 1) {
                    Adsclassforall.displayAdmobInterAd(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onQueued(@NotNull Download download, boolean b) {
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            // The file is added to the media store first. After that, the record is taken out of
            // Fetch, so finished downloads leave Fetch's list while the file stays on disk,
            // because remove, unlike delete, keeps the file.
            scanFile(download.getFile());
            fetch.remove(download.getId());
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }

        }

        @Override
        public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            super.onError(download, error, throwable);
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Log.i(TAG, "onProgress: ");
            if (downloadProgress != null) {
                // Only progress events carry a real ETA and speed.
                downloadProgress.onUpdate(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }
        }

        @Override
        public void onPaused(@NotNull Download download) {
            Log.i(TAG, "onPaused: ");
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }

        }

        @Override
        public void onResumed(@NotNull Download download) {
            Log.i(TAG, "onResumed: ");
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            Log.i(TAG, "onCancelled: " + download.getId());
            fetch.cancel(download.getId());
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            Log.i(TAG, "onRemoved: ");
            fetch.remove(download.getId());
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }

        }

        @Override
        public void onDeleted(@NotNull Download download) {
            if (downloadProgress != null) {
                downloadProgress.onUpdate(download, -1, 0);
            }
        }

    }
    /**
     * Every path is scanned as video/mp4. Failures are only printed, and the completion callback
     * does nothing.
     */
    private void scanFile(String path) {

        try {

            MediaScannerConnection.scanFile(context,
                    new String[]{path}, new String[]{"video/mp4"}, new browser_MyApp.ScanListener());

        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    class ScanListener implements MediaScannerConnection.OnScanCompletedListener {


        @Override

        public void onScanCompleted(String path, Uri uri) {

        }

    }
    /**
     * Both fields stay null until onCreate runs, so every helper below needs the Application to
     * have started.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences sharedpreferences;
    public static void setcheck(boolean check){
        // commit writes synchronously and returns only after the write. The flag is stored under
        // the "check" key.
        editor.putBoolean("check", check).commit();
    }
    public static boolean getcheck() {
        // Returns false until setcheck(true) has been called.
        return sharedpreferences.getBoolean("check", false);
    }
    public static void setcheck2(boolean check){
        // Stored under a separate "checked" key, independent of "check".
        editor.putBoolean("checked", check).commit();
    }
    public static boolean getcheck2() {
        return sharedpreferences.getBoolean("checked", false);
    }

}
