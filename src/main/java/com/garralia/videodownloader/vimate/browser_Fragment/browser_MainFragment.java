/*
 * Home screen of the in-app browser. It inflates the main layout and routes the site shortcut
 * tiles and menu entries through one onClick switch to static navigation methods on
 * browser_MainActivity. It also opens a bottom-sheet search box whose Enter key starts a video
 * search, shows the tab count read in the background from the tab database, and loads a native ad
 * into a placeholder. The static fields menu, close, bottom_text and builder are shared. menu
 * holds whichever bottom sheet was opened last, either the search sheet or the main menu, and menu
 * cases in onClick dismiss it before acting. Storage actions check read and write permission first
 * and otherwise request both.
 */
package com.garralia.videodownloader.vimate.browser_Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.Adsclassforall;
import com.garralia.videodownloader.vimate.browser_Activity.browser_How_to_use;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_SettingActivity;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;
import com.garralia.videodownloader.vimate.browser_Whattsapp.browser_Whattsapp_Status;
import com.garralia.videodownloader.vimate.browser_utils.browser_FileUtils;
import com.garralia.videodownloader.vimate.browser_utils.browser_FormatUtils;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;
import java.util.Random;

/**
 * Serves as its own click listener, so every view registered with setOnClickListener(this) is
 * handled by onClick and told apart only by view id. That includes views in the main layout and in
 * the main-menu sheet.
 */
public class browser_MainFragment extends Fragment implements View.OnClickListener {



    private String TAG = "aaaafb---";
    /**
     * Static, so it outlives this fragment instance; bottom_text() and setUpMenu() each replace it
     * with a freshly built sheet.
     */
    public static BottomSheetDialog menu;
    /**
     * Set only by the activity-taking constructor, and used as a fallback when getActivity() is
     * still null during ad loading.
     */
    public Activity activity;
    private LinearLayout adView;
    ImageView menu1, menu11;
    LinearLayout rate_us, vimeo, instagram, whattsapp, download, facebook, twitter, dailymotion;
    TextView et_text, count_text;
    /**
     * Filled by setUpMenu from the menu sheet, so they stay null until that menu has been opened
     * once.
     */
    FrameLayout menu_delete, menu_exit, menu_preferences, menu_history, menu_bookmark, menu_download, menu_find_in_page, menu_blockimg;
    View ic_menu_find_in_page, block_view;
    LinearLayout progress, back, share, bookmark;
    TextView tv_block, find_page;
    ImageView bookamrk_image;
    /**
     * Clear button of the latest search sheet, reached through this static field by that sheet's
     * listeners.
     */
    public static ImageView close;
    CardView how_to_use;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public Context con;


    /**
     * Written by the Clear button in clearcache; a negative value marks a failed clear.
     */
    public static Long clearedCacheSize;
    /**
     * Replaced by every clearcache call; it only builds the dialog shown at the end of that call.
     */
    public static AlertDialog.Builder builder;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    /**
     * Keeps the activity so ads can load even before getActivity() is available. A fragment
     * re-created by the platform goes through the no-argument constructor instead, and then
     * activity stays null.
     */
    @SuppressLint("ValidFragment")
    public browser_MainFragment(browser_MainActivity mainActivity) {
        activity = mainActivity;
    }


    /**
     * Used by newInstance and by framework re-creation; activity is left null, so ad loading
     * relies on getActivity().
     */
    public browser_MainFragment() {
    }


