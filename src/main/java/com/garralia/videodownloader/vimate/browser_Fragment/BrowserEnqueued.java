package com.garralia.videodownloader.vimate.browser_Fragment;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

/**
 * Stateless Fetch callback, so one shared INSTANCE forwards each Request to onEnqueued.
 */
final class BrowserEnqueued implements Func<Request> {
   public static final BrowserEnqueued INSTANCE = new BrowserEnqueued();

    private BrowserEnqueued() {
    }

    @Override
    public final void call(Request request) {
        Browser_Fragment.onEnqueued(request);
    }
}
