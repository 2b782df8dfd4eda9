package com.garralia.videodownloader.vimate.browser_Activity;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

/**
 * Orders downloads by getCreated, older first. Equal times compare as 0, and Collections.sort is
 * stable, so ties keep their order.
 */
final class browser_DownLoadProgressActivitymethod implements Comparator {
    public static final browser_DownLoadProgressActivitymethod INSTANCE = new browser_DownLoadProgressActivitymethod();

    private browser_DownLoadProgressActivitymethod() {}

    @Override
    public final int compare(Object p0, Object p1) {
        Download download = (Download) p0;
        long created = download.getCreated();
        Download download2 = (Download) p1;
        int r;
        if (created > download2.getCreated()) {
            r = 1;
        } else if (download.getCreated() == download2.getCreated()) {
            r = 0;
        } else {
            r = -1;
        }
        return r;
    }
}
