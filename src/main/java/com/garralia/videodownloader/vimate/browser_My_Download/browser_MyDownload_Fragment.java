/*
 * Builds a TabLayout bound to a ViewPager whose three pages are created on demand by an anonymous
 * FragmentPagerAdapter, then moves to the tab index stored in the arguments by newInstance. The
 * page count comes from the length of tabTitle, so the order of tabTitle must match the switch in
 * getItem.
 */
package com.garralia.videodownloader.vimate.browser_My_Download;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_DownLoadProgressActivity1;

/**
 * Downloads screen: three tabs, 0 in progress, 1 videos, 2 images, opened on the tab it is given.
 */
public class browser_MyDownload_Fragment extends Fragment {

    String[] tabTitle = {"In progress", "Videos", "Images"};
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * The tab index travels in the arguments Bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static browser_MyDownload_Fragment newInstance(int tab) {
        browser_MyDownload_Fragment fragment = new browser_MyDownload_Fragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_download, container, false);
        tabLayout = view.findViewById(R.id.download_tabs);
        viewPager = view.findViewById(R.id.download_viewpager);

        // The pages are children of this fragment, so they go with it when it is replaced.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return browser_DownLoadProgressActivity1.newInstance();
                    case 1:
                        return browser_Download_Fragment.newInstance();
                    // Any position past 1 falls through to the images page; with a count of 3,
                    // that is only position 2.
                    default:
                        return browser_Download_Image_Fragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });
        // setupWithViewPager takes the tab labels from getPageTitle and keeps tab selection and
        // swiping in step.
        tabLayout.setupWithViewPager(viewPager);

        int tab = getArguments().getInt("tab");
        Log.d("<<<<<<<<<<<<<<", "tab :::   " + tab);
        // This call comes after the adapter is set, because the pager needs pages to move to. An
        // index beyond 2 is clamped to the last tab, images.
        viewPager.setCurrentItem(tab);
        return view;
    }
}
