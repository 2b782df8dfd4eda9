/*
 * Checks startup under Robolectric: the manifest's application is browser_MyApp with a non-null
 * static fetch and a check flag that reads back what was set. It then empties the tab table and
 * inserts one tab, and only after that launches browser_MainActivity. The activity must show
 * browser_MainFragment in main_container, and its count_text must settle on "1".
 */
package com.garralia.videodownloader.vimate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Fragment.browser_MainFragment;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient.DatabaseClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start: the application from the manifest sets up Fetch and its preferences, and the launcher
 * activity shows the home screen with the saved-tab count.
 */
@RunWith(RobolectricTestRunner.class)
public class browser_StartTest {

    @Test
    public void launchShowsHomeWithTabCount() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof browser_MyApp);
        assertNotNull(browser_MyApp.fetch);
        browser_MyApp.setcheck(true);
        assertTrue(browser_MyApp.getcheck());
        // The tab table outlives a single test, so it is emptied first; otherwise tabs left by
        // earlier tests would make the count larger than the single tab inserted below.
        browser_TestUtil.clearTabs(RuntimeEnvironment.getApplication());
        final TabModel tab = new TabModel();
        tab.setUrl("https://vimeo.com/");
        tab.setTitle("");
        browser_TestUtil.offMain(new Runnable() {
            @Override
            public void run() {
                DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().tabDao().insert(tab);
            }
        });

        // setup() runs the activity through create, start and resume, so the home fragment's view
        // exists by the next line.
        browser_MainActivity activity = Robolectric.buildActivity(browser_MainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home instanceof browser_MainFragment);
        assertNotNull(home.getView().findViewById(R.id.facebook));

        // the tab count comes from Room on a background thread
        final TextView count = home.getView().findViewById(R.id.count_text);
        // waitFor idles the main looper and polls up to 200 times with 50 ms sleeps, about ten
        // seconds, before failing. This gives the background count query time to post its result.
        browser_TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count text must be exactly "1", matching the one tab inserted after
                // clearing.
                return "1".equals(count.getText().toString());
            }
        });
    }
}
