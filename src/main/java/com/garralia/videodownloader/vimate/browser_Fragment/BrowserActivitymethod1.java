package com.garralia.videodownloader.vimate.browser_Fragment;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless Fetch callback, so one shared INSTANCE forwards each Request to downloadVideo3.
 */
final class BrowserActivitymethod1 implements Func {
   public static final BrowserActivitymethod1 INSTANCE = new BrowserActivitymethod1();

    private BrowserActivitymethod1() {
    }

    @Override
    public final void call(Object request) {
        Browser_Fragment.downloadVideo3((Request) request);
    }
}
