/*
 * Static download helpers: locate or create the save folder on external storage, derive a title
 * from a URL, and format byte counts with localized size strings.
 */
package com.garralia.videodownloader.vimate.browser_utils;

import android.content.Context;
import android.os.Environment;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;

public class browser_Constant {



    /**
     * Creates only the last folder level when missing; the path is returned even if creation
     * fails.
     */
    public static String getSaveDir(){
        File fullAppPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),browser_MainActivity.DOWNLOAD_DIRECTORY);
        if (!fullAppPath.exists())
            fullAppPath.mkdir();

        return fullAppPath.getAbsolutePath();
    }

    public static String getTitleOfUrl(String url){
        String currentDate=new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(System.currentTimeMillis());
        try{
            String title = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
            return title;
        }
        catch (Exception e){
            e.printStackTrace();
            return currentDate;
        }



    }
    /**
     * Units step by 1024: 1536 bytes gives 1.5 in app_size_kib; a null context returns an empty
     * string.
     */
    public static String getFileSize(long sizeBytes,Context context) {
        if (context == null) return "";
        if (sizeBytes < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) sizeBytes);
        } else if (1d * sizeBytes < Math.pow(1024, 2)) {
            return String.format(context.getString(R.string.app_size_kib), sizeBytes / 1024.0);
        } else if (1d * sizeBytes < Math.pow(1024, 3)) {
            return String.format(context.getString(R.string.app_size_mib), sizeBytes / Math.pow(1024, 2));
        } else
            return String.format(context.getString(R.string.app_size_gib), sizeBytes / Math.pow(1024, 3));
    }
}
