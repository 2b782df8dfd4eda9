/*
 * Reads an image file path from one of two statically held lists and loads that file into an
 * ImageView with Glide. The chosen list must already be filled and hold index "pos"; a missing
 * "pos" extra shows entry 0.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_My_Download.browser_Download_Image_Fragment;
import com.garralia.videodownloader.vimate.browser_Whattsapp.browser_Image_Status_Adapter;

import java.io.File;

/**
 * Shows one image. "pos" indexes the downloaded images list, or the status images list when "key"
 * is 1.
 */
public class browser_Slide_Image_Open extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image_open);
        imageView = findViewById(R.id.slide_image);

        int pos = getIntent().getIntExtra("pos", 0);
        String path;
        if (getIntent().getIntExtra("key", 0) == 1) {
            path = browser_Image_Status_Adapter.statusImages.get(pos).getImageFilePath();
        } else {
            path = browser_Download_Image_Fragment.SaveImageAdapter.filesList.get(pos).getAudioPath();
        }
        Log.d("<<<<<<<<<<<<<<", "path :::   " + path);

        // Glide decodes the file off the main thread and ties the request to this activity's
        // lifecycle, so the request is dropped when the activity is destroyed.
        Glide.with(this).load(new File(path)).into(imageView);
    }
}
