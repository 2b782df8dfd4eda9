/*
 * Turns a byte count into a one-decimal size string in binary units from KB to TB, logging the
 * input and any KB result.
 */
package com.garralia.videodownloader.vimate.browser_utils;

import android.util.Log;

import java.text.DecimalFormat;

public class browser_FormatUtils {
    private static final DecimalFormat DF = new DecimalFormat("0.0");

    public static String getReadableStringFromFileSize(long bytes) {
        Log.d("<<<<<<<<<<<<<<","j :::  "+bytes);
        // Anything under 1 MiB is shown in KB, so 512 bytes becomes "0.5 KB".
        if (bytes < 1048576) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DF.format(bytes / 1024.0));
            stringBuilder.append(" KB");
            Log.d("<<<<<<<<<<<<<<","stringBuilder :::  "+stringBuilder.toString());
            return stringBuilder.toString();
        } else if (bytes < 1073741824) {
            return DF.format(bytes / 1048576.0) + " MB";
        } else if (bytes < 1099511627776L) {
            return DF.format(bytes / 1073741824.0) + " GB";
        } else {
            // Sizes of 1 TiB and above all stay in TB.
            return DF.format(bytes / 1099511627776.0) + " TB";
        }
    }


}
