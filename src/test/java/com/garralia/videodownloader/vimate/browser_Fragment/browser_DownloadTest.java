package com.garralia.videodownloader.vimate.browser_Fragment;

import static com.garralia.videodownloader.vimate.browser_TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_MyApp;
import com.garralia.videodownloader.vimate.browser_TestUtil;
import com.garralia.videodownloader.vimate.browser_service.browser_VideoEntityJson;
import com.garralia.videodownloader.vimate.browser_service.browser_VimeoService;
import com.garralia.videodownloader.vimate.browser_utils.browser_Constant;
import com.garralia.videodownloader.vimate.browser_utils.browser_VideoContentSearch;
import com.garralia.videodownloader.vimate.browser_utils.browser_iConstants;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Issue 4: the browser finds videos, downloads them plainly or from a Dailymotion / Vimeo quality
 * list, and the progress screen shows and controls the downloads. Everything comes from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class browser_DownloadTest {

    /**
     * Appended to the server's base, so the path contains "metadata", and also "video", which
     * gives it a video content type.
     */
    private static final String DM_META = "/https://www.dailymotion.com/player/metadata/video/x7";
    /**
     * Each quality maps to a list of entries, and the link is the second one; the test expects
     * only 380p and 720p rows, in that order.
     */
    private static final String DM = "{\"title\":\"Dm clip\",\"qualities\":{\"auto\":[{\"url\":\"x\"}],"
            + "\"380\":[{\"url\":\"x\"},{\"url\":\"https://127.0.0.1/380.mp4\"}],"
            + "\"720\":[{\"url\":\"x\"},{\"url\":\"https://127.0.0.1/720.mp4\"}],"
            + "\"240\":[{\"url\":\"x\"},\"x\"]}}"; // too short to hold a link
    /**
     * A page whose script holds a config with request.files.progressive and video.title, which the
     * service turns into a map keyed by quality plus a title.
     */
    private static final String VIMEO = "<html><body><script>var c={\"request\":{\"files\":{\"progressive\":["
            + "{\"quality\":\"720p\",\"url\":\"http://v/720.mp4\"},{\"quality\":\"360p\",\"url\":\"http://v/360.mp4\"}]"
            + "},\"lang\":\"en\"},\"video\":{\"title\":\"Vimeo clip\",\"id\":1}};</script></body></html>";

    private final MockWebServer server = new MockWebServer();
    private browser_MainActivity activity;
    private Browser_Fragment f;
    private WebView web;
    private View fab;
    private RecyclerView rows;
    // Bytes of each .mp4 answer, sent at 8 KB a second
    private volatile int size = 32768;

    @Before
    public void setUp() throws Exception {
        browser_TestUtil.emptyExternalStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath();
                // Any path containing "video" or ending in .mp4 is typed video/mp4, so the header
                // probe treats it as a video.
                boolean video = p.contains("video") || p.endsWith(".mp4");
                MockResponse m = new MockResponse().setHeader("Content-Type", video ? "video/mp4" : "text/html");
                if (p.contains("bad")) return m.setResponseCode(404);
                if (p.contains("metadata")) return m.setBody(p.contains("broken") ? "{" : DM);
                if (p.contains("vimeo")) return m.setBody(p.contains("none") ? "<p>none</p>" : VIMEO);
                // Only .mp4 paths get a body, of size bytes, sent 4096 bytes every 500 ms; every
                // other path answers with headers only.
                return p.endsWith(".mp4") ? m.setBody(new Buffer().write(new byte[size]))
                        .throttleBody(4096, 500, TimeUnit.MILLISECONDS) : m;
            }
        });
        // Port 0 takes any free port, and url() reads it back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private void open(String page) {
        browser_MainActivity.replacefragment_browser(page, 0);
        // Runs the transaction now so findFragmentById sees the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        f = (Browser_Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        web = f.agentWeb.getWebCreator().getWebView();
        fab = f.getView().findViewById(R.id.fab_download);
    }

    // The page script reports a video, the download button opens the simple sheet, its button enqueues.
    private Dialog download(String path) throws Exception {
        f.mFileSize = ""; // so the wait sees this video's size
        // Called directly, as the page's script would; the fragment then asks the server for the
        // file's size.
        f.getVideoData(url(path));
        waitFor(() -> !f.mFileSize.isEmpty());
        fab.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.imgIcDownload).performClick();
        return sheet;
    }

    private List<Download> group() throws Exception {
        final List<List<Download>> got = new ArrayList<>();
        // The callback arrives later on another thread, so it is captured in a list and awaited.
        browser_MyApp.fetch.getDownloadsInGroup(browser_iConstants.GROUP_ID, got::add);
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private String text(Object view, int id) {
        View v = view instanceof Dialog ? ((Dialog) view).findViewById(id) : ((View) view).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private String row(int i, int id) {
        return text(rows.getChildAt(i), id);
    }

    private void waitRow(String status, String button) throws Exception {
        waitFor(() -> row(0, R.id.tvStatusItemDownload).equals(status) && row(0, R.id.btnActionItemDownload).equals(button));
    }

    private void click(int id) {
        rows.getChildAt(0).findViewById(id).performClick();
    }

    // Job 1: the page script is heard on Facebook pages only
    @Test
    public void detectsVideos() throws Exception {
        open(url("/page"));
        f.webViewClient.onPageStarted(web, url("/page"), null);
        f.getVideoData(url("/js.mp4"));
        // On a page that is not Facebook, the script's report is ignored and no download address
        // is kept.
        assertFalse(fab.isClickable());
        assertEquals("", Browser_Fragment.downloadUrl);
        f.webViewClient.onPageStarted(web, "https://m.facebook.com/", null);
        f.getVideoData(url("/js.mp4"));
        assertTrue(fab.isClickable());
        assertEquals(url("/js.mp4"), Browser_Fragment.downloadUrl);

        f.webViewClient.onPageStarted(web, url("/page"), null);
        // A resource on the fbcdn video path is taken at once, without a header probe, even off
        // Facebook.
        f.webViewClient.onLoadResource(web, url("/fna.fbcdn.net/vp/insta.mp4"));
        assertTrue(fab.isClickable());
        assertEquals(url("/fna.fbcdn.net/vp/insta.mp4"), Browser_Fragment.downloadUrl);

        f.webViewClient.onPageStarted(web, url("/page"), null);
        // A plain resource is probed by HEAD on another thread, hence the wait.
        f.webViewClient.onLoadResource(web, url("/video"));
        waitFor(() -> fab.isClickable() && url("/video").equals(Browser_Fragment.downloadUrl));

        // A youtube embed clears the found video.
        f.webViewClient.onLoadResource(web, "https://www.youtube.com/embed/x");
        assertFalse(fab.isClickable());
        // A Dailymotion metadata load makes the button usable at once.
        f.webViewClient.onLoadResource(web, url(DM_META));
        assertTrue(fab.isClickable());
    }

    // Job 1 on Facebook pages: the two scripts the browser hands the web view, run in order on a page
    // with two videos, pass both sources to the fragment's "browser" interface
    @Test
    public void facebookScriptsHandVideosOver() throws Exception {
        open("https://m.facebook.com/");
        // Loading a .js resource on a Facebook page makes the fragment load a script into the web
        // view, read back below as the last loaded url.
        f.webViewClient.onLoadResource(web, url("/fb.js"));
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            // Runs the scripts in Rhino's interpreter instead of compiling them to classes.
            js.setInterpretedMode(true);
            Scriptable page = js.initStandardObjects();
            // Exposes the Java object registered as "browser" to the scripts, so
            // window.browser.getVideoData reaches the fragment.
            page.put("browser", page, org.mozilla.javascript.Context.javaToJS(shadowOf(web).getJavascriptInterface("browser"), page));
            // A fake page with two videos: the first has a src, and the second has an empty src
            // with one source child.
            js.evaluateString(page, "var window = this; var document = {getElementsByTagName: function() { return ["
                    + "{src: '" + url("/one.mp4") + "', getElementsByTagName: function() { return []; }},"
                    + "{src: '', getElementsByTagName: function() { return [{src: '" + url("/two.mp4") + "'}]; }}]; }};", "page", 1, null);
            // "javascript:" reads as a label
            for (String script : new String[]{browser_iConstants.FACEBOOK_SCRIPT, shadowOf(web).getLastLoadedUrl()}) {
                js.evaluateString(page, script, "script", 1, null);
            }
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        // getVideoData asks each source for its size
        assertEquals("/one.mp4", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("/two.mp4", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertTrue(fab.isClickable());
        // Each report replaces the last, so the second source is kept.
        assertEquals(url("/two.mp4"), Browser_Fragment.downloadUrl);
    }

    // Job 1's header probe: not a video, or no answer, finds nothing
    @Test
    public void probeReportsOnlyVideos() {
        final List<String> seen = new ArrayList<>();
        // An html page, a port nothing listens on, and a video path: the first two end with false,
        // and only the third calls onVideoFound before true.
        for (String u : new String[]{url("/page"), "http://127.0.0.1:1/video", url("/video")}) {
            new browser_VideoContentSearch(activity, u, "page", "title") {
                public void onStartInspectingURL() {
                }

                public void onFinishedInspectingURL(boolean found) {
                    seen.add("" + found);
                }

                public void onVideoFound(String size, String type, String link, String name, String pageUrl,
                                         boolean decrypt, String thumb) {
                    seen.add(type + " " + link + " " + name + " " + pageUrl);
                }
            }.run();
        }
        assertEquals(Arrays.asList("false", "false", "video/mp4 " + url("/video") + " title page", "true"), seen);
    }

    // Job 2
    @Test
    public void plainDownload() throws Exception {
        open("https://m.facebook.com/");
        Dialog sheet = download("/clip.mp4");
        assertEquals("clip.mp4", text(sheet, R.id.tvTitleLayoutDownloadSheetList));
        // 32768 bytes / 1024 = 32, shown with two decimals.
        assertEquals("32.00 KB", text(sheet, R.id.tvDurationDownloadSheetList));
        Download d = group().get(0);
        String name = new File(d.getFile()).getName();
        // The file is saved under the save folder, named after the link's base name followed by an
        // underscore.
        assertTrue(name, d.getFile().startsWith(browser_Constant.getSaveDir() + "/clip_"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(name, shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // The finished file is handed to the media scanner, and then leaves the group and loses
        // its notification.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(d.getFile()));
        assertEquals(32768, new File(d.getFile()).length());
        assertTrue(group().isEmpty());
        waitFor(() -> shadowOf(nm).getAllNotifications().isEmpty());

        web.loadUrl("about:blank");
        // With no video on a blank page, the button shows the invalid-link alert.
        fab.performClick();
        assertEquals(activity.getString(R.string.error_valid_link),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // Job 3
    @Test
    public void dailymotionQualityList() throws Exception {
        open(url("/dailymotion/video/x7"));
        f.webViewClient.onLoadResource(web, url(DM_META));
        fab.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        rows = sheet.findViewById(R.id.recyclerDownloadSheetList);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Dm clip", text(sheet, R.id.tvTitleLayoutDownloadSheetList));
        assertEquals("380p", row(0, R.id.tvQualityTitleItemList));
        assertEquals("720p", row(1, R.id.tvQualityTitleItemList));
        // Row 1 is 720p; its download uses the second link of that list and a file name starting
        // with the quality label.
        rows.getChildAt(1).performClick();
        Download d = group().get(0);
        assertEquals("https://127.0.0.1/720.mp4", d.getUrl());
        assertTrue(new File(d.getFile()).getName().startsWith("720p_"));

        // A metadata body of "{" cannot be parsed, so the sheet shows the parse-failure text.
        f.webViewClient.onLoadResource(web, url("/broken" + DM_META));
        fab.performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        waitFor(() -> text(failed, R.id.progressText).equals(activity.getString(R.string.failed_parse_url)));
    }

    // Job 4: the service Browser_Fragment runs on vimeo pages (player.vimeo.com is out of reach)
    @Test
    public void vimeoQualities() throws Exception {
        final Object[] got = new Object[2];
        browser_VimeoService.CompleteListener listener = new browser_VimeoService.CompleteListener() {
            public void onSuccess(HashMap<String, browser_VideoEntityJson> list, String title) {
                got[0] = list;
                got[1] = title;
            }

            public void onFailure() {
                got[0] = "failure";
            }

            public void onPreExecute() {
            }
        };
        // Run directly, because the real player pages cannot be reached; the page is served
        // locally.
        new browser_VimeoService(activity, url("/vimeo/1"), true, listener).execute();
        waitFor(() -> got[0] != null);
        HashMap<?, ?> list = (HashMap<?, ?>) got[0];
        assertEquals(2, list.size());
        assertEquals("http://v/720.mp4", ((browser_VideoEntityJson) list.get("720p")).url);
        assertEquals("http://v/360.mp4", ((browser_VideoEntityJson) list.get("360p")).url);
        assertEquals("Vimeo clip", got[1]);

        got[0] = null;
        // A page without the config reports onFailure.
        new browser_VimeoService(activity, url("/vimeo/none"), true, listener).execute();
        waitFor(() -> "failure".equals(got[0]));
    }

    // Job 5
    @Test
    public void progressScreenControlsDownloads() throws Exception {
        // 1 MB at 8 KB a second takes about two minutes, so the download is still running through
        // the pause and resume checks.
        size = 1 << 20;
        browser_MainActivity.download_fragment(0);
        // With no downloads, the list screen shows its default message.
        waitFor(() -> activity.findViewById(R.id.defaultMsg) != null
                && activity.findViewById(R.id.defaultMsg).getVisibility() == View.VISIBLE);

        open("https://m.facebook.com/");
        download("/a.mp4");
        // The bad path answers 404, so this download fails.
        download("/bad.mp4");
        browser_MainActivity.download_fragment(0);
        waitFor(() -> (rows = activity.findViewById(R.id.recyclerView)) != null);
        // Without item animations, a change swaps the row at once, so getChildAt reads the current
        // row.
        rows.setItemAnimator(null);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.defaultMsg).getVisibility());
        assertTrue(row(0, R.id.tvFileNameItemDownload).startsWith("a_"));
        waitFor(() -> row(1, R.id.tvStatusItemDownload).equals("Failed"));
        assertEquals("Retry", row(1, R.id.btnActionItemDownload));

        waitFor(() -> row(0, R.id.tvSpeedItemDownload).endsWith("/s") && row(0, R.id.tvEtaItemDownload).endsWith("left"));
        waitRow("Downloading", "Pause");
        click(R.id.btnActionItemDownload);
        waitRow("Paused", "Resume");
        assertEquals("", row(0, R.id.tvSpeedItemDownload));
        click(R.id.btnActionItemDownload);
        waitRow("Queued", "Pause");
        click(R.id.btnRemoveItemDownload);
        waitRow("Cancelled", "Retry");
        // A small body lets the retried download finish quickly; a finished download leaves the
        // list, so only the failed one remains.
        size = 4096;
        click(R.id.btnActionItemDownload);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(row(0, R.id.tvFileNameItemDownload).startsWith("bad_"));
    }
}
