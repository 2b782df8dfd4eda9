/*
 * Robolectric tests drive browser_MainActivity's home screen and the screens its menu and buttons
 * reach. Each test builds a fresh activity with home() and taps views or menu rows. It then checks
 * what Robolectric's shadows recorded: started intents, the latest dialog or toast, the fragment
 * in main_container, and saved preferences. The helpers menu, started, rate and clear all use the
 * field a, so home() must run before any of them. Work that a tap posts to the main looper is
 * drained with idle() before the asserts read state.
 */
package com.garralia.videodownloader.vimate.browser_Fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_How_to_use;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_SettingActivity;
import com.garralia.videodownloader.vimate.browser_Bookmark.browser_Bookmark_Fragment1;
import com.garralia.videodownloader.vimate.browser_History.browser_History_Fragment;
import com.garralia.videodownloader.vimate.browser_MyApp;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.garralia.videodownloader.vimate.browser_TestUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Home screen, its menu, How to use, Settings, Rate and Share. */
@RunWith(RobolectricTestRunner.class)
public class browser_HomeTest {

    /**
     * Expected both as the shared text and as the web page rating falls back to, compared as an
     * exact string.
     */
    static final String WEB = "https://play.google.com/store/apps/details?id=com.garralia.videodownloader.vimate";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until home() runs; each test replaces it with its own activity.
     */
    browser_MainActivity a;

    void home() {
        // setup() runs the activity through create, start and resume, so its views and home
        // fragment exist on return.
        a = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as fragment transactions and dialog
        // button handlers, so asserts see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View label(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked. With no match, get(0) throws IndexOutOfBoundsException
        // instead of failing this assertion.
        assertTrue(text, out.get(0).isShown());
        return out.get(0);
    }

    /** Opens home's menu and taps the item with this label. */
    void menu(String item) {
        // Pops any screen a previous menu call opened so the home menu button is reachable again;
        // on an empty back stack this does nothing.
        a.getSupportFragmentManager().popBackStackImmediate();
        // The button shows the static dialog browser_MainFragment.menu, which is searched next,
        // and the click goes to the label's parent row.
        a.findViewById(R.id.menu11).performClick();
        ((View) label(browser_MainFragment.menu.getWindow().getDecorView(), item).getParent()).performClick();
        idle();
    }