    /**
     * Inflates fragment_main, binds the tiles to onClick, then starts the ad load and the
     * tab-count query. Both finish asynchronously, so the returned view appears before the ad or
     * the count is filled in.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        menu11 = view.findViewById(R.id.menu11);
        menu1 = view.findViewById(R.id.menu1);

        facebook = view.findViewById(R.id.facebook);
        vimeo = view.findViewById(R.id.vimeo);
        dailymotion = view.findViewById(R.id.dailymotion);
        twitter = view.findViewById(R.id.twitter);

        instagram = view.findViewById(R.id.instagram);
        whattsapp = view.findViewById(R.id.whattsapp);

        download = view.findViewById(R.id.download);
        how_to_use = view.findViewById(R.id.hot_to_download);
        rate_us = view.findViewById(R.id.rate);
        et_text = view.findViewById(R.id.et_text);
        count_text = view.findViewById(R.id.count_text);

        menu11.setOnClickListener(this);
        menu1.setOnClickListener(this);

        facebook.setOnClickListener(this);
        instagram.setOnClickListener(this);
        whattsapp.setOnClickListener(this);
        twitter.setOnClickListener(this);
        vimeo.setOnClickListener(this);
        dailymotion.setOnClickListener(this);
        download.setOnClickListener(this);
        how_to_use.setOnClickListener(this);
        rate_us.setOnClickListener(this);

        // The freshly inflated view is passed on because getView() is not yet set while
        // onCreateView runs; the ad callback finds the placeholder inside it.
        loadAdmobNativeAd(view);

        // Tapping the address text opens a new search sheet and then asks for the keyboard on the
        // tapped view.
        et_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_text();
                showSoftKeyboard(getContext(), v);
            }
        });


        // Fills count_text later on the main thread; until then it keeps the layout's initial
        // text.
        getTabs();

        return view;
    }

    /**
     * The keyboard is requested only if the view actually took focus, and SHOW_IMPLICIT lets the
     * system decline the request.
     */
    public static void showSoftKeyboard(Context context, View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Only the view's window token is used, so the caller must pass a view from the window whose
     * keyboard should close.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A keyboard the user opened explicitly stays up.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Search field of the latest search sheet, reassigned each time bottom_text() runs; its own
     * listeners read it back through this field.
     */
    public static AppCompatAutoCompleteTextView bottom_text;

    /**
     * Builds a new search sheet on every call, stores it in menu, and wires the clear, focus, text
     * and key listeners; pressing Enter leaves this screen for a search.
     */
    private void bottom_text() {
        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_view, null);
        menu = new BottomSheetDialog(getActivity());
        menu.setContentView(view);
        menu.show();

        bottom_text = menu.findViewById(R.id.bottom_text);

        close = menu.findViewById(R.id.close);
        // Shown at once even while the field is empty; afterTextChanged brings it in line with the
        // text on the first edit.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides the button again.
                bottom_text.setText("");
                close.setVisibility(View.GONE);
            }
        });
        // hasFocus is not checked, so the keyboard request is posted on both gaining and losing
        // focus.
        bottom_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Posting runs the request on a later pass of the message loop, after the focus
                // change has been handled.
                bottom_text.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(bottom_text, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        bottom_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("sssssssssssssss", "beforeTextChanged :::  ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("sssssssssssssss", "onTextChanged :::  ");
            }

            // Keeps the close button in step with the text: hidden when the field is empty,
            // visible otherwise.
            @Override
            public void afterTextChanged(Editable s) {
                // check Fields For Empty Values
                if (TextUtils.isEmpty(bottom_text.getText())) {
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }

                Log.d("sssssssssssssss", "afterTextChanged :::  ");
            }
        });

        // Only the key-up of Enter starts a search and consumes the event. Enter's key-down and
        // every other key return false, so the field still processes them.
        bottom_text.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftKeyboard(getActivity(), v);
                    // Uri.encode escapes only the typed text; the fixed suffix with its exclusion
                    // terms and video-results parameters is appended as written, spaces included.
                    // For example, typing cats puts q=cats in front of that suffix. The 0 is
                    // passed through to replacefragment_browser as is.
                    browser_MainActivity.replacefragment_browser("https://www.google.com/search?q="+Uri.encode(bottom_text.getText().toString()) + " -youtube -site:youtube.com&source=lnms&tbm=vid&sa=", 0);
                    return true;
                }

                // Every key event other than an Enter key-up makes et_text visible.
                et_text.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }

    /**
     * Handles the main layout's tiles and the main-menu sheet's items by view id; ids with no case
     * fall through and nothing happens.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.menu11:
                setUpMenu();
                break;
            case R.id.menu1:
                browser_MainActivity.tab_fragment();
                break;
            case R.id.facebook:
                // Navigation happens first, so any interstitial opens on top of the site that was
                // just loaded.
                browser_MainActivity.replacefragment_browser("https://m.facebook.com/", 0);


                // nextInt(3) returns 0, 1 or 2, so the interstitial appears on roughly one tap in
                // three; each site tile below repeats this pattern with its own draw.
                int r=new Random().nextInt(3);
                Log.d("r---", "randome - "+r);
                if (r==2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                }

                break;
            case R.id.vimeo:
                browser_MainActivity.replacefragment_browser("https://vimeo.com/", 0);

                int r2=new Random().nextInt(3);
                Log.d("r---","randome - "+r2);
                if (r2==2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                }

                break;
            case R.id.dailymotion:
                browser_MainActivity.replacefragment_browser("https://www.dailymotion.com/", 0);

                int r3=new Random().nextInt(3);
                Log.d("r---","randome - "+r3);
                if (r3==2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                }

                break;
            case R.id.twitter:
                browser_MainActivity.replacefragment_browser("https://mobile.twitter.com", 0);

                int r4=new Random().nextInt(3);
                Log.d("r---","randome - "+r4);
                if (r4==2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                }

                break;
            case R.id.instagram:
                browser_MainActivity.replacefragment_browser("https://www.instagram.com/", 0);

                int r5=new Random().nextInt(3);
                Log.d("r---","randome - "+r5);
                if (r5==2) {
                    Adsclassforall.displayAdmobInterAd(getActivity());
                }

                break;

            case R.id.whattsapp:

                // This log line calls permissionAlreadyGranted once more before the real check.
                Log.d("<<<<<<<<<<<<<<<<<<", "whattsapp ::   " + permissionAlreadyGranted());
                // With both storage permissions the status screen opens; otherwise only the
                // permission request is made, and the screen does not open on this tap.
                if (permissionAlreadyGranted()) {
                    startActivity(new Intent(getActivity(), browser_Whattsapp_Status.class));
                } else {
                    requestPermission();
                }

                break;

            case R.id.download:

                if (permissionAlreadyGranted()) {
                    // The argument is passed straight to download_fragment: the download tile and
                    // the menu download item pass 1, and the progress item passes 0.
                    browser_MainActivity.download_fragment(1);
                } else {
                    requestPermission();
                }
                break;
            case R.id.hot_to_download:
                startActivity(new Intent(getActivity(), browser_How_to_use.class));
                break;
            // The cases from here through bookmark come from the main-menu sheet built in
            // setUpMenu, so menu is that sheet and each case closes it first.
            case R.id.back:
                menu.dismiss();

                break;

            case R.id.progress:
                menu.dismiss();
                if (permissionAlreadyGranted()) {
                    browser_MainActivity.download_fragment(0);
                } else {
                    requestPermission();
                }
                break;

            case R.id.menu_download:
                menu.dismiss();
                if (permissionAlreadyGranted()) {
                    browser_MainActivity.download_fragment(1);
                } else {
                    requestPermission();
                }
                break;


            case R.id.menu_delete:
                menu.dismiss();
                // The confirmation dialog opens on the activity once the sheet is gone.
                clearcache(getActivity());
                break;


            case R.id.share:
                menu.dismiss();
                browser_MainActivity.ShareApp(getActivity());
                break;


            case R.id.menu_exit:
                menu.dismiss();
                // Finishes the host activity, which also ends this fragment.
                getActivity().finish();

                break;


            case R.id.menu_preferences:
                menu.dismiss();
                startActivity(new Intent(getActivity(), browser_SettingActivity.class));
                break;

            case R.id.menu_history:
                menu.dismiss();
                browser_MainActivity.history_fragment();
                break;
            case R.id.menu_bookmark:
                menu.dismiss();
                browser_MainActivity.bookmark_fragment();
                break;

            // Unlike the menu cases, this tile is in the main layout, so no sheet is dismissed.
            case R.id.rate:
                browser_MainActivity.Rate_App(getActivity());
                break;

        }

    }

    /**
     * Reads all tabs on a background thread through the tab DAO, using the application context,
     * and writes the list size into count_text on the main thread.
     */
    public void getTabs() {
        new AsyncTask<Void, Void, List<TabModel>>() {
            @Override
            protected List<TabModel> doInBackground(Void... voids) {
                // A detached fragment returns null, and onPostExecute then skips the update.
                if (getActivity() == null) {
                    return null;
                }
                return DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase()
                        .tabDao()
                        .getAllByLastAdded();
            }

            @Override
            protected void onPostExecute(List<TabModel> list) {
                super.onPostExecute(list);
                // A null list leaves count_text unchanged.
                if (list == null) return;
                Log.d("ppppppppppppppppp", "list :::   " + list.size());

                // Only the number of rows is shown; for example, three saved tabs display 3.
                count_text.setText(String.valueOf(list.size()));
            }
        }.execute();
    }




    /**
     * Static so that any context can call it. Files are deleted only when the Clear button is
     * pressed. setCancelable(false) blocks back-press and outside-touch dismissal, so the user
     * must pick one of the two buttons.
     */
    public static void clearcache(final Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Clear Cache");
        builder.setMessage("Do you want to clear Cache?").setCancelable(false).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int id) {
                // clearedCacheSize keeps the bytes freed for the message formatted below.
                clearedCacheSize =  browser_FileUtils.clearCache(context);
                // A negative result picks the failure message; otherwise it is the size shown.
                Toast.makeText(context, context.getString(clearedCacheSize < 0 ? R.string.message_clear_cache_fail : R.string.message_cleared_cached, browser_FormatUtils.getReadableStringFromFileSize(clearedCacheSize)), Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without touching the cache.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /*****************
     * Checks whether both storage permissions are granted
     */
    private boolean permissionAlreadyGranted() {
        Log.d("<<<<<<<<<<<<<<<<<<", "permissionAlreadyGranted ::   ");
        int result_storeage = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result_wrtitStorage = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


        // Returns true only when read and write permissions are both granted; if either is denied
        // it returns false.
        if (result_storeage == PackageManager.PERMISSION_GRANTED&&result_wrtitStorage == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            return false;

        }

    }

    /******
     * Method to request runtime permission
     */
    private void requestPermission() {
        Log.d("<<<<<<<<<<<<<<<<<<", "requestPermission ::   ");

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Requests write and read together under request code 1. Because the activity is passed,
        // the result arrives in the host activity's permission callback.
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}
                , 1);
    }


    /**
     * Builds the main-menu sheet anew each time it opens and stores it in menu. It dims the
     * find-in-page, block-images and bookmark-star views to 0.6 alpha without giving them click
     * listeners. The remaining items are routed to onClick.
     */
    private void setUpMenu() {


        Log.d("<<<<<<<<<<<<<<<<", "setUpMenu :::   ");
        // Inflated with a null parent; the sheet's setContentView supplies the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_main_menu1, null);
        menu = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
        menu.setContentView(view);
        // A touch outside the sheet closes it without any onClick case running.
        menu.setCanceledOnTouchOutside(true);
        menu.show();

        menu_delete = menu.findViewById(R.id.menu_delete);
        menu_exit = menu.findViewById(R.id.menu_exit);
        menu_find_in_page = menu.findViewById(R.id.menu_find_in_page);
        menu_preferences = menu.findViewById(R.id.menu_preferences);
        menu_history = menu.findViewById(R.id.menu_history);
        menu_bookmark = menu.findViewById(R.id.menu_bookmark);
        menu_download = menu.findViewById(R.id.menu_download);
        menu_blockimg = menu.findViewById(R.id.menu_blockimg);
        block_view = menu.findViewById(R.id.block_view);
        ic_menu_find_in_page = menu.findViewById(R.id.ic_menu_find_in_page);
        tv_block = menu.findViewById(R.id.tv_block);
        find_page = menu.findViewById(R.id.find_page);
        share = menu.findViewById(R.id.share);
        bookmark = menu.findViewById(R.id.bookmark);
        progress = menu.findViewById(R.id.progress);
        bookamrk_image = menu.findViewById(R.id.bookamrk_image);
        back = menu.findViewById(R.id.back);

        bookamrk_image.setBackgroundResource(R.drawable.star_icon11);
        bookamrk_image.setAlpha(0.6f);
        bookamrk_image.setPadding(6, 6, 6, 6);

        block_view.setBackgroundResource(R.drawable.block_images_icon);
        block_view.setAlpha(0.6f);
        ic_menu_find_in_page.setAlpha(0.6f);
        tv_block.setAlpha(0.6f);
        find_page.setAlpha(0.6f);


        // Only these nine views reach onClick; the views found above but left out here do not
        // react to taps.
        menu_delete.setOnClickListener(this);
        menu_exit.setOnClickListener(this);
        menu_preferences.setOnClickListener(this);
        menu_history.setOnClickListener(this);
        menu_bookmark.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        progress.setOnClickListener(this);
        menu_download.setOnClickListener(this);
    }


    /**
     * Uses the no-argument constructor, so activity stays null and ad loading depends on
     * getActivity().
     */
    public static browser_MainFragment newInstance() {
        return new browser_MainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        con = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        con = null;
    }

    /**
     * Takes getActivity(), or else the activity from the constructor, and returns without loading
     * when both are null. It builds an AdLoader for unified native ads using the unit id from
     * resources, with videos starting muted. The ad is shown in fl_adplaceholder once it arrives.
     */
    private void loadAdmobNativeAd(final View view) {
        Log.d(">>>>>------", "load admob ads!");
        Activity act = null;
        if (getActivity() == null) {
            act = activity;
        } else {
            act = getActivity();
        }

        if (act == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(act, act.getResources().getString(R.string.native_admob_ad));

        final Activity finalAct = act;
        // Runs when an ad arrives. The placeholder becomes visible only then, and removeAllViews
        // makes a later ad replace the old one instead of stacking beside it.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d(">>>>>------", "load admob ads--in listener-- ad loaded!");
                FrameLayout fl_adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
                fl_adPlaceholder.setVisibility(View.VISIBLE);

                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(finalAct).inflate(R.layout.ad_admob_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);

                fl_adPlaceholder.removeAllViews();
                fl_adPlaceholder.addView(unifiedNativeAdView);
            }
        });


        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB -unified- native ads failed to load = " + errorCode);
            }
        };
        builder.withAdListener(adListener);

        // Video ads start with the sound off.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(">>>>>----", "ADMOB - native ads failed to load = " + errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        // Loading runs asynchronously; a failure only logs its error code and leaves the
        // placeholder as the layout defines it.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Fills the inflated ad view with the ad's assets. It returns early only when getActivity()
     * and the stored activity are both null.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (getActivity() == null) {
            if (activity == null) {
                return;
            }
        }

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Both heights scale with Adsclassforall.screenHeight at 200 per 1280, using integer
        // division: a height of 1920 gives 300, and 2560 gives 400.
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        //set the height
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = (Adsclassforall.screenHeight * 200) / 1280;
        ((LinearLayout.LayoutParams) mainImageView.getLayoutParams()).height = (Adsclassforall.screenHeight * 200) / 1280;

        // A video ad uses the MediaView and hides the image. Otherwise the first image, if there
        // is one, fills the ImageView and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();

            // An empty image list leaves the ImageView without a drawable.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Registers each asset view with the ad view so the ads SDK can associate it with the ad.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon hides its view instead of leaving an empty slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing advertiser name hides its text view.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Called last, after every asset view has been registered and filled, so the ad is bound
        // to a complete view.
        adView.setNativeAd(nativeAd);


    }
}
