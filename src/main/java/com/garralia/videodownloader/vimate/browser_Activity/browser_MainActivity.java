/*
 * Hosts the app's single fragment container and publishes itself and its FragmentManager in static
 * fields, so any class can switch screens through the static helpers. onCreate must run before any
 * helper is called, because each helper goes through fragmentManager. onCreate shows the home
 * fragment, sets up interstitial ads and stores the screen size in Adsclassforall. Secondary
 * screens are pushed onto the back stack by addfragment. Sharing goes out through the system
 * chooser, and rating goes through the ads helper.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Bookmark.browser_Bookmark_Fragment1;
import com.garralia.videodownloader.vimate.browser_Fragment.Browser_Fragment;
import com.garralia.videodownloader.vimate.browser_Fragment.browser_MainFragment;
import com.garralia.videodownloader.vimate.browser_History.browser_History_Fragment;
import com.garralia.videodownloader.vimate.browser_My_Download.browser_MyDownload_Fragment;

/**
 * The start screen. It holds one fragment container, and every screen is reached through the
 * static methods below.
 */
public class browser_MainActivity extends AppCompatActivity {

    public static String DOWNLOAD_DIRECTORY = "VideoDownloader";
    public static String DOWNLOAD_DIRECTORY_Image = "Images";
    public static browser_MainActivity mainActivity;
    /**
     * Both fields are set in onCreate, so the static helpers below may only be called after this
     * activity has been created.
     */
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        fragmentManager = getSupportFragmentManager();
        // The home fragment replaces whatever the container holds but is not added to the back
        // stack, so pressing back on home leaves the activity.
        replacefragment_main();
        Adsclassforall.defineAdmobInter(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics are in pixels of the default display, and their width and height follow the
        // current orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Adsclassforall.screenHeight = displayMetrics.heightPixels;
        Adsclassforall.screenwidth = displayMetrics.widthPixels;
        Log.d("<<<<<<<<<<<<<<", "screen :::   " + Adsclassforall.screenwidth + "x" + Adsclassforall.screenHeight);
    }

    /**
     * Screens opened from home go on the back stack, so back returns to the screen before.
     */
    private static void addfragment(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit();
    }

    public static void replacefragment_browser(String link, int number) {
        // Each call builds a new Browser_Fragment and pushes it, so repeated calls stack several
        // browser screens.
        addfragment(Browser_Fragment.newInstance(link, number));
    }

    public static void replacefragment_main() {
        fragmentManager.beginTransaction().replace(R.id.main_container, browser_MainFragment.newInstance()).commit();
    }

    /**
     * Opens the browser on its tab list. The views exist only once the transaction has run.
     */
    public static void tab_fragment() {
        replacefragment_browser("", 1);
        fragmentManager.executePendingTransactions();
        Browser_Fragment.tab_layout.setVisibility(View.VISIBLE);
        Browser_Fragment.webview_layout.setVisibility(View.GONE);
    }

    public static void download_fragment(int tab) {
        addfragment(browser_MyDownload_Fragment.newInstance(tab));
    }

    public static void history_fragment() {
        addfragment(browser_History_Fragment.newInstance());
    }

    public static void bookmark_fragment() {
        addfragment(browser_Bookmark_Fragment1.newInstance());
    }

    public static void ShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the Play Store address built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // createChooser always shows the app picker rather than a remembered default app.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void Rate_App(Context context) {
        Adsclassforall.showrateUsdialog(context);
    }
}
