/*
 * Robolectric tests that drive browser_MainActivity and its Browser_Fragment with real clicks and
 * key events, then read the results from the shadow WebView's last loaded url, dialogs, toasts,
 * shared preferences and the tab table. Each action goes through helpers that idle the main looper
 * afterwards via top(), which also returns the fragment now in the main container. Database reads
 * and writes run through browser_TestUtil.offMain, and tabs() first drains the serial AsyncTask
 * executor so that writes the app has already queued are visible. Each test starts with a freshly
 * set-up activity.
 */
package com.garralia.videodownloader.vimate.browser_Fragment;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_TestUtil;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/**
 * The browser screen, its address sheet, saved tabs, history, bookmarks and menu, reached from the
 * start activity as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class browser_BrowserTest {

    /**
     * Suffix the app appends to every search it sends, so an expected search address is the query
     * followed by Q.
     */
    static final String Q = " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=";
    browser_MainActivity act;

    @Before
    public void start() throws Exception {
        // setup() runs create, start and resume, so the fragments have views before any test
        // clicks them.
        act = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
        browser_TestUtil.clearTabs(act);
    }

    Fragment top() {
        // Idling runs pending fragment transactions and posted work first, so the fragment
        // returned is the one the last action put in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return act.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    Browser_Fragment open(String url, int n) {
        // Tests pass 0 or 1 as the second argument; the result is read back from the container
        // rather than from the call.
        browser_MainActivity.replacefragment_browser(url, n);
        return (Browser_Fragment) top();
    }

    static WebView web(Browser_Fragment f) {
        return f.agentWeb.getWebCreator().getWebView();
    }

    static String loaded(Browser_Fragment f) {
        // The shadow WebView loads nothing; it records the argument of the last loadUrl, which is
        // what the tests compare.
        return shadowOf(web(f)).getLastLoadedUrl();
    }

    void click(View v) {
        v.performClick();
        top();
    }

    void click(Fragment f, int id) {
        click(f.getView().findViewById(id));
    }

    /** Opens the browser menu and taps one of its items. */
    void menu(Browser_Fragment f, int id) {
        click(f, R.id.menu11);
        // Browser_Fragment.menu is the static popup that menu11 opens, so its items are only found
        // after that click.
        click(Browser_Fragment.menu.findViewById(id));
    }

    void enter(View v, int action) {
        // A single key event of the given action: the address sheet acts on ACTION_UP and
        // find-in-page acts on ACTION_DOWN, as the tests below use them.
        v.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
        top();
    }

    /** Lays the list out so its rows exist, and returns row i. */
    static View row(RecyclerView rv, int i) {
        // RecyclerView creates view holders only during layout, so without measure and layout the
        // lookup would return null; 1600 pixels tall leaves room for the few rows used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static View button(int which) {
        // Casts the latest dialog, so it must be an AlertDialog when called.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void waitText(final TextView v, final String s) throws Exception {
        // For counters set from background work, polls until the text matches instead of reading
        // it once.
        browser_TestUtil.waitFor(() -> s.equals(v.getText().toString()));
    }

    List<TabModel> tabs() throws Exception {
        // AsyncTasks run one after another: this waits for the ones already started
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        // The barrier queues behind every task already submitted to the serial executor, so get()
        // returns only after those tasks have run.
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get();
        List<TabModel> l = new ArrayList<>();
        browser_TestUtil.offMain(() -> l.addAll(DatabaseClient.getInstance(act).getAppDatabase().tabDao().getAllByLastAdded()));
        return l;
    }

    void addTabs(String... urlTitle) throws Exception {
        browser_TestUtil.offMain(() -> {
            // Arguments come in url, title pairs; an odd count throws on the final missing title.
            for (int i = 0; i < urlTitle.length; i += 2) {
                TabModel t = new TabModel();
                t.setUrl(urlTitle[i]);
                t.setTitle(urlTitle[i + 1]);
                DatabaseClient.getInstance(act).getAppDatabase().tabDao().insert(t);
            }
        });
    }

    @Test
    public void addressSheetLoadsUrlsDomainsAndSearches() {
        Browser_Fragment f = open("https://a.example/", 1);
        WebView w = web(f);
        assertEquals("https://a.example/", loaded(f));
        // Reports the page as started so the fragment records it as the current page, which the
        // sheet then fills in.
        shadowOf(w).getWebViewClient().onPageStarted(w, "https://a.example/", null);
        click(f, R.id.et_search);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://a.example/", Browser_Fragment.bottom_text.getText().toString());
        String[] cases = {"https://b.example/x", "https://b.example/x", "c.example", "http://c.example",
                "cute cats", "https://www.google.com/search?q=cute%20cats" + Q, "youtube.com/watch?v=1", "https://www.google.com/search?q=cute%20cats" + Q};
        for (int i = 0; i < cases.length; i += 2) {
            // Before the free-text case, the search icon reopens the sheet, filled with the bare
            // domain as it was last loaded.
            if (i == 4) {
                click(f, R.id.search);
                assertEquals("http://c.example", Browser_Fragment.bottom_text.getText().toString());
            }
            Browser_Fragment.bottom_text.setText(cases[i]);
            enter(Browser_Fragment.bottom_text, ACTION_UP);
            assertFalse(Browser_Fragment.menu.isShowing());
            assertEquals(cases[i + 1], loaded(f));
        }
    }

    @Test
    public void homeSearchAndTilesOpenBrowserAndCountTabs() throws Exception {
        click(top(), R.id.et_text);
        browser_MainFragment.bottom_text.setText("cats");
        enter(browser_MainFragment.bottom_text, ACTION_UP);
        assertEquals("https://www.google.com/search?q=cats" + Q, loaded((Browser_Fragment) top()));
        // The tab is saved in the background, so the counter reaches 1 later.
        waitText(Browser_Fragment.count_text, "1");
        int[] tiles = {R.id.facebook, R.id.vimeo, R.id.dailymotion, R.id.twitter, R.id.instagram};
        String[] urls = {"https://m.facebook.com/", "https://vimeo.com/", "https://www.dailymotion.com/", "https://mobile.twitter.com", "https://www.instagram.com/"};
        // Each tile opens its site from the home screen, and each visit adds one saved tab, so
        // after the first search plus five tiles the count is 6.
        for (int i = 0; i < tiles.length; i++) {
            act.getSupportFragmentManager().popBackStackImmediate();
            click(top(), tiles[i]);
            assertEquals(urls[i], loaded((Browser_Fragment) top()));
            waitText(Browser_Fragment.count_text, String.valueOf(i + 2));
        }
        act.getSupportFragmentManager().popBackStackImmediate();
        // The home screen has its own counter, which shows the same total once back there.
        waitText(top().getView().findViewById(R.id.count_text), "6");
    }

    @Test
    public void tabListOpensTabsAndGoesBack() throws Exception {
        // Three tabs, the last with an empty url and title; the list shows the newest first, so
        // row 0 is the blank tab and row 2 is the first page.
        addTabs("https://a.example/", "A", "https://c.example/", "", "", "");
        click(top(), R.id.menu1);
        Browser_Fragment f = (Browser_Fragment) top();
        assertEquals(VISIBLE, Browser_Fragment.tab_layout.getVisibility());
        RecyclerView rv = f.recyclerview;
        browser_TestUtil.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Row 1 has an empty title, so it shows its url.
        assertEquals("https://c.example/", text(row(rv, 1), R.id.tab_title));
        click(row(rv, 2));
        assertEquals(VISIBLE, Browser_Fragment.webview_layout.getVisibility());
        assertEquals(GONE, Browser_Fragment.tab_layout.getVisibility());
        assertEquals("https://a.example/", loaded(f));
        click(f, R.id.tab_counter);
        assertEquals(VISIBLE, Browser_Fragment.tab_layout.getVisibility());
        // The blank tab has no url to open, so the list stays on screen.
        click(row(rv, 0));
        assertEquals(VISIBLE, Browser_Fragment.tab_layout.getVisibility());
        click(f, R.id.back1);
        assertEquals(VISIBLE, Browser_Fragment.webview_layout.getVisibility());
        // plus_sign leaves the browser for the home fragment.
        click(f, R.id.plus_sign);
        assertTrue(top() instanceof browser_MainFragment);
    }

    @Test
    public void closingTabsDeletesThemAndGoesHome() throws Exception {
        addTabs("https://a.example/", "A", "https://b.example/", "B");
        browser_MainActivity.tab_fragment();
        Browser_Fragment f = (Browser_Fragment) top();
        RecyclerView rv = f.recyclerview;
        browser_TestUtil.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Row 0 is the newest tab, B, so A is the one left.
        row(rv, 0).findViewById(R.id.tab_close).performClick();
        assertEquals("A", tabs().get(0).getTitle());
        assertEquals(1, tabs().size());
        browser_TestUtil.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(top() instanceof Browser_Fragment);
        // Closing the last tab returns to the home screen.
        row(rv, 0).findViewById(R.id.tab_close).performClick();
        assertEquals(0, tabs().size());
        assertTrue(top() instanceof browser_MainFragment);

        addTabs("https://a.example/", "A", "https://b.example/", "B");
        browser_MainActivity.tab_fragment();
        RecyclerView rv2 = ((Browser_Fragment) top()).recyclerview;
        browser_TestUtil.waitFor(() -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 2);
        click(top(), R.id.clearHistory);
        // The dialog only asks; nothing is deleted before the positive button.
        assertEquals(2, tabs().size());
        // only the button's own message: the home screen must not replace the list before the delete starts
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the next queued main-thread message.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, tabs().size());
        assertTrue(top() instanceof browser_MainFragment);
    }

    @Test
    public void titlesGoToHistoryAndTab() throws Exception {
        click(top(), R.id.menu11);
        click(browser_MainFragment.menu.findViewById(R.id.menu_history));
        // With no saved tabs, the history screen shows its empty view.
        assertEquals(VISIBLE, top().getView().findViewById(R.id.emptyHistory).getVisibility());
        Browser_Fragment f = open("https://a.example/", 0);
        waitText(Browser_Fragment.count_text, "1");
        WebView w = web(f);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page A");
        w.loadUrl("https://b.example/");
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page B");
        // Each received title is written to the newest tab along with the page now showing, so the
        // saved tab ends with the second page and title.
        browser_TestUtil.waitFor(() -> "Page B".equals(tabs().get(0).getTitle()));
        assertEquals("https://b.example/", tabs().get(0).getUrl());
        menu(f, R.id.menu_history);
        RecyclerView rv = top().getView().findViewById(R.id.recyclerview_history);
        // History lists the newest first: row 0 is the titled second page, and row 1 is the first
        // page.
        assertEquals("Page B", text(row(rv, 0), R.id.title));
        assertEquals("https://a.example/", text(row(rv, 1), R.id.link));
        // Tapping a history row opens that page in the browser.
        click(row(rv, 1));
        assertEquals("https://a.example/", loaded((Browser_Fragment) top()));
    }

    SharedPreferences marks() {
        // Bookmarks are two parallel JSON arrays in this file, "links" and "title", matched by
        // index.
        return act.getSharedPreferences("PREFERENCES", 0);
    }

    int star() {
        // Gives the drawable resource the star's background was built from: star_icon11 when the
        // showing page is unsaved, star_icon2 once it is saved, as asserted below.
        return shadowOf(Browser_Fragment.menu.findViewById(R.id.bookamrk_image).getBackground()).getCreatedFromResId();
    }

    /** The star speaks of the page that is showing, not of the one the screen opened on. */
    @Test
    public void starSavesThePageShowingAndItsRowOpensIt() throws Exception {
        marks().edit().clear().commit();
        Browser_Fragment f = open("https://a.example/", 0);
        menu(f, R.id.bookamrk_image);
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"https://a.example/\"]", marks().getString("links", null));
        click(f, R.id.et_search);
        Browser_Fragment.bottom_text.setText("https://b.example/");
        enter(Browser_Fragment.bottom_text, ACTION_UP);
        shadowOf(web(f)).getWebViewClient().onPageStarted(web(f), "https://b.example/", null);
        click(f, R.id.menu11);
        // The newly shown page is not saved yet, even though the first page is.
        assertEquals(R.drawable.star_icon11, star());
        click(Browser_Fragment.menu.findViewById(R.id.bookamrk_image));
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        click(f, R.id.menu11);
        assertEquals(R.drawable.star_icon2, star());
        click(Browser_Fragment.menu.findViewById(R.id.menu_bookmark));
        RecyclerView rv = top().getView().findViewById(R.id.recyclerview_bookmark);
        browser_TestUtil.waitFor(() -> rv.getAdapter() != null);
        for (int i = 0; i < 2; i++) {
            String page = i == 0 ? "https://a.example/" : "https://b.example/";
            assertEquals(page, text(row(rv, i), R.id.link));
            // No title was received for either page, so each saved title is its link.
            assertEquals(page, text(row(rv, i), R.id.title));
        }
        // Opening a bookmark and starring it again removes it from both arrays, leaving the first
        // page only.
        click(row(rv, 1));
        f = (Browser_Fragment) top();
        assertEquals("https://b.example/", loaded(f));
        menu(f, R.id.bookamrk_image);
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"https://a.example/\"]", marks().getString("links", null));
        assertEquals("[\"https://a.example/\"]", marks().getString("title", null));
    }

    /** Back from a screen the browser menu opened shows the page left, and saves no second tab. */
    @Test
    public void backReturnsToThePageLeftWithoutANewTab() throws Exception {
        click(top(), R.id.vimeo);
        Browser_Fragment f = (Browser_Fragment) top();
        WebView w = web(f);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://vimeo.com/b");
        shadowOf(w).getWebViewClient().onPageStarted(w, "https://vimeo.com/b", null);
        menu(f, R.id.menu_history);
        act.onBackPressed();
        assertEquals("https://vimeo.com/b", loaded((Browser_Fragment) top()));
        assertEquals(1, tabs().size());
    }

    @Test
    public void starAgainRemovesAndListDeletesAfterYes() throws Exception {
        // saved when the page had another title
        marks().edit().putString("links", "[\"https://b.example/\"]").putString("title", "[\"Page B\"]").commit();
        Browser_Fragment f = open("https://b.example/", 1);
        // The stored title differs from the page, yet the entry is still removed, so matching goes
        // by link and both arrays drop the same index.
        menu(f, R.id.bookamrk_image);
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", marks().getString("links", null));
        assertEquals("[]", marks().getString("title", null));
        click(f, R.id.menu11);
        assertEquals(R.drawable.star_icon11, star());

        marks().edit().putString("links", "[\"https://x.example/\",\"https://y.example/\"]").putString("title", "[\"X\",\"\"]").commit();
        browser_MainActivity.bookmark_fragment();
        RecyclerView rv = top().getView().findViewById(R.id.recyclerview_bookmark);
        browser_TestUtil.waitFor(() -> rv.getAdapter() != null);
        // An empty saved title shows as "Bookmark" plus its 1-based position.
        assertEquals("Bookmark 2", text(row(rv, 1), R.id.title));
        // The negative button keeps the row, and only the positive one deletes it, so exactly one
        // row goes.
        for (int b : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(row(rv, 0).findViewById(R.id.delete));
            click(button(b));
        }
        browser_TestUtil.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[\"https://y.example/\"]", marks().getString("links", null));
        assertEquals("[\"\"]", marks().getString("title", null));
        // The remaining row has moved to position 0, so its fallback title is renumbered to 1.
        assertEquals("Bookmark 1", text(row(rv, 0), R.id.title));
    }

    /** Leaving the bookmarks before their load lands shows the screen left to. */
    @Test
    public void bookmarksLeftBeforeTheirLoadLands() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // The gate blocks the serial executor, so the bookmark load queued behind it cannot run
        // until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        browser_MainActivity.bookmark_fragment();
        top();
        gate.countDown();
        // Waits until the load has posted its result to the main thread but before that result
        // runs, then leaves the bookmarks screen; top() then runs the late result.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10); // until the load has handed its work to the main thread
        }
        act.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(top() instanceof browser_MainFragment);
    }

    @Test
    public void menuBlocksImagesFindsRefreshesAndExits() throws Exception {
        // The name includes the spaces; the flag is kept under "key".
        SharedPreferences p = act.getSharedPreferences(" SHARED_PREFERENCES_NAME ", 0);
        p.edit().clear().commit();
        Browser_Fragment f = open("https://a.example/", 1);
        menu(f, R.id.menu_blockimg);
        assertTrue(p.getBoolean("key", false));
        assertTrue(web(f).getSettings().getBlockNetworkImage());
        f = open("https://b.example/", 1);
        // A newly opened browser reads the saved flag, so it starts with images blocked too.
        assertTrue(web(f).getSettings().getBlockNetworkImage());
        menu(f, R.id.menu_blockimg);
        assertFalse(p.getBoolean("key", true));
        assertFalse(web(f).getSettings().getBlockNetworkImage());

        // record what the page is asked to search
        List<String> calls = new ArrayList<>();
        Object provider = ReflectionHelpers.getField(web(f), "mProvider");
        Class<?> c = Class.forName("android.webkit.WebViewProvider");
        // Replaces the WebView's provider with a proxy that records each method name and its
        // arguments and then forwards the call, so the find calls can be checked.
        ReflectionHelpers.setField(web(f), "mProvider", Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, (o, m, a) -> {
            calls.add(m.getName() + Arrays.toString(a));
            return m.invoke(provider, a);
        }));
        menu(f, R.id.menu_find_in_page);
        assertEquals(VISIBLE, f.include.getVisibility());
        f.find_in_page_query_text.setText("cat");
        enter(f.find_in_page_query_text, ACTION_DOWN);
        click(f.find_in_page_next_btn);
        // Enter runs findAll on the query, and the next button runs findNext forward.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("findAll[cat]", "findNext[true]")));

        click(f, R.id.refresh);
        assertEquals(1, shadowOf(web(f)).getReloadInvocations());
        menu(f, R.id.menu_exit);
        assertTrue(act.isFinishing());
    }

    @Test
    public void clearCacheAsksThenSaysWhatItFreed() throws Exception {
        File cache = new File(act.getApplicationInfo().dataDir, "cache");
        cache.mkdirs();
        File file = new File(cache, "page.bin");
        // 1536 bytes, which the toast shows as 1536 / 1024 = 1.5 KB.
        Files.write(file.toPath(), new byte[1536]);
        Browser_Fragment f = open("https://a.example/", 1);
        menu(f, R.id.menu_delete);
        assertTrue(file.exists());
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Cleared 1.5 KB of cache", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        // no cache folder: the failure message
        assertTrue(cache.delete());
        menu(f, R.id.menu_delete);
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("The cache could not be cleared", ShadowToast.getTextOfLatestToast());
    }
}
