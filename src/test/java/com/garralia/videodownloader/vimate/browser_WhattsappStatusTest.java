/*
 * Exercises the status saver end to end on Robolectric. Each test writes fake files into a
 * statuses folder on emptied external storage and opens the status screen from the home tile of
 * browser_MainActivity. It reads the rows of the images and videos lists by their shown name and
 * saves files through the row's confirmation dialog. Helpers must run in order: file() before
 * open(), and open() before rows() or save().
 */
package com.garralia.videodownloader.vimate;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Collections.singleton;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.garralia.videodownloader.vimate.browser_Activity.*;
import com.garralia.videodownloader.vimate.browser_My_Download.*;
import com.garralia.videodownloader.vimate.browser_Whattsapp.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** The status saver: home's WhatsApp tile, the images and videos tabs, viewing and saving. */
@RunWith(RobolectricTestRunner.class)
public class browser_WhattsappStatusTest {
    /**
     * ext is the external storage root for this test; statuses is the folder the screen scans.
     * main is the launched home activity that the tile is clicked on.
     */
    File ext, statuses;
    browser_MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The same temporary folder is reused for the whole run and cleaned each time, so
        // leftovers from other tests never show up as rows.
        ext = browser_TestUtil.emptyExternalStorage();
        statuses = new File(ext, "Whatsapp/Media/.Statuses");
        statuses.mkdirs();
        // The home activity must exist before any test clicks its tile; the idle runs work it
        // posted while starting.
        main = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes size random bytes, seeded by size, so two files of the same size have identical
     * content.
     */
    File file(String name, int size) throws Exception {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        File f = Files.write(new File(statuses, name).toPath(), b).toFile();
        // Every file gets the same fixed modification time, so every row shows the same date text
        // asserted in the tests.
        f.setLastModified(1577966400000L); // Jan 2 2020, noon UTC
        return f;
    }

