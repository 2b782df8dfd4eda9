/*
 * Static helpers for an AdMob interstitial and a rate-the-app dialog. defineAdmobInter builds a
 * new interstitial in the shared admobINter field and starts loading it. Its listener calls
 * defineAdmobInter again when loading fails or the shown ad is closed, so the field is refilled
 * after each use or failure. displayAdmobInterAd does something only after at least one
 * defineAdmobInter call and once that ad has loaded. The rating dialog records acceptance in
 * browser_MyApp's preference flags before it opens the store listing.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Adsclassforall {
    public static int screenHeight, screenwidth;
    /**
     * Holds the most recent interstitial. Each defineAdmobInter call replaces it, so
     * displayAdmobInterAd acts on the latest one.
     */
    static InterstitialAd admobINter;
    /**
     * Set to 1 by browser_MyApp's download listener whenever a download is added.
     */
    public static int rate;
    public static int facebook_ad;

    public static void defineAdmobInter(Context context) {
        Log.d("r---", "init admob");
        admobINter = new InterstitialAd(context);
        admobINter.setAdUnitId(context.getResources().getString(R.string.inter_ad));

        // A load is requested once per ad object. A failed load is not retried on this object but
        // on a new one, through the listener below.
        admobINter.loadAd(new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.inter_ad)).build());

        admobINter.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("r---error----", "--" + i);

                // Starts over with a brand-new InterstitialAd rather than reloading this one. The
                // failure code i is only logged.
                Adsclassforall.defineAdmobInter(context);
            }


            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial cannot be shown again, so closing it starts loading the
                // next one.
                Adsclassforall.defineAdmobInter(context);

            }
        });
    }

    public static void displayAdmobInterAd(Context context) {
        // Does nothing if defineAdmobInter has not run yet, or if the current ad is still loading
        // or failed to load.
        if (admobINter != null) {
            if (admobINter.isLoaded()) {
                admobINter.show();
            }
        }
    }

    public static void showrateUsdialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Enjoy this Application?");
        builder.setMessage("Give us some stars!!!");


        builder.setPositiveButton("OK,Lets go",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first OK press finds "check" false and sets only "check". A later
                        // press finds it true and also sets "checked", so "checked" marks a second
                        // acceptance.
                        if (browser_MyApp.getcheck()){
                            browser_MyApp.setcheck2(true);
                        }
                        browser_MyApp.setcheck(true);
                        String package_name = context.getPackageName();
                        try {
                            // The market scheme needs an installed app that can handle it. The
                            // listing is addressed by this app's own package name.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                        } catch (ActivityNotFoundException anfe) {
                            // No store app installed, fall back to the web page
                            anfe.printStackTrace();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                        }
                    }
                });
        builder.setNegativeButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Random randomA = new Random();
                        // r is 0, 1 or 2 and is only logged. Apart from closing the dialog, this
                        // button has no other effect.
                        int r = randomA.nextInt(3);
                        Log.d(">>>>>>rr--", r + "");

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
