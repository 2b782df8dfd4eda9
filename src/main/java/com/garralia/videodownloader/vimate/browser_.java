/*
 * Bare activity that only inflates the activity_browser_ layout and adds no behaviour of its own.
 */
package com.garralia.videodownloader.vimate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class browser_ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_);


    }
}
