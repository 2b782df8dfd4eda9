/*
 * Runs an in-app web browser on top of an AgentWeb WebView, with a database-backed tab list, a
 * bottom-sheet address bar and menu, bookmarks kept as JSON in SharedPreferences, and a download
 * button that lights up when the current page exposes a video. WebView callbacks do the detection:
 * onLoadResource and onPageFinished inject a script or classify each resource URL, put the chosen
 * address in the static downloadUrl and enable the button, while getFileSize fills mFileSize in
 * the background. A tap on the button re-enters checkUrlOfVideoForDow, which either asks the
 * Dailymotion or Vimeo service for a quality list or shows a one-file sheet, and downloadVideo
 * queues the file on the app's Fetch instance. Static fields such as link, number, menu and
 * downloadUrl carry state between newInstance, the WebView callbacks, the JavaScript bridge and
 * other screens, so newInstance has to set link and number before the view is created.
 */
package com.garralia.videodownloader.vimate.browser_Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_SettingActivity;
import com.garralia.videodownloader.vimate.browser_Dialog.browser_BottomSheetDialogSheet;
import com.garralia.videodownloader.vimate.browser_History.browser_HistorySQLite;
import com.garralia.videodownloader.vimate.browser_History.browser_VisitedPage;
import com.garralia.videodownloader.vimate.browser_MyApp;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DrawerTabInterface;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DrawerTabsAdapter;
import com.garralia.videodownloader.vimate.browser_service.browser_DailymotionService;
import com.garralia.videodownloader.vimate.browser_service.browser_VideoEntityJson;
import com.garralia.videodownloader.vimate.browser_service.browser_VimeoService;
import com.garralia.videodownloader.vimate.browser_utils.browser_Constant;
import com.garralia.videodownloader.vimate.browser_utils.browser_FileUtils;
import com.garralia.videodownloader.vimate.browser_utils.browser_FormatUtils;
import com.garralia.videodownloader.vimate.browser_utils.browser_Preferences;
import com.garralia.videodownloader.vimate.browser_utils.browser_VideoContentSearch;
import com.garralia.videodownloader.vimate.browser_utils.browser_iConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the click listener for every toolbar and menu view, with onClick dispatching by view
 * id, and as the DrawerTabInterface that the tab adapter calls back for tab taps and deletions.
 */
public class Browser_Fragment extends Fragment implements View.OnClickListener, View.OnKeyListener, DrawerTabInterface {
    public static final String WEB_TITLE = "title";
    public static final String WEB_LINKS = "links";
    public static RelativeLayout webview_layout;
    public static RelativeLayout tab_layout;
    /**
     * Address of the page now loading; newInstance and onPageStarted write it on the UI thread,
     * while getVideoData reads it on the JavaScript bridge thread, and the bookmark code uses it
     * as the key to add or remove.
     */
    public static volatile String link;
    public static String facebookurl = "";
    /**
     * Shared by the options menu from setUpMenu and the address sheet from bottom_text, so
     * menu.dismiss() in onClick closes whichever of the two was created last.
     */
    public static BottomSheetDialog menu;
    /**
     * Address the download button acts on; onPageStarted resets it to empty for each new page, and
     * the detection paths (the Facebook bridge, Instagram and Twitter matches, the content search)
     * fill it in.
     */
    public static volatile String downloadUrl = "";
    public static List<TabModel> tabModelList;
    public static AppCompatAutoCompleteTextView bottom_text;
    public static TextView count_text;
    public static ImageView close;
    /**
     * Byte count returned by the last cache clear; a negative value means the clear failed.
     */
    public static Long clearedCacheSize;
    public static AlertDialog.Builder builder;
    /**
     * Zero asks onCreateView to add a new tab for link; it is set to one afterwards so that a
     * recreated view does not add the same tab again.
     */
    static int number;
    AgentWeb agentWeb;
    ViewGroup layout_webview;
    ProgressBar progressBar;
    TextView etSearch;
    ImageView back1;
    LinearLayout tab_counter;
    LinearLayout search;
    LinearLayout refresh;
    LinearLayout menu11;
    FrameLayout menu_delete;
    FrameLayout menu_find_in_page;
    FrameLayout menu_exit;
    FrameLayout menu_preferences;
    FrameLayout menu_history;
    FrameLayout menu_bookmark;
    FrameLayout menu_blockimg;
    FrameLayout menu_download;
    TextView tv_block;
    LinearLayout bookmark;
    LinearLayout progress;
    LinearLayout share;
    LinearLayout back;
    ImageView bookamrk_image;
    LinearLayout main_fragment;
    LinearLayout include;
    public browser_HistorySQLite historySQLite;
    TextView clearHistory;
    RecyclerView recyclerview;
    DrawerTabsAdapter drawerTabsAdapter;
    ImageView plus_sign;
    Boolean kk;
    /**
     * Dailymotion player-metadata URL caught in onLoadResource; checkUrlOfVideoForDow passes this,
     * not the page address, to downloadFromDM.
     */
    String loadResUrl = "";
    /**
     * Tabs in the order the last getTabs call returned them; selectedTab is an index into this
     * list.
     */
    List<TabModel> addedTabs = new ArrayList<>();
    View block_view;
    EditText find_in_page_query_text;
    ImageView find_in_page_prev_btn;
    ImageView find_in_page_next_btn;
    ImageView find_in_page_close_btn;
    CardView cvDownloadBrowser;
    ImageView fab_download;
    private boolean isHasFocus = true;
    private String mLastLoadedUrl = "";
    /**
     * Position of the tab picked last in clickTab, and zero before any pick; onReceivedTitle
     * renames addedTabs at this index.
     */
    private int selectedTab = 0;
    /**
     * Readable size text for the current downloadUrl, set only when getFileSize's background task
     * finishes; until then it keeps the previous value or the empty string.
     */
    String mFileSize = "";
    public String title1;
    /**
     * Starts as SUPPORTED and becomes GENERAL or YOUTUBE on each resource check;
     * checkUrlOfVideoForDow reads it to ignore a download tap.
     */
    private LinkStatus mLinkStatus = LinkStatus.SUPPORTED;
    private String TAG = "aaaafb---";
    /**
     * Holds the "key" flag (block images) and the "bookmark" flag read in this class.
     */
    SharedPreferences preferences;

    /**
     * The static fields carry the arguments because the fragment is built with its no-argument
     * constructor; onCreateView reads link and number once the view is inflated.
     */
    public static Browser_Fragment newInstance(String link1, int number1) {
        // If the other fragment's address field exists, its open sheet is dismissed before the
        // browser takes over.
        if (browser_MainFragment.bottom_text != null) {
            Log.d("<<<<<<<<<<<<<<", "MainFragment.bottom_text ::::   " + browser_MainFragment.bottom_text);
            browser_MainFragment.menu.dismiss();
        }

        link = link1;
        Log.d("pppppppppppppppppp", "link ::::   " + link);
        number = number1;
        return new Browser_Fragment();
    }

