package com.garralia.videodownloader.vimate.browser_utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garralia.videodownloader.vimate.R;

import java.text.DecimalFormat;

public final class browser_Utils {
    private browser_Utils() {

    }

    /**
     * Get the string for the estimated time left to download.
     *
     * @param etaInMilliseconds time left in milliseconds
     * @return the formatted string
     */
    @NonNull
    public static String getETAString(@NonNull final Context context, final long etaInMilliseconds) {
        // Negative input yields "" rather than a negative time.
        if (etaInMilliseconds < 0) return "";

        // Splits into hours, minutes and seconds: 3725000 ms is 3725 s, which is 62 min 5 s, which
        // is 1 h 2 min 5 s.
        int seconds = (int) (etaInMilliseconds / 1000);
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        long hours = minutes / 60;
        minutes -= hours * 60;

        // The largest nonzero unit picks the string, so 65000 ms shows only minutes and seconds.
        if (hours > 0) {
            return context.getString(
                    R.string.download_eta_hrs, hours, minutes, seconds);
        } else if (minutes > 0) {
            return context.getString(R.string.download_eta_min, minutes, seconds);
        } else {
            return context.getString(R.string.download_eta_sec, seconds);
        }
    }

    /**
     * Get the string for kb/s or mb/s.
     *
     * @param speedInBytesPerSecond the download speed in bytes per second
     * @return the formatted string
     */
    @NonNull
    public static String getDownloadSpeedString(@NonNull final Context context,
                                                final long speedInBytesPerSecond) {
        if (speedInBytesPerSecond < 0) return "";

        // Uses decimal steps of 1000, unlike the 1024 steps elsewhere. 2500 gives "2.5" with the
        // kb string, and 1234567 gives "1.23" with the mb string.
        final double kb = speedInBytesPerSecond / 1E3; // Kilobyte = 1000 Byte
        final double mb = kb / 1E3; // Megabyte = 1000 Kilobyte

        final DecimalFormat decimalFormat = new DecimalFormat(".##");

        if (mb >= 1) {
            return context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            return context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            // Below 1000 the raw integer is passed unformatted.
            return context.getString(R.string.download_speed_bytes, speedInBytesPerSecond);
        }
    }
}
