package com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient;

import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;

/**
 * Taps on the tab list: a row opens its tab, its close icon deletes it.
 */
public interface DrawerTabInterface {
    void clickTab(TabModel tabModel, int i);

    void deleteTab(TabModel tabModel, int i);
}
