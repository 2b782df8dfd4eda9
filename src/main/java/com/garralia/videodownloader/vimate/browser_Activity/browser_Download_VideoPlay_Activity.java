/*
 * Reads a file path from a list held statically by another class, then plays that file in a
 * VideoView. The chosen list must already be filled and must hold index "pos" when this activity
 * is created. A missing "pos" extra falls back to 0, the first entry.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_My_Download.browser_Download_Fragment;
import com.garralia.videodownloader.vimate.browser_Whattsapp.browser_Video_Status_Adapter;

/**
 * Plays one video. "pos" indexes the downloads list, or the status videos list when "key" is 1.
 */
public class browser_Download_VideoPlay_Activity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_play);
        videoView = findViewById(R.id.videoView);

        int pos = getIntent().getIntExtra("pos", 0);
        String path;
        if (getIntent().getIntExtra("key", 0) == 1) {
            path = browser_Video_Status_Adapter.statusImages.get(pos).getVideoFilePath();
        } else {
            path = browser_Download_Fragment.SaveVideoAdapter.filesList.get(pos).getAudioPath();
        }
        Log.d("<<<<<<<<<<<<<<", "path :::   " + path);

        // Attaching the controller before start gives the user pause, seek and progress controls
        // over the playback begun below.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(path);
        videoView.start();
    }
}
