/*
 * Inflates a fixed help layout and wires its back image to finish the activity, which returns to
 * whichever screen started it.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.garralia.videodownloader.vimate.R;

/**
 * Shows the download steps as scrolling text; the text lives in the layout.
 */
public class browser_How_to_use extends AppCompatActivity {

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity closes; nothing is saved or passed back.
                finish();
            }
        });
    }
}
