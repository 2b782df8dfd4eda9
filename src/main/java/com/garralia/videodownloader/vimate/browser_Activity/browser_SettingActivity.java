package com.garralia.videodownloader.vimate.browser_Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_utils.browser_Preferences;

/**
 * Settings screen with the one setting the browser reads: "Block images", the "key" flag.
 */
public class browser_SettingActivity extends AppCompatActivity {

    ImageView back;
    SwitchCompat block_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        back = findViewById(R.id.back);
        block_switch = findViewById(R.id.block_switch);

        // Same file the browser reads, spaces included.
        SharedPreferences preferences = getSharedPreferences(" SHARED_PREFERENCES_NAME ", Context.MODE_PRIVATE);
        // Set before the listener, so showing the saved value does not save it again.
        block_switch.setChecked(preferences.getBoolean("key", false));

        block_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("<<<<<<<<<<<<<<", "block images :::   " + isChecked);
                browser_Preferences.saveBooleanInSP(browser_SettingActivity.this, "key", isChecked);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