    /**
     * Permissions are granted before the click so the tile starts the status screen at once
     * instead of the permission prompt. The screen is then built from the exact intent main
     * started.
     */
    browser_Whattsapp_Status open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.whattsapp).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(browser_Whattsapp_Status.class, intent).setup().get();
    }

    /**
     * Robolectric does not measure or lay out views on its own, so a RecyclerView would have no
     * child rows. The 4000 pixel height keeps every test's rows on screen, and rows() only sees
     * attached children. The second pass lays out whatever the idle loop changed after the first.
     */
    static View lay(View v) {
        for (int i = 0; i < 2; i++) {
            v.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
            v.layout(0, 0, 480, 4000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return v;
    }

    /** The rows of a list, by the name they show. */
    static Map<String, View> rows(browser_Whattsapp_Status s, int list) {
        return rows(lay(s.getWindow().getDecorView()).findViewById(list));
    }

    /**
     * Rows are keyed by their shown name, so two rows with the same name collapse into one key.
     * For that reason the duplicate check elsewhere counts adapter items instead.
     */
    static Map<String, View> rows(View list) {
        RecyclerView rv = (RecyclerView) lay(list);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(), row);
        }
        return rows;
    }

    /**
     * Clicks the row's download button, then the given button of the newest dialog. The idle
     * afterwards lets the copy and its toast finish before the caller asserts.
     */
    static void save(View row, int button) {
        row.findViewById(R.id.download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tileAsksForStorageThenOpensStatusScreen() {
        // Without granted permissions, the first click only requests them, WRITE before READ, and
        // starts no status screen.
        main.findViewById(R.id.whattsapp).performClick();
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertNull(shadowOf(main).getNextStartedActivity().getComponent()); // the prompt
        // After the prompt's intent is consumed, nothing else was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        browser_Whattsapp_Status s = open();
        TabLayout tabs = s.findViewById(R.id.status_tabs);
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        // The back view finishes the status screen.
        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void tabsListImagesAndVideosWithSizeAndDate() throws Exception {
        // Each file is 10 bytes. Among these, .jpg, .jpeg, .png and .gif are listed as images and
        // .mp4 as video, while .txt and .webp appear in neither list.
        for (String n : new String[]{"a.jpg", "b.jpeg", "c.png", "d.gif", "e.mp4", "f.txt", "g.webp"}) {
            file(n, 10);
        }
        // 1572864 bytes is 1.5 × 1048576, which gives the "1.50 MB" text checked below. The 10
        // byte video rounds to "0.00 MB".
        file("h.jpg", 1572864);
        browser_Whattsapp_Status s = open();
        Map<String, View> images = rows(s, R.id.image_status);
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpeg", "c.png", "d.gif", "h.jpg")), images.keySet());
        // the images tab's view made again lists each image once
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof browser_StatusImagesFragment) {
                s.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
                s.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
                assertEquals(5, ((RecyclerView) f.getView().findViewById(R.id.image_status)).getAdapter().getItemCount());
            }
        }
        assertEquals("1.50 MB", ((TextView) images.get("h.jpg").findViewById(R.id.size)).getText().toString());
        assertEquals("Jan 02, 2020", ((TextView) images.get("h.jpg").findViewById(R.id.time)).getText().toString());
        Map<String, View> videos = rows(s, R.id.video_status);
        assertEquals(singleton("e.mp4"), videos.keySet());
        View video = videos.get("e.mp4");
        assertEquals("0.00 MB", ((TextView) video.findViewById(R.id.size)).getText().toString());
        assertEquals("Jan 02, 2020", ((TextView) video.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void tappingRowsOpensViewerAndPlayer() throws Exception {
        file("a.png", 10);
        File b = file("b.png", 20);
        File v = file("v.mp4", 30);
        browser_Whattsapp_Status s = open();

        // Tapping the second image opens browser_Slide_Image_Open with key 1. Its pos extra
        // indexes the adapter's static statusImages list, which must hold b.png's path there.
        rows(s, R.id.image_status).get("b.png").performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(browser_Slide_Image_Open.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("key", 0));
        // the viewer shows the status image at "pos"
        assertEquals(b.getPath(), browser_Image_Status_Adapter.statusImages.get(i.getIntExtra("pos", -1)).getImageFilePath());
        // Building the viewer from that intent checks that it starts with those extras.
        Robolectric.buildActivity(browser_Slide_Image_Open.class, i).setup();

        // Tapping a video opens the player with key 1, and the player's VideoView must point at
        // the status file's own path.
        rows(s, R.id.video_status).get("v.mp4").performClick();
        i = shadowOf(s).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("key", 0));
        VideoView player = Robolectric.buildActivity(browser_Download_VideoPlay_Activity.class, i).setup().get().findViewById(R.id.videoView);
        assertEquals(v.getPath(), shadowOf(player).getVideoPath());
    }

    @Test
    public void saveCopiesWholeFileThatDownloadsListCancelCopiesNothing() throws Exception {
        // Files of 100000 and 200000 bytes make the byte-for-byte comparison show the whole file
        // was copied, not just its first block.
        File p = file("p.jpg", 100000);
        file("q.jpg", 10);
        File v = file("v.mp4", 200000);
        file("r.jpg", 10);
        file("w.mp4", 10);
        browser_Whattsapp_Status s = open();
        save(rows(s, R.id.image_status).get("p.jpg"), BUTTON_POSITIVE);
        // The negative button cancels, so q.jpg must not appear in the saved folder.
        save(rows(s, R.id.image_status).get("q.jpg"), BUTTON_NEGATIVE);
        save(rows(s, R.id.video_status).get("v.mp4"), BUTTON_POSITIVE);
        assertEquals("Download Sucessfully", ShadowToast.getTextOfLatestToast());
        // Saved images go to VideoDownloader/Images, while saved videos go straight into
        // VideoDownloader.
        File dl = new File(ext, "VideoDownloader");
        assertArrayEquals(Files.readAllBytes(p.toPath()), Files.readAllBytes(new File(dl, "Images/p.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(v.toPath()), Files.readAllBytes(new File(dl, "v.mp4").toPath()));
        assertFalse(new File(dl, "Images/q.jpg").exists());

        // Switches the home screen to the downloads page. It then maps each child fragment's class
        // to the names in its list, or null when its view is not a RecyclerView.
        browser_MainActivity.download_fragment(1);
        lay(main.getWindow().getDecorView());
        Map<Class<?>, Set<String>> lists = new HashMap<>();
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.main_container).getChildFragmentManager().getFragments()) {
            lists.put(f.getClass(), f.getView() instanceof RecyclerView ? rows(f.getView()).keySet() : null);
        }
        assertEquals(singleton("v.mp4"), lists.get(browser_Download_Fragment.class));
        assertEquals(singleton("p.jpg"), lists.get(browser_Download_Image_Fragment.class));

        // a folder where the copy goes: no success is told
        new File(dl, "Images/r.jpg").mkdirs();
        new File(dl, "w.mp4").mkdirs();
        int toasts = ShadowToast.shownToastCount();
        save(rows(s, R.id.image_status).get("r.jpg"), BUTTON_POSITIVE);
        assertEquals(toasts, ShadowToast.shownToastCount());
        save(rows(s, R.id.video_status).get("w.mp4"), BUTTON_POSITIVE);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void saveWithoutStorageAsksAndCopiesNothing_noStorageListsNothing() throws Exception {
        file("p.jpg", 10);
        browser_Whattsapp_Status s = open();
        // WRITE is denied only after the screen is open, so the save has to ask again. The
        // VideoDownloader folder must never be created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        save(rows(s, R.id.image_status).get("p.jpg"), BUTTON_POSITIVE);
        assertNotNull(shadowOf(s).getLastRequestedPermission());
        assertFalse(new File(ext, "VideoDownloader").exists());

        // With storage unmounted, reopening the screen shows the no-card toast, and both lists
        // stay empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        s = open();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(s, R.id.image_status).isEmpty());
        assertTrue(rows(s, R.id.video_status).isEmpty());
    }
}
