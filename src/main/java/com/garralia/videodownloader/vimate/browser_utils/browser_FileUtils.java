/*
 * Clears web content storage and the app's cache folder, reporting the bytes freed. clearCache
 * wipes WebStorage data first, then walks the cache folder recursively, deleting files but keeping
 * the folders themselves.
 */
package com.garralia.videodownloader.vimate.browser_utils;

import android.content.Context;
import android.webkit.WebStorage;

import java.io.File;

public class browser_FileUtils {

    public static long clearCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        // Returns -1 when no cache folder exists, otherwise the bytes freed.
        return deleteWebViewCacheDirectory(context);
    }

    private static long deleteWebViewCacheDirectory(Context context) {
        File webviewCacheDirectory = new File(context.getApplicationInfo().dataDir, "cache");
        if (!webviewCacheDirectory.exists())
            return -1;

        return deleteContentOnly(webviewCacheDirectory);
    }

    private static long deleteContentOnly(File dir) {
        String[] children = dir.list();
        if (children == null)
            return 0;
        long size = 0;
        for (String child : children) {
            File f = new File(dir, child);
            if (f.isDirectory())
                size += deleteContentOnly(f);
            else {
                long length = f.length();
                // Counts a file's length only if its deletion succeeded.
                if (f.delete())
                    size += length;
            }
        }
        return size;
    }

}
