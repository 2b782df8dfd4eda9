package com.garralia.videodownloader.vimate.browser_Fragment;

import android.content.Context;

import com.tonyodev.fetch2core.Func;

/**
 * Fetch callback that forwards an Error to onEnqueueFailed with the captured context.
 */
final class BrowserEnqueueFailed implements Func<com.tonyodev.fetch2.Error> {
    private final Context context;

    public BrowserEnqueueFailed(Context context) {
        this.context =context;
    }

    @Override
    public final void call(com.tonyodev.fetch2.Error error) {
        Browser_Fragment.onEnqueueFailed(this.context, error);
    }
}
