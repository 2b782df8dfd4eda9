/*
 * Shows the pages of browser_Status_FragmentAdapter in a ViewPager with a TabLayout linked to it,
 * and a back image that finishes the activity.
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.garralia.videodownloader.vimate.R;

/**
 * Status saver screen: an images tab and a videos tab over the statuses folder.
 */
public class browser_Whattsapp_Status extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whattsapp_status);
        tabLayout = findViewById(R.id.status_tabs);
        viewPager = findViewById(R.id.status_viewpager);
        back = findViewById(R.id.back);

        viewPager.setAdapter(new browser_Status_FragmentAdapter(getSupportFragmentManager(), this));
        // setupWithViewPager builds one tab per adapter page, labelled with that page's title, and
        // keeps the selected tab and the shown page in step.
        tabLayout.setupWithViewPager(viewPager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity, returning to whichever screen started it.
                finish();
            }
        });
    }
}
