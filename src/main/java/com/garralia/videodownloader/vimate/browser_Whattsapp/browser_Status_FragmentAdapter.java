/*
 * Supplies the two ViewPager tabs: position 0 builds browser_StatusImagesFragment titled "Images",
 * and position 1 builds browser_StatusVideosFragment titled "Videos".
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class browser_Status_FragmentAdapter extends FragmentPagerAdapter {
    String[] tabTitle = {"Images", "Videos"};
    Context contexts;

    public browser_Status_FragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.contexts = context;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("hhhhhhhhhh", "getItem");
        // getCount returns 2, so the pager only asks for these two positions; any other value
        // returns null.
        switch (position) {
            case 0:
                return browser_StatusImagesFragment.newInstance(position);
            case 1:
                return browser_StatusVideosFragment.newInstance(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        Log.d("hhhhhhhhhh", "getCount");
        return tabTitle.length;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("hhhhhhhhhh", "getPageTitle");
        // Indexes the title array directly, so a position outside 0 and 1 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitle[position];
    }
}
