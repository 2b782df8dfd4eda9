/*
 * Robolectric tests cover the downloads screen's video and image pages, opened through
 * browser_MainActivity.download_fragment. setUp empties external storage, creates the download
 * folder with its image subfolder, grants storage permissions and builds the activity. Each test
 * then writes files with chosen sizes and modification times and opens a tab. It lays out the
 * RecyclerView to reach rows and drives each row's info-button menu by position: 0 open, 1 delete,
 * 2 share, 3 rename, 4 properties. Asserts read the dialogs, toasts and started intents
 * Robolectric records, plus the files left on disk.
 */
package com.garralia.videodownloader.vimate.browser_My_Download;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Download_VideoPlay_Activity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Slide_Image_Open;
import com.garralia.videodownloader.vimate.browser_TestUtil;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * The downloads screen's videos and images tabs, through browser_MainActivity.download_fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class browser_MyDownloadTest {

    /**
     * DAY is one day in milliseconds; a file made with day n is stamped JAN2 + n * DAY, so a
     * larger n is newer.
     */
    static final long DAY = 86400000L, JAN2 = 1577966400000L; // Jan 02, 2020 noon UTC
    browser_MainActivity act;
    File dir, img;

    @Before
    public void setUp() throws Exception {
        // Video files go straight into the download folder, and images go into its subfolder.
        dir = new File(browser_TestUtil.emptyExternalStorage(), browser_MainActivity.DOWNLOAD_DIRECTORY);
        img = new File(dir, browser_MainActivity.DOWNLOAD_DIRECTORY_Image);
        img.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity exists before any test file is written; the pages list files when open()
        // shows them, so files made later in a test still appear.
        act = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
    }

    static File file(File d, String name, long bytes, int day) throws Exception {
        File f = new File(d, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength makes a file of exactly this many zero bytes, for example 3 << 19 =
            // 1572864 bytes, shown as 1.50 MB.
            r.setLength(bytes);
        }
        // DAY is long, so day * DAY is computed in long arithmetic and cannot overflow int.
        f.setLastModified(JAN2 + day * DAY);
        return f;
    }

    /** Opens the downloads screen on a tab and returns that page's list. */
    RecyclerView open(int tab) {
        browser_MainActivity.download_fragment(tab);
        // download_fragment only queues the fragment change; idling commits it before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = act.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(tab, ((ViewPager) screen.getView().findViewById(R.id.download_viewpager)).getCurrentItem());
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // Tab 1 maps to browser_Download_Fragment for videos and any other tab to
            // browser_Download_Image_Fragment; the page's root view is its list.
            if (page.getClass() == (tab == 1 ? browser_Download_Fragment.class : browser_Download_Image_Fragment.class)) {
                return (RecyclerView) page.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    static View row(RecyclerView list, int pos) {
        // Measuring and laying out at 1000 by 2000 binds the visible rows.
        // findViewHolderForAdapterPosition finds only bound rows, so pos must fit on screen.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(AlertDialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Picks an item of the row's menu and returns the dialog it opens. */
    static AlertDialog menu(View row, int item) {
        // The info button opens a list dialog, and item is passed as both position and id to pick
        // its entry.
        row.findViewById(R.id.info_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog opened = ShadowDialog.getLatestDialog();
        return opened instanceof AlertDialog ? (AlertDialog) opened : null;
    }

    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void rename(View row, String name) {
        // Rename is menu entry 3; its dialog is looked up as the latest plain Dialog to reach its
        // custom input and OK button.
        menu(row, 3);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputpdfname);
        input.setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok1).performClick();
    }

    @Test
    public void videosTabListsVideosNewestFirst() throws Exception {
        // 3 << 19 bytes shows as 1.50 MB and 1 << 20 bytes as 1.00 MB.
        File old = file(dir, "old.mp4", 3 << 19, 0);
        file(dir, "new.gif", 1 << 20, 1);
        // The text file here and the png in the image folder must stay off the videos tab, so only
        // two rows are expected.
        file(dir, "notes.txt", 10, 2);
        file(img, "pic.png", 10, 3);
        // A duration of 65000 ms shows as 1:05; new.gif has no duration, so the expected string
        // ends in a space.
        ShadowMediaMetadataRetriever.addMetadata(old.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        RecyclerView list = open(1);
        assertEquals(2, list.getAdapter().getItemCount());
        View r = row(list, 0);
        // Newest first: new.gif, stamped one day later, is row 0.
        assertEquals("new.gif 1.00 MB Jan 03, 2020 ", text(r, R.id.name) + " " + text(r, R.id.size) + " " + text(r, R.id.time) + " " + text(r, R.id.duration));
        r = row(list, 1);
        assertEquals("old.mp4 1.50 MB Jan 02, 2020 1:05", text(r, R.id.name) + " " + text(r, R.id.size) + " " + text(r, R.id.time) + " " + text(r, R.id.duration));
    }

    @Test
    public void rowThumbnailAndPlayOpenThePlayerOnThatFile() throws Exception {
        File old = file(dir, "old.mp4", 1, 0);
        file(dir, "new.mp4", 1, 1);
        // Row 1 is old.mp4 because the newer file sorts above it.
        View r = row(open(1), 1);
        // Tapping the row, tapping its thumbnail and picking menu entry 0 must each open the
        // player on the same file.
        for (Runnable tap : new Runnable[]{r::performClick, () -> r.findViewById(R.id.vid_img).performClick(), () -> menu(r, 0)}) {
            tap.run();
            Intent i = shadowOf(act).getNextStartedActivity();
            VideoView v = Robolectric.buildActivity(browser_Download_VideoPlay_Activity.class, i).setup().get().findViewById(R.id.videoView);
            assertEquals(old.getAbsolutePath(), shadowOf(v).getVideoPath());
        }
    }

    @Test
    public void deleteAsksThenOkRemovesRowAndFile() throws Exception {
        File old = file(dir, "old.mp4", 1, 0);
        File neu = file(dir, "new.mp4", 1, 1);
        RecyclerView list = open(1);
        // Delete is menu entry 1; its question names the file in row 0.
        AlertDialog ask = menu(row(list, 0), 1);
        assertTrue(text(ask, android.R.id.message).contains("new.mp4"));
        // Cancel must leave both the row and the file.
        press(ask, BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(neu.exists());
        press(menu(row(list, 0), 1), BUTTON_POSITIVE);
        // The toast text is compared exactly as it stands.
        assertEquals("Delete Sucessfully..", ShadowToast.getTextOfLatestToast());
        assertFalse(neu.exists());
        assertTrue(old.exists());
        // After the delete the list shrinks and old.mp4 moves up to row 0.
        assertEquals("old.mp4", text(row(list, 0), R.id.name));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renameRefusesBlankAndExistingNames() throws Exception {
        File old = file(dir, "old.gif", 1, 0);
        File neu = file(dir, "new.gif", 1, 1);
        RecyclerView list = open(1);
        rename(row(list, 0), "");
        assertEquals("Name cannot be blank", ShadowToast.getTextOfLatestToast());
        // The original extension is kept, so "old" becomes old.gif, collides with the existing
        // file and is refused.
        rename(row(list, 0), "old");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(neu.exists() && old.exists());
        // A free name renames new.gif to clip.gif on disk and in the row.
        rename(row(list, 0), "clip");
        assertFalse(neu.exists());
        assertTrue(new File(dir, "clip.gif").exists());
        assertEquals("clip.gif", text(row(list, 0), R.id.name));
    }

    @Test
    public void shareSendsAFileProviderUri() throws Exception {
        File f = file(dir, "a.mp4", 0, 0);
        // The file is made empty and then filled with five known bytes to compare after reading it
        // back through the provider.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("video".getBytes());
        }
        menu(row(open(1), 0), 2);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI under the app's provider authority, not a file
        // path.
        assertEquals("content://com.garralia.videodownloader.vimate.provider", uri.getScheme() + "://" + uri.getAuthority());
        // the provider serves the file (the stream is left open: closing it fails under Robolectric)
        assertEquals("video", IOUtils.toString(act.getContentResolver().openInputStream(uri), "UTF-8"));
    }

    @Test
    public void propertiesShowNamePathSizeDateAndLength() throws Exception {
        // Same size and duration setup as the list test, so it expects 1.50 MB and 1:05.
        File f = file(dir, "a.mp4", 3 << 19, 0);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        AlertDialog d = menu(row(open(1), 0), 4);
        assertEquals("a.mp4 " + f.getAbsolutePath() + " 1.50 MB Jan 02, 2020 1:05", text(d, R.id.tv_name) + " "
                + text(d, R.id.tv_location) + " " + text(d, R.id.tv_size) + " "
                + text(d, R.id.tv_date) + " " + text(d, R.id.tv_length));
        // The length row is shown for a video; the image test below expects it hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.length).getVisibility());
    }

    static File image(File d, String name, int w, int h, int day) throws Exception {
        File f = new File(d, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real PNG of w by h is written whatever the name's extension, so t.jpg also holds
            // PNG bytes with known sizes.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(JAN2 + day * DAY);
        return f;
    }

    /** The shape of the picture in the viewer opened by the last tap: 1 wide, -1 tall. */
    int viewerShape() throws Exception {
        Intent i = shadowOf(act).getNextStartedActivity();
        ImageView v = Robolectric.buildActivity(browser_Slide_Image_Open.class, i).setup().get().findViewById(R.id.slide_image);
        // The viewer fills its image later, so the test waits until a drawable is set.
        browser_TestUtil.waitFor(() -> v.getDrawable() != null);
        Drawable p = v.getDrawable();
        // signum of width minus height: 20 by 10 gives 1, 10 by 20 gives -1 and a square gives 0.
        return Integer.signum(p.getIntrinsicWidth() - p.getIntrinsicHeight());
    }

    @Test
    public void imagesTabListsOpensRenamesAndHidesLength() throws Exception {
        File wide = image(img, "w.png", 20, 10, 0);
        image(img, "t.jpg", 10, 20, 1);
        file(img, "j.jpeg", 1, 2);
        file(img, "g.gif", 1, 3);
        // The text file and the mp4 in the parent folder must not show on the images tab.
        file(img, "x.txt", 1, 4);
        file(dir, "v.mp4", 1, 5);
        RecyclerView list = open(2);
        String names = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names += text(row(list, i), R.id.name) + " ";
        }
        // Newest first by stamp: g.gif at day 3, j.jpeg at day 2, t.jpg at day 1, w.png at day 0.
        assertEquals("g.gif j.jpeg t.jpg w.png ", names);
        // Row 3 is w.png, 20 by 10, so the viewer shows a wide picture.
        row(list, 3).performClick();
        assertEquals(1, viewerShape());
        // Row 2 is t.jpg, opened through menu entry 0, so the viewer shows a tall picture.
        menu(row(list, 2), 0);
        assertEquals(-1, viewerShape());
        AlertDialog d = menu(row(list, 3), 4);
        assertEquals(wide.getAbsolutePath(), text(d, R.id.tv_location));
        // For an image the properties dialog hides the length row.
        assertEquals(View.GONE, d.findViewById(R.id.length).getVisibility());
        // Renaming keeps the .png extension, and the row stays at position 3 with the new name.
        rename(row(list, 3), "pic");
        assertFalse(wide.exists());
        assertTrue(new File(img, "pic.png").exists());
        assertEquals("pic.png", text(row(list, 3), R.id.name));
        rename(row(list, 2), "tall");
        assertTrue(new File(img, "tall.jpg").exists());
    }
}
