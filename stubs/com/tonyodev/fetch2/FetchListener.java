// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

// Every method is called on the main thread.
public interface FetchListener {
    void onAdded(Download download);
    void onQueued(Download download, boolean waitingOnNetwork);
    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
    void onCompleted(Download download);
    void onError(Download download, Error error, Throwable throwable);
    void onPaused(Download download);
    void onResumed(Download download);
    void onCancelled(Download download);
    void onRemoved(Download download);
    void onDeleted(Download download);
}
