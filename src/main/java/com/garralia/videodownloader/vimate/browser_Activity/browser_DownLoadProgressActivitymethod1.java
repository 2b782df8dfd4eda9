package com.garralia.videodownloader.vimate.browser_Activity;

import android.support.v4.app.FragmentActivity;

import com.tonyodev.fetch2core.Func;

import java.util.List;

/**
 * Receives the getDownloadsInGroup result, casts it to List and passes it on to onCreate1method.
 */
final class browser_DownLoadProgressActivitymethod1 implements Func {
    private FragmentActivity fragmentActivity;
    public browser_DownLoadProgressActivitymethod1(FragmentActivity fragmentActivity){
        this.fragmentActivity=fragmentActivity;}
    @Override
    public final void call(Object p1) {
        browser_DownLoadProgressActivity1.onCreate1method(fragmentActivity, (List) p1);

    }
}