    @Override
    public void clickTab(TabModel tabModel, int i) {
        selectedTab = i;
        // A tab with an empty URL has no page to open, so the address text is cleared and the tab
        // list stays on screen.
        if (tabModel.getUrl().equals("")) {
            etSearch.setText("");
            hideWebView();
            return;
        }
        showWebView();
        // Loading the tab's URL fires onPageStarted, which resets downloadUrl and the button for
        // the new page.
        agentWeb.getWebCreator().getWebView().loadUrl(tabModel.getUrl());
    }

    /**
     * Swaps the two panels: the page becomes visible, the tab list is hidden and plays the
     * slide-down animation.
     */
    public void showWebView() {
        webview_layout.setVisibility(View.VISIBLE);
        tab_layout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_down);
        tab_layout.startAnimation(animation);
    }

    /**
     * Reverse of showWebView: the tab list comes back with the slide-up animation over the hidden
     * page.
     */
    public void hideWebView() {
        webview_layout.setVisibility(View.GONE);
        tab_layout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_up);
        tab_layout.startAnimation(animation);
    }

    @Override
    public void deleteTab(TabModel tabModel, int i) {
        Log.d("<<<<<<<<<<<<<<<", "deleteTab :::   ");
        Log.d("<<<<<<<<<<<<<<<", "i :::   " + i);
        Log.d("<<<<<<<<<<<<<<<", "tabModel :::   " + tabModel.getId());
        // The database delete runs on a background task and only afterwards reloads the list
        // through getTabs.
        deleteTabFromDrawer(tabModel);
        // The adapter's list is read straight after the delete task is started, before any reload,
        // so a size of one means the closed tab was the only one and the main screen replaces the
        // browser.
        if (DrawerTabsAdapter.model.size() == 1) {
            browser_MainActivity.replacefragment_main();
            Log.d("<<<<<<<<<<<<<<<", "DrawerTabsAdapter.model.size() :::   " + DrawerTabsAdapter.model.size());
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so this client already exists when
     * initView hands it to AgentWeb.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            title1 = title;
            browser_VisitedPage visitedPage = new browser_VisitedPage();
            visitedPage.title = title;
            visitedPage.link = view.getUrl();

            Log.d("<<<<<<<<<<<<<<<<<<<", "title ::::   " + visitedPage.title);
            Log.d("<<<<<<<<<<<<<<<<<<<", "link ::::   " + visitedPage.link);

            // addedTabs may be empty or shorter than selectedTab, for example before the first
            // getTabs load finishes; the index error is logged and the rename skipped, but the
            // page is still added to history.
            try {
                TabModel t = addedTabs.get(selectedTab);
                t.setTitle(title1);
                t.setUrl(view.getUrl());
                // The update runs on a background task and then reloads the list through getTabs,
                // so the drawer shows the new title.
                renameTabFromDrawer(t);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            historySQLite.addPageToHistory(visitedPage);

        }
    };

    public static String getTitleOfUrl(String url) {
        String yyyyMMdd_HHmmss = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
        try {
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
        } catch (Exception e) {
            e.printStackTrace();
            return (yyyyMMdd_HHmmss);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // idview has to run before anything else here, because disableDownloadBtn, getTabs and
        // initView all use the views it finds.
        View v = inflater.inflate(R.layout.fragment_browser, container, false);
        preferences = getActivity().getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        idview(v);

        // Only a fresh newInstance call leaves number at zero, so only that path inserts a tab for
        // link; the button starts disabled because nothing on the new page has been checked yet.
        if (number == 0) {
            disableDownloadBtn();
            TabModel tabModel = new TabModel();
            tabModel.setUrl(link);
            tabModel.setTitle("");
            addTabToDrawer(tabModel);
            number = 1;
        }
        // Loads the tab list in the background to fill the drawer, the tab counter and addedTabs.
        getTabs();
        // Builds the WebView and starts loading link; the WebView callbacks that follow rely on
        // the views found by idview.
        initView();

        Log.d("lllll.....", ".................kk ::" + preferences.getBoolean("key", false));
        Log.d("lllll.....", ".................kk ::" + preferences.getBoolean("bookmark", false));

        // Tapping the address text opens the editable address sheet, prefilled with the current
        // address.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_text(etSearch.getText().toString());

            }
        });
        // Created last, but no title callback can run before onCreateView returns on the UI
        // thread.
        historySQLite = new browser_HistorySQLite(getActivity());
        return v;
    }

    /**
     * Binds the toolbar and tab-panel views and routes their clicks to onClick, which tells them
     * apart by view id.
     */
    public void idview(View v) {
        layout_webview = v.findViewById(R.id.layout_webview);
        progressBar = v.findViewById(R.id.progressBar);
        etSearch = v.findViewById(R.id.et_search);
        count_text = v.findViewById(R.id.count_text);
        webview_layout = v.findViewById(R.id.webview_layout);
        tab_layout = v.findViewById(R.id.tab_layout);
        recyclerview = v.findViewById(R.id.recyclerview);
        back1 = v.findViewById(R.id.back1);
        clearHistory = v.findViewById(R.id.clearHistory);
        plus_sign = v.findViewById(R.id.plus_sign);
        cvDownloadBrowser = v.findViewById(R.id.cvDownloadBrowser);
        fab_download = v.findViewById(R.id.fab_download);
        tab_counter = v.findViewById(R.id.tab_counter);
        search = v.findViewById(R.id.search);
        refresh = v.findViewById(R.id.refresh);
        menu11 = v.findViewById(R.id.menu11);
        main_fragment = v.findViewById(R.id.main_fragment);
        include = v.findViewById(R.id.include);
        find_in_page_query_text = v.findViewById(R.id.find_in_page_query_text);
        find_in_page_prev_btn = v.findViewById(R.id.find_in_page_prev_btn);
        find_in_page_close_btn = v.findViewById(R.id.find_in_page_close_btn);
        find_in_page_next_btn = v.findViewById(R.id.find_in_page_next_btn);
        tab_counter.setOnClickListener(this);
        search.setOnClickListener(this);
        menu11.setOnClickListener(this);
        refresh.setOnClickListener(this);
        fab_download.setOnClickListener(this);
        main_fragment.setOnClickListener(this);
        back1.setOnClickListener(this);
        clearHistory.setOnClickListener(this);
        plus_sign.setOnClickListener(this);
    }

    // Called from the injected page script with the found video URL. Only Facebook pages, which
    // onLoadResource hands the script to, are heard.
    @JavascriptInterface
    public void getVideoData(String str) {
        Log.d("<<<<<<<<<<<<<<<<", "processVideo ::   ");
        Log.d("<<<<<<<<<<<<<<<<", "str ::   " + str);
        // The page host must be facebook.com itself or end in ".facebook.com": "m.facebook.com"
        // passes, while "notfacebook.com" and a null or unparsable link stop here. onPageFinished
        // injects the script into every page, so this check is what limits the bridge to Facebook.
        String host = link == null ? null : Uri.parse(link).getHost();
        if (host == null || !(host.equals("facebook.com") || host.endsWith(".facebook.com"))) {
            return;
        }

        Log.e(TAG, str);
        // facebookurl keeps the same address as downloadUrl.
        downloadUrl = str;
        facebookurl = downloadUrl;

        // Bridge calls arrive off the UI thread, so the button change and the start of the size
        // lookup are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                enableDownloadBtnAndShake();
                getFileSize(downloadUrl);
            }
        });
        Log.d("<<<<<<<<<<<<<<<<", "downloadUrl ::   " + downloadUrl);

    }

    /**
     * The lookup runs on an AsyncTask because it connects to the network; only the Content-Length
     * header is read, never the body.
     */
    private void getFileSize(final String url) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) myFileUrl.openConnection();
                    try {
                        // getContentLength gives -1 when the server sends no length; the value is
                        // passed on as it is.
                        return (long) connection.getContentLength();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure to build the URL or connect ends with a size of zero.
                return 0L;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                // Runs on the UI thread and stores the formatted size that the one-file download
                // sheet shows.
                mFileSize = browser_Constant.getFileSize(aLong, getActivity());
            }
        };
        task.execute();
    }

    /**
     * Used when a video is found: the button is enabled and shakeButton is then called on it.
     */
    private void enableDownloadBtnAndShake() {
        enableDownloadBtn();
        shakeButton(fab_download);
    }

    /**
     * Grey card and an unclickable button; exceptions, such as a null context once the fragment
     * has left its activity, are logged and ignored.
     */
    private void disableDownloadBtn() {
        try {
            cvDownloadBrowser.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.color_gray_1)));
            fab_download.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ResourceType")
    public static void showAlertDialog(final Browser_Fragment browsingActivity, final String message) {
        new android.app.AlertDialog.Builder(browsingActivity.getActivity())
                .setTitle(browsingActivity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                .show();
    }


    /**
     * Accent-coloured card, a clickable button, and the fab_download animation played at 50 ms in
     * place of the resource's own duration.
     */
    private void enableDownloadBtn() {
        try {
            cvDownloadBrowser.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorAccent)));
            fab_download.setClickable(true);
            Animation anim = AnimationUtils.loadAnimation(fab_download.getContext(),
                    R.anim.fab_download);
            anim.setDuration(50);
            fab_download.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with fromUserReq false from onPageFinished, where it can only enable the button, and
     * with true from the download button, where it opens a sheet. The first matching branch wins:
     * an invalid link on a tap shows an alert, a YOUTUBE or UNSUPPORTED status on a tap does
     * nothing, then Dailymotion, then Vimeo, then the plain downloadUrl case.
     */
    private void checkUrlOfVideoForDow(final boolean fromUserReq, String url) {
        Log.d("<<<<<<<<<<<<<<<<<<", "checkUrlOfVideoForDow :::   ");
        Log.d("<<<<<<<<<<<<<<<<<<", "url :::   " + url);
        Log.d("<<<<<<<<<<<<<<<<<<", "downloadUrl :::   " + downloadUrl);
        Log.d("<<<<<<<<<<<<<<<<<<", "fromUserReq :::   " + fromUserReq);
        // Only user taps are checked against Patterns.WEB_URL; page-finished calls with an odd URL
        // fall through to the host tests.
        if (fromUserReq && (TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches())) {
            showAlertDialog(this, getString(R.string.error_valid_link));
        } else if ((fromUserReq && this.mLinkStatus == LinkStatus.YOUTUBE) || (fromUserReq && this.mLinkStatus == LinkStatus.UNSUPPORTED)) {
        } else if (url.contains("dailymotion")) {
            // The service gets loadResUrl, the metadata URL captured from the page's resources,
            // rather than the page address.
            downloadFromDM(agentWeb.getWebCreator().getWebView(), this.loadResUrl, fromUserReq);
        } else if (url.contains("vimeo")) {
            // The Vimeo path takes the page address and builds a player URL from it.
            downloadfromVimeo(agentWeb.getWebCreator().getWebView(), url, fromUserReq);
        } else if (!(downloadUrl.isEmpty() || !fromUserReq)) {
            Log.d("<<<<<<<<<<<<<<<<<<", "showSimpleSheet :::   ");
            // Reached only when downloadUrl is set and the user tapped, since the test equals "not
            // empty and fromUserReq". The sheet shows a title from browser_Constant.getTitleOfUrl
            // and the last mFileSize, and the title the user confirms becomes the file name.
            browser_BottomSheetDialogSheet.showSimpleSheet(getActivity(), browser_Constant.getTitleOfUrl(downloadUrl), this.mFileSize, new browser_BottomSheetDialogSheet.BSCallBack() {
                public void onBsHidden() {
                }

                public void onDownloadClicked(String title) {
                    Log.d("hhhhhhhhhhhhhhh", "downloadUrl :::  " + downloadUrl);
                    // Reads the static downloadUrl when the user taps, not when the sheet opened,
                    // so a page change in between would change the file downloaded.
                    downloadVideo(title, downloadUrl);
                }
            }).show();
        }
    }

    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    public void initView() {
        Log.d("<<<<<<<<<<<<<<<<<", "initView");
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.layout_webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setWebChromeClient(this.webChromeClient)
                .setWebViewClient(this.webViewClient)
                .createAgentWeb().ready().go(this.link);
        // JavaScript has to be on for the injected Facebook script and for calls into the
        // "browser" interface.
        WebSettings webSettings = agentWeb.getWebCreator().getWebView().getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Exposes this fragment to page scripts as window.browser, so the injected script can call
        // getVideoData.
        agentWeb.getWebCreator().getWebView().addJavascriptInterface(this, "browser");
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        // The "key" preference is the image-block switch, which the menu toggles in onClick.
        if (this.preferences.getBoolean("key", false)) {
            agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(true);
            agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(false);
        } else {
            agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(false);
            agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);
        }
        // Back steps through the WebView history and disables the button, since the page it
        // returns to has not been checked again; with no history it returns false and the key goes
        // on to the activity.
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.getWebCreator().getWebView().goBack();
                    disableDownloadBtn();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Defined as a field initialiser, so it exists before initView passes it to AgentWeb even
     * though it appears below that method.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @SuppressLint({"RestrictedApi", "WrongConstant"})
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isHasFocus = true;
            // Every new page replaces the static link used by bookmarks and by the host check in
            // getVideoData.
            link = url;
            etSearch.setText(view.getUrl());
            // Clears the last page's video so the button cannot act on it while the new page
            // loads.
            downloadUrl = "";
            disableDownloadBtn();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            String webUrl = view.getUrl();
            if (webUrl != null) {
                // Any page address containing "facebook.com" takes this branch, which covers the
                // first two tests too.
                if (webUrl.contains("m.facebook.com") || webUrl.contains("www.facebook.com") || webUrl.contains("facebook.com")) {
                    Log.d("lllppp:::--->>", "-555--Fb URL Download---" + webUrl);
                    // The script reports what it finds through window.browser.getVideoData rather
                    // than being classified here.
                    view.loadUrl(browser_iConstants.FACEBOOK_SCRIPT);
                    view.loadUrl("javascript:( window.onload=prepareVideo)()");
                } else {
                    // Each resource URL of other pages is classified with fromUserReq false, which
                    // can only set downloadUrl, loadResUrl, the link status and the button.
                    checkUrlBelongsToOnLoadResource(view, url, false);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.loadUrl(browser_iConstants.FACEBOOK_SCRIPT);
            }
            isHasFocus = false;
            etSearch.setText(view.getUrl());
            Log.d("xxxxxxxxxxxxxxxxx", " onPageFinished :::   ");
            // Passing false means the page address is checked only so the Dailymotion or Vimeo
            // service can enable the button; no sheet opens.
            checkUrlOfVideoForDow(false, url);
            super.onPageFinished(view, url);
        }

    };

    private boolean isInstaUrl(String url) {
        if (url != null &&
                (
                        (url.startsWith("https://instagram.flhe7-1.fna.fbcdn.net/vp/") ||
                                url.startsWith("https://scontent.cdninstagram.com/vp/")) ||
                                (url.startsWith("https://www.instagram.com/p/") ||
                                        url.startsWith("https://instagram.flhe3-1.fna.fbcdn.net/vp/")) ||
                                (url.contains("fna.fbcdn.net/vp/") ||
                                        url.contains("https://instagram.flhe")))
                        && url.contains(".mp4")) {

            return true;
        }
        return false;
    }

    /**
     * A plain prefix test on the raw URL, so the text has to begin with "video.twimg.com".
     */
    private boolean isTwitterUrl(String url) {
        if (url.startsWith("video.twimg.com")) {
            return true;
        }
        return false;
    }

    /**
     * Sorts one resource URL into a branch: YouTube resources disable the button, Instagram-style
     * mp4 files and Twitter video become downloadUrl directly, URLs containing both "dailymotion"
     * and "video" are handled as Dailymotion, and the rest go to browser_VideoContentSearch.
     */
    private void checkUrlBelongsToOnLoadResource(WebView webView, String url, boolean fromUserReq) {
        // Reset on every resource, so the status reflects the latest resource classified rather
        // than the whole page.
        mLinkStatus = LinkStatus.GENERAL;
        String mLastPageStarted = webView.getUrl();
        // A resource on youtube.com or a youtu.be short link skips to the final else, which marks
        // the status YOUTUBE.
        if (!url.startsWith("https://youtu.be/") && !url.contains("youtube.com")) {
            if (!isInstaUrl(url)) {
                // A Twitter video becomes downloadUrl with a size lookup; unlike the Instagram
                // branch, the button is not enabled here.
                if (isTwitterUrl(url)) {
                    if (mLastPageStarted.startsWith("https://youtu.be/") &&
                            mLastPageStarted.contains("youtube.com")) {
                        if (!mLastPageStarted.startsWith("https://youtu.be/") &&
                                !mLastPageStarted.contains("youtube.com")) {

                        } else {
                            Log.d("SSSVVV===>", "===333===" + mLastPageStarted);
                            mLinkStatus = LinkStatus.YOUTUBE;
                            Log.d("fffddd--->", "---000---");
                            Log.d("AAAAAA===>>>", "===777===");
                            disableDownloadBtn();
                            return;
                        }
                    }
                    Log.d("SSSVVV===>", "===555===" + mLastPageStarted);
                    getFileSize(url);
                    Log.d("VVVSSS===>", "===333===");
                    downloadUrl = url;
                    Log.d("UUUUU=====>", "===555===");
                } else if (!url.contains("dailymotion") || !url.contains("video")) {
                    Log.d("UUUUU=====>", "===777===");

                    try {
                        new URL(webView.getUrl()).getHost();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // Returns early for the listed prefixes, so no content search starts for them.
                    if ((url.startsWith("https://youtu.be/") &&
                            url.contains("youtube.com"))
                            || url.startsWith("https://timesofindia.indiatimes.com")) {
                        return;
                    }

                    Log.d("ffffffffffffff", "str :::   " + url);
                    // Inspects the resource URL asynchronously with the page address and title;
                    // only onVideoFound acts, the start and finish callbacks just log.
                    new browser_VideoContentSearch(getActivity(), url, webView.getUrl(), webView.getTitle()) {
                        @Override
                        public void onStartInspectingURL() {
                            Log.d("UUUUU=====>", "===888===");
                        }

                        @Override
                        public void onFinishedInspectingURL(boolean found) {
                            Log.d("UUUUU=====>", "===999===");
                        }

                        @Override
                        public void onVideoFound(String size, String type, String link, String name, String pageUrl, boolean needsDecryption, String thumbnailURL) {
                            Log.d("UUUUU=====>", "===101010===    " + url);
                            Log.d("UUUUU=====>", "000===101010===   " + link);
                            Log.d("UUUUU=====>", "type ::::  " + type);
                            try {
                                // A found video counts only if its page host is not youtube.com; a
                                // malformed page URL is logged and the video dropped.
                                if (!new URL(pageUrl).getHost().contains("youtube.com")) {
                                    Log.d("@@..BM...", "...*********....**.....YES...*********....**..... :");
                                    // Posted to the main looper because the button and the size
                                    // lookup have to start on the UI thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Browser_Fragment.this.enableDownloadBtnAndShake();
                                            Log.d("VVVSSS===>", "===444===");
                                            // Inside this callback, link is the found video's
                                            // address, which hides the static page link field, so
                                            // downloadUrl gets the video address.
                                            Browser_Fragment.downloadUrl = link;
                                            Browser_Fragment.this.getFileSize(link);
                                        }
                                    });
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // Reached when the resource contains both "dailymotion" and "video".
                    Log.d("UUUUU=====>", "===666===");
                    if (url.startsWith("https://youtu.be/") &&
                            url.contains("youtube.com")) {
                        if (!url.startsWith("https://youtu.be/") &&
                                !url.contains("youtube.com")) {

                        } else {
                            Log.d("SSSVVV===>", "===333===" + mLastPageStarted);
                            mLinkStatus = LinkStatus.YOUTUBE;
                            Log.d("fffddd--->", "---000---");
                            Log.d("AAAAAA===>>>", "===777===");
                            disableDownloadBtn();
                            return;
                        }
                    }
                    Log.d("SSSVVV===>", "===666===" + url);
                    // Only the player-metadata URL, compared without case, is kept as loadResUrl
                    // and enables the button; a tap then hands it to downloadFromDM.
                    if (url.toLowerCase().contains("https://www.dailymotion.com/player/metadata/video".toLowerCase())) {
                        loadResUrl = url;
                        enableDownloadBtn();
                    }
                    // The size is looked up for every Dailymotion video resource, not only the
                    // metadata one.
                    getFileSize(url);
                }
            } else {
                if (mLastPageStarted.startsWith("https://youtu.be/") &&
                        mLastPageStarted.contains("youtube.com")) {
                    if (!mLastPageStarted.startsWith("https://youtu.be/") &&
                            !mLastPageStarted.contains("youtube.com")) {
                    } else {
                        Log.d("SSSVVV===>", "===333===" + mLastPageStarted);
                        mLinkStatus = LinkStatus.YOUTUBE;
                        Log.d("fffddd--->", "---000---");
                        Log.d("AAAAAA===>>>", "===777===");
                        disableDownloadBtn();
                    }
                } else {
                    // A direct Instagram-style mp4 on a page outside YouTube becomes downloadUrl
                    // right away, with the button enabled and its size looked up.
                    Log.d("SSSVVV===>", "===444===" + mLastPageStarted);
                    Log.d("lllppp====>>", "---isInstaUrl---");
                    getFileSize(url);
                    Log.d("VVVSSS===>", "===222===");
                    downloadUrl = url;
                    Log.d("UUUUU=====>", "===444===");
                    enableDownloadBtnAndShake();
                }
            }
        } else {
            // A YouTube resource marks the status YOUTUBE, so a later tap in checkUrlOfVideoForDow
            // does nothing, and the button is disabled.
            Log.d("SSSVVV===>", "===333===" + mLastPageStarted);
            mLinkStatus = LinkStatus.YOUTUBE;
            Log.d("fffddd--->", "---000---");
            Log.d("AAAAAA===>>>", "===777===");
            disableDownloadBtn();
        }
    }

    /**
     * Builds a player URL from the part of the current page address after its first 18 characters
     * and asks browser_VimeoService for the qualities; the fromUserReq flag decides whether the
     * results open a sheet or only enable the button.
     */
    private void downloadfromVimeo(WebView webView, String url, final boolean fromUserReq) {
        this.mLastLoadedUrl = url;
        // An empty remainder or the watch page itself has no video to look up, so the button is
        // disabled and no request is made.
        if (webView.getUrl().substring(18).isEmpty() || url.equalsIgnoreCase("https://vimeo.com/watch")) {
            disableDownloadBtn();
            return;
        }
        String playerUrl = "https://player.vimeo.com/video/" + webView.getUrl().substring(18);
        new browser_VimeoService(getActivity(), playerUrl, fromUserReq, new browser_VimeoService.CompleteListener() {

            public void onPreExecute() {
                // A tap shows a loading list sheet straight away, which the success or failure
                // callback then fills.
                if (fromUserReq) {
                    browser_BottomSheetDialogSheet.createListSheet(getActivity()).show();
                }
            }

            public void onFailure() {
                // On a tap the sheet is refilled with an empty title and no list; a background
                // check only disables the button.
                if (fromUserReq) {
                    browser_BottomSheetDialogSheet.showListSheet(getActivity(), "", null, new browser_BottomSheetDialogSheet.BSCallBack() {
                        public void onBsHidden() {
                        }

                        public void onDownloadClicked(String quality) {
                        }
                    });
                } else {
                    disableDownloadBtn();
                }
            }

            public void onSuccess(final HashMap<String, browser_VideoEntityJson> hashMap, String title) {
                // A null or empty result changes nothing, so the button keeps its current state.
                if (hashMap != null && !hashMap.isEmpty()) {
                    if (fromUserReq) {
                        browser_BottomSheetDialogSheet.showListSheet(getActivity(), title, new ArrayList(hashMap.keySet()), new browser_BottomSheetDialogSheet.BSCallBack() {
                            public void onBsHidden() {
                            }

                            public void onDownloadClicked(String quality) {
                                // The picked quality label is used as the file title, and its
                                // entry's url as the source.
                                downloadVideo(quality, hashMap.get(quality).url);
                            }
                        });
                    } else {
                        // A background check that finds qualities only enables the button; the
                        // list is fetched again when the user taps.
                        enableDownloadBtnAndShake();
                    }
                }
            }

        }).execute();
    }

    /**
     * url is loadResUrl; without "video" in it, or when it is null, nothing is looked up and the
     * button is disabled.
     */
    public void downloadFromDM(WebView webView, String url, final boolean fromUserReq) {
        if (url == null || !url.contains("video")) {
            disableDownloadBtn();
            return;
        }
        // Same flow as the Vimeo path, but the result maps quality labels straight to stream URLs.
        new browser_DailymotionService(getContext(), url, fromUserReq, new browser_DailymotionService.CompleteListener() {

            public void onPreExecute() {
                if (fromUserReq) {
                    browser_BottomSheetDialogSheet.createListSheet(getContext()).show();
                }
            }

            public void onFailure() {
                Log.e("lllll.......", "fab_download.....z..arrayList.......onFailure..........." + fromUserReq);
                if (fromUserReq) {
                    browser_BottomSheetDialogSheet.showListSheet(getContext(), "", null, new browser_BottomSheetDialogSheet.BSCallBack() {
                        public void onBsHidden() {
                        }

                        public void onDownloadClicked(String quality) {
                        }
                    });
                } else {
                    disableDownloadBtn();
                }
            }

            public void onSuccess(final LinkedHashMap<String, String> linkedHashMap, String title) {
                Log.e("lllll.......", "fab_download.....z..arrayList.......onSuccess..........." + linkedHashMap + "..............title" + title);
                // A LinkedHashMap keeps the service's insertion order, so the sheet lists the
                // qualities in that order.
                if (linkedHashMap != null) {
                    Log.i(TAG, "onSuccess:aa " + new ArrayList(linkedHashMap.keySet()));
                    if (!linkedHashMap.isEmpty()) {
                        if (fromUserReq) {
                            browser_BottomSheetDialogSheet.showListSheet(getContext(), title, new ArrayList(linkedHashMap.keySet()), new browser_BottomSheetDialogSheet.BSCallBack() {
                                public void onBsHidden() {
                                }

                                public void onDownloadClicked(String quality) {
                                    // The chosen label becomes the file title and its mapped value
                                    // the download URL.
                                    downloadVideo(quality, linkedHashMap.get(quality));
                                }
                            });
                        } else {
                            enableDownloadBtnAndShake();
                        }
                    }
                }
            }

        }).execute();
    }

    /**
     * Queues one file on the shared Fetch instance; success and failure go to
     * BrowserEnqueued.INSTANCE and to a BrowserEnqueueFailed made with this activity.
     */
    private void downloadVideo(String title, String url) {
        Log.d("hhhhhhhhhhhhhh", "title :::    1111       " + title);
        Log.d("hhhhhhhhhhhhhh", "url :::     11111      " + url);
        // The path is the save folder, then the title, an underscore, the current milliseconds and
        // ".mp4"; title "720p" at 12345 ms becomes "720p_12345.mp4".
        Request request = new Request(url, browser_Constant.getSaveDir() + File.separator + (title + "_" + System.currentTimeMillis() + ".mp4"));
        // If Fetch already has a request for the same file, it adds a counter to the name rather
        // than replacing it.
        request.setEnqueueAction(EnqueueAction.INCREMENT_FILE_NAME);
        request.setGroupId(browser_iConstants.GROUP_ID);
        Log.i("MyApp", "downloadVideo: 1111  " + request.getId());
        browser_MyApp.fetch.enqueue(request, BrowserEnqueued.INSTANCE, new BrowserEnqueueFailed(getActivity()));
    }

    // get
    public void getTabs() {
        // Reads every tab through the DAO's getAllByLastAdded on a background thread, then on the
        // UI thread builds a new adapter, sets the counter and replaces addedTabs; with no
        // activity the read returns null and nothing is updated.
        new AsyncTask<Void, Void, List<TabModel>>() {
            @Override
            protected List<TabModel> doInBackground(Void... voids) {
                if (getActivity() != null)
                    return (DatabaseClient.getInstance(getActivity().getApplicationContext()))
                            .getAppDatabase()
                            .tabDao()
                            .getAllByLastAdded();
                return null;
            }

            @Override
            protected void onPostExecute(List<TabModel> list) {
                super.onPostExecute(list);
                if (list == null) {
                    return;
                }
                Log.d("ppppppppppppppppp", "list :::   " + list);
                Log.d("ppppppppppppppppp", "tabModelList :::   " + tabModelList);

                // A new adapter is built on each reload rather than the old one being updated.
                drawerTabsAdapter = new DrawerTabsAdapter(list, Browser_Fragment.this, getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        Browser_Fragment.this.getActivity(), RecyclerView.VERTICAL, false);
                if (recyclerview != null) {
                    recyclerview.setLayoutManager(linearLayoutManager);
                    recyclerview.setAdapter(drawerTabsAdapter);
                }

                if (recyclerview != null) {
                    // The counter and addedTabs change only when the list view exists, which keeps
                    // selectedTab in step with the rows shown.
                    Browser_Fragment.count_text.setText(String.valueOf(list.size()));
                    addedTabs = list;
                }
            }
        }.execute();
    }

    // insert
    public void addTabToDrawer(final TabModel tabModel) {
        // Inserts on a background thread, then reloads the drawer through getTabs once the insert
        // has finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (getActivity() == null)
                    return null;
                (DatabaseClient.getInstance(getActivity().getApplicationContext()))
                        .getAppDatabase()
                        .tabDao()
                        .insert(tabModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getTabs();
            }

        }.execute();
    }

    // delete
    public void deleteTabFromDrawer(final TabModel tabModel) {
        // Deletes on a background thread and starts the reload from that same background step.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (getActivity() == null)
                    return null;
                (DatabaseClient.getInstance(getActivity().getApplicationContext()))
                        .getAppDatabase()
                        .tabDao()
                        .delete(tabModel);
                getTabs();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    // update
    public void renameTabFromDrawer(final TabModel tabModel) {
        // Writes the tab's new title and URL on a background thread, then reloads the drawer.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (getActivity() != null)
                    (DatabaseClient.getInstance(getActivity().getApplicationContext()))
                            .getAppDatabase()
                            .tabDao()
                            .update(tabModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getTabs();
            }
        }.execute();
    }

    public void cleareAllTabToDrawer() {
        // Deletes every tab row, then reloads, which empties the drawer and sets the counter to 0.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (getActivity() == null)
                    return null;
                (DatabaseClient.getInstance(getActivity().getApplicationContext()))
                        .getAppDatabase()
                        .tabDao().clearAllTab();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getTabs();
            }

        }.execute();
    }

    /**
     * Asks before closing all tabs; the dialog can't be cancelled by tapping outside, and "Cancle"
     * just closes it.
     */
    public void tabpopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Close");
        alert.setMessage("Close all tabs ?").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear runs in the background, so notifyDataSetChanged redraws the old list,
                // and the main screen replaces the browser right away.
                cleareAllTabToDrawer();
                recyclerview.getAdapter().notifyDataSetChanged();
                browser_MainActivity.replacefragment_main();
            }

        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * Every click from idview and setUpMenu lands here and is matched by view id; the clearHistory
     * id falls to the last else and opens the close-all-tabs dialog.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Toggles the current page as a bookmark. Links and titles are two parallel JSON lists
        // under "links" and "title" (the same strings as WEB_LINKS and WEB_TITLE), kept in step by
        // index.
        if (i == R.id.bookamrk_image) {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
            String json = sharedpreferences.getString("links", null);
            String json1 = sharedpreferences.getString("title", null);
            // A page with no title is saved with an empty one, which the bookmark list names itself
            String title = agentWeb.getWebCreator().getWebView().getTitle();
            title = title == null ? "" : title.trim();
            // Creating array list if it doesn't exist
            if (json == null || json1 == null) {
                // If either list is missing, both start over with only the current page, replacing
                // whichever list did exist.
                ArrayList<String> bookmark = new ArrayList<>();
                ArrayList<String> bookmarktitle = new ArrayList<>();
                bookmark.add(Browser_Fragment.link);
                bookmarktitle.add(title);

                // storing the data in arrraylist to shared prefrences
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("links", new Gson().toJson(bookmark));
                editor.putString("title", new Gson().toJson(bookmarktitle));
                editor.apply();

                Log.d("qqqqqqqqqqqqqqqqqqqqqq", "bookmark :::else   " + bookmarktitle.toString());
                Log.d("qqqqqqqqqqqqqqqqqqqqqq", "link :::else   " + Browser_Fragment.link);
                Log.d("qqqqqqqqqqqqqqqqqqqqqq", "getTitle() :::else   " + agentWeb.getWebCreator().getWebView().getTitle());

                Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
            } else {
                // Creating an ArrayList of bookmarks from SharedPreferences
                ArrayList<String> bookmark = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
                ArrayList<String> bookmarktitle = new Gson().fromJson(json1, new TypeToken<ArrayList<String>>() {}.getType());

                // Checking if bookmark is already there then show a Toast saying Bookmark removed
                if (bookmark.contains(Browser_Fragment.link)) {
                    // Remove the current page from both bookmark and bookmarktitle lists at the same
                    // index, save them and show a Toast saying "Bookmark Removed"
                    int index = bookmark.indexOf(Browser_Fragment.link);
                    // The same index is removed from both lists so they stay paired: with links
                    // ["a","b"], titles ["A","B"] and link "b", index 1 goes, leaving ["a"] and
                    // ["A"].
                    bookmark.remove(index);
                    bookmarktitle.remove(index);

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(WEB_LINKS, new Gson().toJson(bookmark));
                    editor.putString(WEB_TITLE, new Gson().toJson(bookmarktitle));
                    editor.apply();
                    Toast.makeText(getActivity(), "Bookmark Removed", Toast.LENGTH_SHORT).show();
                } else {
                    // The contains check above means a link already present is removed rather than
                    // added a second time.
                    bookmark.add(Browser_Fragment.link);
                    bookmarktitle.add(title);

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(WEB_LINKS, new Gson().toJson(bookmark));
                    editor.putString(WEB_TITLE, new Gson().toJson(bookmarktitle));
                    editor.apply();
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "bookmark :::   " + bookmarktitle.toString());
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "link :::   " + Browser_Fragment.link);
                    Log.d("qqqqqqqqqqqqqqqqqqqqqq", "getTitle() :::   " + title);

                    Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                }
            }
            // Closes the menu sheet the star sits in.
            menu.dismiss();
            Log.d("llll....", ".............getBoolean :::: " + preferences.getBoolean("bookmark", false));
        } else if (i != R.id.clearHistory) {
            // Menu entries mostly close the sheet first, then act.
            if (i == R.id.back) {
                menu.dismiss();
            } else if (i == R.id.back1) {
                showWebView();
            } else if (i == R.id.plus_sign) {
                browser_MainActivity.replacefragment_main();
            } else if (i == R.id.share) {
                menu.dismiss();
                browser_MainActivity.ShareApp(getActivity());
            } else if (i == R.id.menu_delete) {
                menu.dismiss();
                clearcache(getActivity());
            } else if (i == R.id.menu_find_in_page) {
                Find_in_page();
            } else if (i == R.id.menu_exit) {
                menu.dismiss();
                getActivity().finish();
            } else if (i == R.id.menu_preferences) {
                menu.dismiss();
                startActivity(new Intent(getActivity(), browser_SettingActivity.class));
            } else if (i == R.id.menu_history) {
                menu.dismiss();
                browser_MainActivity.history_fragment();
            } else if (i == R.id.menu_blockimg) {

                // Flips the image-block switch, updating the menu icon, the preference and the
                // WebView settings together. When blocking is turned off the WebView fetches the
                // blocked images by itself; when it is turned on the page is reloaded.
                if (this.preferences.getBoolean("key", false)) {
                    block_view.setBackgroundResource(R.drawable.block_images_icon);
                    tv_block.setTextColor(getResources().getColor(R.color.black));
                    Toast.makeText(getActivity(), "Now Showing images", Toast.LENGTH_SHORT).show();
                    // Saved through browser_Preferences, while the state is read from
                    // this.preferences at the top of this branch.
                    browser_Preferences.saveBooleanInSP(getContext(), "key", false);
                    agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(false);
                    agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);
                } else {
                    block_view.setBackgroundResource(R.drawable.block_images_icon2);
                    tv_block.setTextColor(getResources().getColor(R.color.colorAccent));
                    Toast.makeText(getActivity(), "Now Blocking images", Toast.LENGTH_SHORT).show();
                    browser_Preferences.saveBooleanInSP(getContext(), "key", true);
                    agentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(true);
                    agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(false);
                    agentWeb.getWebCreator().getWebView().reload();
                }
                menu.dismiss();
                Log.d("llll....", ".............getBoolean :::: " + preferences.getBoolean("key", false));

            } else if (i == R.id.menu_bookmark) {
                menu.dismiss();
                browser_MainActivity.bookmark_fragment();
            } else if (i == R.id.menu_download) {
                menu.dismiss();
                // The download list opens only with both storage permissions; otherwise a request
                // is made and the tap has no further effect.
                if (permissionAlreadyGranted()) {
                    browser_MainActivity.download_fragment(1);
                } else {
                    requestPermission();
                }
            } else if (i == R.id.tab_counter) {
                hideWebView();
            } else if (i == R.id.progress) {
                menu.dismiss();
                if (permissionAlreadyGranted()) {
                    // Same permission gate as the download entry, opening the download screen with
                    // 0 rather than 1.
                    browser_MainActivity.download_fragment(0);
                } else {
                    requestPermission();
                }
            } else if (i == R.id.search) {
                bottom_text(etSearch.getText().toString());
            } else if (i == R.id.menu11) {
                setUpMenu();
            } else if (i == R.id.refresh) {
                agentWeb.getWebCreator().getWebView().reload();
            } else if (i == R.id.main_fragment) {
                browser_MainActivity.replacefragment_main();
            } else if (i == R.id.fab_download) {
                // A tap on the download button runs the full check with fromUserReq true against
                // the page address shown now.
                if (permissionAlreadyGranted()) {
                    checkUrlOfVideoForDow(true, agentWeb.getWebCreator().getWebView().getUrl());
                } else {
                    requestPermission();
                    Log.d("xxxxxxxxxxxxxxxxx", "fab download1 :::   ");
                }
            }
        } else {
            // Reached only for the clearHistory view, and it asks to close all tabs.
            tabpopup();
        }
    }

    /**
     * Both read and write external-storage permissions have to be granted.
     */
    private boolean permissionAlreadyGranted() {
        Log.d("<<<<<<<<<<<<<<<<<<", "permissionAlreadyGranted ::   ");
        int readExternalFile = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalFile = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readExternalFile == PackageManager.PERMISSION_GRANTED && writeExternalFile == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        Log.d("<<<<<<<<<<<<<<<<<<", "requestPermission ::   ");

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Requests both storage permissions with request code 1, through the activity, so the
        // result goes to the activity's callback.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);


    }

    /**
     * Returning false leaves every key to the default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * A new menu sheet is inflated on each open and stored in the static menu, so its views and
     * the dismiss calls in onClick refer to this sheet.
     */
    private void setUpMenu() {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");

        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_main_menu1, null);
        menu = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
        menu.setContentView(view);
        menu.setCanceledOnTouchOutside(true);
        menu.show();

        menu_delete = menu.findViewById(R.id.menu_delete);
        menu_download = menu.findViewById(R.id.menu_download);
        menu_exit = menu.findViewById(R.id.menu_exit);
        menu_find_in_page = menu.findViewById(R.id.menu_find_in_page);
        menu_preferences = menu.findViewById(R.id.menu_preferences);
        menu_history = menu.findViewById(R.id.menu_history);
        menu_bookmark = menu.findViewById(R.id.menu_bookmark);
        menu_blockimg = menu.findViewById(R.id.menu_blockimg);
        block_view = menu.findViewById(R.id.block_view);
        tv_block = menu.findViewById(R.id.tv_block);
        share = menu.findViewById(R.id.share);
        progress = menu.findViewById(R.id.progress);
        bookmark = menu.findViewById(R.id.bookmark);
        bookamrk_image = menu.findViewById(R.id.bookamrk_image);
        back = menu.findViewById(R.id.back);


        // Every menu entry reports to onClick, which tells them apart by id.
        menu_delete.setOnClickListener(this);
        menu_exit.setOnClickListener(this);
        menu_find_in_page.setOnClickListener(this);
        menu_preferences.setOnClickListener(this);
        menu_history.setOnClickListener(this);
        menu_bookmark.setOnClickListener(this);
        menu_blockimg.setOnClickListener(this);
        bookamrk_image.setOnClickListener(this);
        menu_download.setOnClickListener(this);
        share.setOnClickListener(this);
        progress.setOnClickListener(this);
        back.setOnClickListener(this);

        // The icon and text colour show the current image-block setting when the menu opens.
        if (preferences.getBoolean("key", false)) {
            block_view.setBackgroundResource(R.drawable.block_images_icon2);
            tv_block.setTextColor(getResources().getColor(R.color.colorAccent));

        } else {
            block_view.setBackgroundResource(R.drawable.block_images_icon);
            tv_block.setTextColor(getResources().getColor(R.color.black));
        }

        // The star is filled when the current link is in the saved bookmark list, and empty when
        // it isn't or no list has been saved.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String json = sharedpreferences.getString("links", null);
        if (json != null) {
            Gson gson = new Gson();
            ArrayList<String> menu_bookmark = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
            if (menu_bookmark.contains(Browser_Fragment.link)) {
                bookamrk_image.setBackgroundResource(R.drawable.star_icon2);
                bookamrk_image.setPadding(6, 6, 6, 6);
            } else {
                bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
                bookamrk_image.setPadding(6, 6, 6, 6);
            }
        } else {
            bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
        }

    }

    /**
     * Static so it needs only a context; the confirmation can't be dismissed by tapping outside,
     * and only "Clear" deletes anything.
     */
    public static void clearcache(final Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Clear Cache");
        builder.setMessage("Do you want to clear Cache?").setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // browser_FileUtils.clearCache returns the bytes freed, with a negative result for
                // failure.
                clearedCacheSize = browser_FileUtils.clearCache(context);
                // Picks the failure or success text by the sign of the result and passes the
                // readable size to either one.
                Toast.makeText(context, context.getString(clearedCacheSize < 0 ? R.string.message_clear_cache_fail : R.string.message_cleared_cached, browser_FormatUtils.getReadableStringFromFileSize(clearedCacheSize)), Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Shows a short failure toast; the error details are not used.
     */
    public static void onEnqueueFailed(final Context context, com.tonyodev.fetch2.Error error) {
        Toast.makeText(context, "Failed to download1", Toast.LENGTH_SHORT).show();
    }

    private void shakeButton(View view) {
    }

    public static void onEnqueued(Request request) {

    }

    /**
     * Shows the find bar and wires its controls. Enter runs findAll over the page, the arrows step
     * to the previous or next match with findNext, and close clears the query and hides the bar.
     */
    public void Find_in_page() {
        menu.dismiss();
        include.setVisibility(View.VISIBLE);
        find_in_page_query_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press searches once.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    agentWeb.getWebCreator().getWebView().findAll(find_in_page_query_text.getText().toString());

                    // Hidden API that highlights the matches, called by reflection
                    try {
                        java.lang.reflect.Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                        m.invoke(agentWeb.getWebCreator().getWebView(), true);
                    } catch (Exception ignored) {

                    }
                    // Returns false even after searching, so the Enter key still goes on to the
                    // text field.
                    return false;
                }
                return false;
            }
        });
        find_in_page_prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agentWeb.getWebCreator().getWebView().findNext(false);
            }
        });
        find_in_page_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agentWeb.getWebCreator().getWebView().findNext(true);

            }
        });
        find_in_page_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and hiding the bar does not call any WebView method.
                find_in_page_query_text.setText("");
                include.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the address sheet, which replaces the static menu and sets the static bottom_text and
     * close fields; pressing Enter hides the keyboard and hands the text to loadWebView.
     */
    private void bottom_text(String link) {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_view, null);
        menu = new BottomSheetDialog(getActivity());

        menu.setContentView(view);
        menu.show();

        bottom_text = menu.findViewById(R.id.bottom_text);
        close = menu.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);

        bottom_text.setText(link);
        // Selecting the whole address lets the first keystroke replace it.
        bottom_text.setSelection(0, bottom_text.getText().toString().length());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_text.setText("");
                close.setVisibility(View.GONE);
            }
        });

        bottom_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posted so the keyboard is requested after the focus change has been handled.
                bottom_text.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.showSoftInput(bottom_text, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        bottom_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("sssssssssssssss", "onTextChanged :::  ");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("sssssssssssssss", "beforeTextChanged :::  ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear.
                if (TextUtils.isEmpty(bottom_text.getText())) {
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }
                Log.d("sssssssssssssss", "afterTextChanged :::  ");
            }
        });
        bottom_text.requestFocus();
        bottom_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up so a single Enter press loads once.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    browser_MainFragment.hideSoftKeyboard(getActivity(), v);
                    loadWebView();
                    return true;
                }
                return false;
            }
        });
    }

    private void loadWebView() {
        menu.dismiss();
        String url = bottom_text.getText().toString().trim();
        // Input made only of spaces is empty after trim and is ignored.
        if (url.length() > 0) {
            if (url.toLowerCase().contains("youtu.be") || url.toLowerCase().contains("youtube.com")) {

            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Only these two branches change the address text directly; otherwise
                // onPageStarted updates it.
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            } else if (Patterns.WEB_URL.matcher(url).matches()) {
                agentWeb.getWebCreator().getWebView().loadUrl("http://" + url);
                etSearch.setText("http://" + url);
            } else {
                // Other text becomes a Google video search that leaves out YouTube; "cats playing"
                // is encoded to "cats%20playing", while the fixed suffix is added after encoding.
                agentWeb.getWebCreator().getWebView().loadUrl(String.format("https://www.google.com/search?q=%s", Uri.encode(url)) + " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=");
                etSearch.setText(String.format("https://www.google.com/search?q=%s", Uri.encode(url)) + " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=");
            }
        }
    }

    /**
     * Status of the last checked link, which checkUrlOfVideoForDow reads to ignore download taps
     * for YOUTUBE and UNSUPPORTED.
     */
    private enum LinkStatus {
        SUPPORTED,
        GENERAL,
        UNSUPPORTED,
        YOUTUBE
    }

}
