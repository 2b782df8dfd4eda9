/*
 * Stores a boolean under the given key in a private preferences file.
 */
package com.garralia.videodownloader.vimate.browser_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class browser_Preferences {

    public static void saveBooleanInSP(Context context, String key,boolean value){
        SharedPreferences preferences = context.getSharedPreferences(" SHARED_PREFERENCES_NAME ",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        // commit writes synchronously, blocking until the value is saved.
        editor.commit();
    }
}