    Intent started() {
        // Removes and returns the oldest started intent not yet read, or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeShowsTilesAndTabCountWithoutAd() throws Exception {
        // Starting from no tabs makes the two rows inserted below give a count of exactly "2".
        browser_TestUtil.clearTabs(app);
        // The database inserts run through offMain instead of on the test's main thread.
        browser_TestUtil.offMain(() -> {
            for (int i = 0; i < 2; i++) {
                TabModel t = new TabModel();
                t.setUrl("https://vimeo.com/");
                DatabaseClient.getInstance(app).getAppDatabase().tabDao().insert(t);
            }
        });
        home();
        for (String s : new String[]{"Facebook", "Vimeo", "Dailymotion", "Twitter", "Instagram", "WhatsApp", "Downloads", "How to use", "Rate"})
            label(a.getWindow().getDecorView(), s);
        TextView count = a.findViewById(R.id.count_text);
        // The count is filled in later than setup, so the test polls until it reads "2".
        browser_TestUtil.waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    @Test
    public void menuItemsDoTheirJobs() throws Exception {
        // Both storage permissions are granted and storage is emptied so the download pages open
        // on empty lists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        browser_TestUtil.emptyExternalStorage();
        home();
        menu("Progress");
        // Progress opens the downloads pager on page 0, while Downloads opens it on page 1.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.download_viewpager)).getCurrentItem());
        menu("Downloads");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.download_viewpager)).getCurrentItem());
        menu("History");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof browser_History_Fragment);
        menu("Bookmarks");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof browser_Bookmark_Fragment1);
        menu("Settings");
        // Settings starts a separate activity instead of swapping the fragment.
        assertEquals(browser_SettingActivity.class.getName(), started().getComponent().getClassName());
        menu("Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose EXTRA_TEXT must equal WEB.
        assertEquals(WEB, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu("Exit");
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressBackArrowGoesBackHome() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        browser_TestUtil.emptyExternalStorage();
        home();
        // Holds the private listeners list of browser_MyApp.fetch itself, so the later size()
        // reads its current length.
        List<?> listeners = ReflectionHelpers.getField(browser_MyApp.fetch, "listeners");
        int before = listeners.size();
        menu("Progress");
        // The back view is not there straight after the menu tap, so the test waits for it.
        browser_TestUtil.waitFor(() -> a.findViewById(R.id.back) != null);
        a.findViewById(R.id.back).performClick();
        idle();
        // The arrow must return to browser_MainFragment without finishing the activity.
        assertFalse(a.isFinishing());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof browser_MainFragment);
        // the screen's Fetch listener leaves with it
        assertEquals(before, listeners.size());
    }

    /** Files in sub-folders count too, folders stay; with no cache folder it says it failed. */
    @Test
    public void clearCacheEmptiesCacheFolderAndTellsFreedSize() throws Exception {
        home();
        // The folder is built from dataDir plus "cache", which is the folder the clear action is
        // expected to empty.
        File cache = new File(app.getApplicationInfo().dataDir, "cache");
        // Removing leftovers first keeps the freed size limited to the two files written below.
        FileUtils.deleteDirectory(cache);
        FileUtils.writeByteArrayToFile(new File(cache, "a"), new byte[1024]);
        // 1024 + 512 = 1536 bytes, which the toast shows as "1.5 KB" because 1536 / 1024 = 1.5.
        FileUtils.writeByteArrayToFile(new File(cache, "sub/b"), new byte[512]);
        clear();
        assertEquals("Cleared 1.5 KB of cache", ShadowToast.getTextOfLatestToast());
        // Files are deleted at every depth, but the sub folder itself stays and is left empty.
        assertArrayEquals(new String[]{"sub"}, cache.list());
        assertEquals(0, new File(cache, "sub").list().length);
        // With no cache folder at all, the second clear must report failure.
        FileUtils.deleteDirectory(cache);
        clear();
        assertEquals("The cache could not be cleared", ShadowToast.getTextOfLatestToast());
    }

    void clear() {
        // The confirm dialog is a support-library AlertDialog, so the latest dialog is cast to
        // that type before its OK button is pressed.
        menu("Clear cache");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void howToUseOpensItsScreen() {
        home();
        a.findViewById(R.id.hot_to_download).performClick();
        // Robolectric only records the started intent, so the test builds the How to use activity
        // from it by hand.
        browser_How_to_use h = Robolectric.buildActivity(browser_How_to_use.class, started()).setup().get();
        label(h.getWindow().getDecorView(), "tap the download button");
        h.findViewById(R.id.back).performClick();
        assertTrue(h.isFinishing());
    }

    @Test
    public void blockImagesSwitchIsSavedAndAppliedByNextBrowser() {
        home();
        // The preference file name includes its leading and trailing spaces and must match
        // exactly.
        SharedPreferences sp = app.getSharedPreferences(" SHARED_PREFERENCES_NAME ", 0);
        // commit() writes synchronously, so the settings screen reads true when it is created.
        sp.edit().putBoolean("key", true).commit();
        SwitchCompat sw = Robolectric.buildActivity(browser_SettingActivity.class).setup().get().findViewById(R.id.block_switch);
        assertTrue(sw.isChecked());
        // Each click flips the switch and saves it at once: first false, then true again.
        sw.performClick();
        assertFalse(sp.getBoolean("key", true));
        sw.performClick();
        assertTrue(sp.getBoolean("key", false));
        // Opening a new browser fragment makes a new WebView, which must pick up the saved block
        // setting.
        browser_MainActivity.replacefragment_browser("", 1);
        idle();
        // The WebView is expected as the first child of layout_webview.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.layout_webview)).getChildAt(0);
        assertTrue(web.getSettings().getBlockNetworkImage());
    }

    AlertDialog rate() {
        // Each call opens a new rating dialog and checks its title before returning it.
        a.findViewById(R.id.rate).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoy this Application?", shadowOf(d).getTitle());
        return d;
    }

    @Test
    public void rateAsksThenOpensStoreApp() {
        home();
        SharedPreferences sp = app.getSharedPreferences("MY_PREFS_NAME", 0);
        rate().getButton(BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel writes no preference and starts nothing.
        assertTrue(sp.getAll().isEmpty());
        assertNull(started());
        rate().getButton(BUTTON_POSITIVE).performClick();
        idle();
        // The first OK sets only "check" and opens the market URI for this package.
        assertTrue(sp.getBoolean("check", false));
        assertFalse(sp.contains("checked"));
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
    }

    /** A second OK also sets "checked"; with no store app the web page opens. */
    @Test
    public void rateAgainWithoutStoreAppOpensWebPage() {
        home();
        SharedPreferences sp = app.getSharedPreferences("MY_PREFS_NAME", 0);
        // Presetting "check" makes this OK act as a second one.
        sp.edit().putBoolean("check", true).commit();
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // intent therefore fails, and only the web URL registered below can open.
        shadowOf(app).checkActivities(true);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "browser";
        ri.activityInfo.name = "Web";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), ri);
        rate().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sp.getBoolean("checked", false));
        assertEquals(WEB, started().getDataString());
    }
}
