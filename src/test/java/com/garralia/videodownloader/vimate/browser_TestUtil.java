package com.garralia.videodownloader.vimate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.apache.commons.io.FileUtils;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: waiting for background work, the tab database, and external storage.
 */
public final class browser_TestUtil {

    private static File external;

    private browser_TestUtil() {
    }

    /** Runs work on a background thread and waits for it: Room refuses the main thread. */
    public static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /** Idles the main looper until check holds, giving AsyncTask, Fetch and Glide threads time. */
    public static void waitFor(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The tab database is one per process, so each test starts it empty. */
    public static void clearTabs(final Context context) throws InterruptedException {
        offMain(new Runnable() {
            @Override
            public void run() {
                DatabaseClient.getInstance(context).getAppDatabase().tabDao().clearAllTab();
            }
        });
    }

    /**
     * Mounted external storage, empty, at one folder for the whole run: classes that keep their
     * folder in a static field read it once.
     */
    public static File emptyExternalStorage() throws Exception {
        if (external == null) {
            external = Files.createTempDirectory("external").toFile();
        }
        FileUtils.cleanDirectory(external);
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return external;
    }
}
