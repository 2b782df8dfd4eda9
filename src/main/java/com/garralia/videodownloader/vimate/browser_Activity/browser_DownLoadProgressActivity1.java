/*
 * Fragment that lists the downloads of one Fetch group, oldest first, and mirrors their live state
 * in a RecyclerView. onCreateView builds a FileAdapter and hands this fragment to a fresh
 * browser_MyApp as its DownloadProgress. It then asks the shared Fetch for the group and registers
 * that object's listener, so Fetch events travel through that listener into onUpdate and on to
 * fileAdapter.update. The group query result reaches the static showDownloads through
 * ShowDownloads, which is why the adapter and the empty-message view are static. The
 * ActionListener methods send pause, resume, cancel and retry requests to the same Fetch, and
 * onDestroyView detaches the listener added in onCreateView.
 */
package com.garralia.videodownloader.vimate.browser_Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Adapter.FileAdapter;
import com.garralia.videodownloader.vimate.browser_Interface.ActionListener;
import com.garralia.videodownloader.vimate.browser_MyApp;
import com.garralia.videodownloader.vimate.browser_utils.browser_iConstants;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.Func;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class browser_DownLoadProgressActivity1 extends Fragment implements ActionListener,
        browser_MyApp.DownloadProgress {

    /**
     * Static so the static showDownloads can reach them. They point at the views of the most
     * recently created fragment.
     */
    public static FileAdapter fileAdapter;
    public static TextView textView;
    RecyclerView recyclerView;
    ImageView back;
    /**
     * A plain instance made with new, not the Application object Android creates. Only its
     * listener slot and its fetchListener are used.
     */
    browser_MyApp myApp;

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_down_load_progress, container, false);
        textView = rootView.findViewById(R.id.defaultMsg);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        back = rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling, which pops this fragment or
                // closes the activity.
                getActivity().onBackPressed();
            }
        });
        RelativeLayout linearLayout = rootView.findViewById(R.id.linearlayout);
        // This header block is never shown on this screen.
        linearLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes this fragment, which implements ActionListener, together with the host activity.
        // The static field is overwritten on every new view.
        fileAdapter = new FileAdapter(this, getActivity());
        recyclerView.setAdapter(fileAdapter);
        // setListner stores this fragment on this new object only. Events reach onUpdate through
        // that object's fetchListener, which is added to Fetch below and removed with the view.
        myApp = new browser_MyApp();
        myApp.setListner(this);
        // The group query runs asynchronously and its result goes to showDownloads. addListener
        // chains on the Fetch that getDownloadsInGroup returns.
        browser_MyApp.fetch.getDownloadsInGroup(browser_iConstants.GROUP_ID,
                new ShowDownloads(getActivity())).addListener(myApp.fetchListener);
        // The list fills later, once the asynchronous group query calls back.
        return rootView;
    }

    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onAdded(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onAdded ---  ");
            fileAdapter.addDownload(download);
        }

        @Override
        public void onQueued(@NotNull Download download, boolean b) {
            Log.d("<<<<<<<<<<<<<<","onQueued ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onCompleted ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onError(@NotNull Download download, @NotNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
            super.onError(download, error, throwable);
            Log.d("<<<<<<<<<<<<<<","onError ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Log.d("<<<<<<<<<<<<<<","onProgress ---  ");
            fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
        }

        @Override
        public void onPaused(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onPaused ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onResumed(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onResumed ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onCancelled ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onRemoved ---  ");
            fileAdapter.update(download, -1, 0);
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            Log.d("<<<<<<<<<<<<<<","onDeleted ---  ");
            fileAdapter.update(download, -1, 0);
        }
    };

    /**
     * Needs onCreateView to have run first, because it writes to the static textView and
     * fileAdapter. The input is copied before sorting, so the caller's list is left untouched. For
     * example, created times 300, 100, 200 are added in the order 100, 200, 300. An empty result
     * shows the default message, and any other result hides it.
     */
    public static void showDownloads(FragmentActivity fragmentActivity, List<Download> downloads) {
        Log.d("<<<<<<<<<<<<<<","showDownloads ---  ");
        List<Download> sortList = new ArrayList<>(downloads);
        Collections.sort(sortList, OldestFirst.INSTANCE);
        if (sortList.size() > 0) {
            Log.d("<<<<<<<<<<<<<<","if ---  ");
            textView.setVisibility(View.GONE);
        } else {
            Log.d("<<<<<<<<<<<<<<","else ---  ");
            textView.setVisibility(View.VISIBLE);
        }
        for (Iterator<Download> it = sortList.iterator(); it.hasNext() ; ) {

            Download download = it.next();
            StringBuilder sb = new StringBuilder();
            sb.append("onCancelled: ");
            sb.append(download.getId());
            Log.i("onCreate", sb.toString());
            Log.d("<<<<<<<<<<<<<<", "download ---  " + download);
            Log.d("<<<<<<<<<<<<<<", "it ---  " + it);
            Log.d("<<<<<<<<<<<<<<", "stringBuilder ---  " + sb);
            fileAdapter.addDownload(download);
        }

    }



    @Override
    public void onResume() {
        Log.d("<<<<<<<<<<<<<<","onResume ---  ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("<<<<<<<<<<<<<<","onPause ---  ");
        super.onPause();
    }

    /**
     * Receives the events forwarded by myApp's DownloadListener. Only progress events carry a real
     * ETA and speed; every other event arrives with -1 and 0.
     */
    @Override
    public void onUpdate(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        Log.d("<<<<<<<<<<<<<<","onUpdate ---  ");
        fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addListener call in onCreateView. Without it, each re-created view would
        // leave one more listener attached to the shared Fetch, still calling back into an old
        // fragment.
        browser_MyApp.fetch.removeListener(myApp.fetchListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPauseDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onPauseDownload ---  ");
        // Only a request to Fetch. The adapter changes when the resulting onPaused event comes
        // back through onUpdate.
        browser_MyApp.fetch.pause(id);
    }

    @Override
    public void onResumeDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onResumeDownload ---  ");
        browser_MyApp.fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onRemoveDownload ---  ");
        // Removal maps to Fetch's cancel rather than remove or delete, so the download record
        // stays in Fetch with a cancelled status.
        browser_MyApp.fetch.cancel(id);
    }

    @Override
    public void onRetryDownload(int id) {
        Log.d("<<<<<<<<<<<<<<","onRetryDownload ---  ");
        browser_MyApp.fetch.retry(id);
    }

    /**
     * Sorts downloads by creation time, ascending, and equal times compare as 0. It uses explicit
     * comparisons rather than subtracting two longs and casting to int, which could overflow or
     * flip the sign. For example, compare(created 200, created 100) returns 1. There is a single
     * shared INSTANCE.
     */
    static final class OldestFirst implements Comparator<Download> {
        public static final OldestFirst INSTANCE = new OldestFirst();

        private OldestFirst() {}

        @Override
        public final int compare(Download download, Download download2) {
            if (download.getCreated() > download2.getCreated()) {
                return 1;
            } else if (download.getCreated() == download2.getCreated()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Receives the getDownloadsInGroup result and passes it on to showDownloads.
     */
    static final class ShowDownloads implements Func<List<Download>> {
        private FragmentActivity fragmentActivity;
        public ShowDownloads(FragmentActivity fragmentActivity){
            this.fragmentActivity=fragmentActivity;}
        @Override
        public final void call(List<Download> downloads) {
            showDownloads(fragmentActivity, downloads);

        }
    }

    /**
     * Takes no arguments and keeps no state; all setup happens in onCreateView.
     */
    public static Fragment newInstance() {
        return new browser_DownLoadProgressActivity1();
    }
}
