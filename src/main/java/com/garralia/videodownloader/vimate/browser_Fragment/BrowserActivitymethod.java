package com.garralia.videodownloader.vimate.browser_Fragment;

import android.content.Context;

import com.tonyodev.fetch2core.Func;

/**
 * Fetch callback that forwards an Error, cast from Object, to downloadVideo1 with the captured
 * context.
 */
final class BrowserActivitymethod implements Func {
    private final Context context;

    public BrowserActivitymethod(Context context) {
        this.context =context;
    }

    @Override
    public final void call(Object error) {
        Browser_Fragment.downloadVideo1(this.context, (com.tonyodev.fetch2.Error) error);
    }
}
