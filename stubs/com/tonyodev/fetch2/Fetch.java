// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Downloads files over HTTP GET, at most the configured number at once, the rest waiting in
 * order. State lives in memory only. Every listener, Func and notification call runs on the main
 * thread and gets a copy of the download as it was at that event.
 */
public class Fetch {

    public static class Impl {

        // The app keeps the one it gets in a static field.
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private interface Event {
        void send(FetchListener listener, Download download);
    }

    private final OkHttpClient client;
    private final int limit;
    private final FetchNotificationManager notificationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, DownloadInfo> downloads = new LinkedHashMap<>();
    private final ArrayDeque<DownloadInfo> waiting = new ArrayDeque<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "fetch-download");
        thread.setDaemon(true);
        return thread;
    });
    private int running;
    private NetworkType networkType = NetworkType.ALL;

    private Fetch(FetchConfiguration configuration) {
        client = configuration.httpDownloader.getClient();
        limit = configuration.concurrentLimit;
        notificationManager = configuration.notificationManager;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public void setGlobalNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * onError gets called only when the request cannot be added at all (a url OkHttp cannot
     * read). A transfer that fails later is reported to the listeners' onError instead.
     */
    public synchronized void enqueue(final Request request, final Func<Request> onQueued, final Func<Error> onError) {
        if (HttpUrl.parse(request.url) == null) {
            post(() -> onError.call(Error.INVALID_URL));
            return;
        }
        if (request.enqueueAction == EnqueueAction.INCREMENT_FILE_NAME) {
            request.file = freeName(request.file);
        }
        DownloadInfo d = new DownloadInfo(request.getId(), request.url, request.file, request.groupId,
                System.currentTimeMillis());
        downloads.put(d.id, d);
        post(() -> onQueued.call(request));
        report(d, FetchListener::onAdded);
        queue(d);
    }

    public synchronized Fetch getDownloadsInGroup(int group, final Func<List<Download>> func) {
        final List<Download> list = new ArrayList<>();
        for (DownloadInfo d : downloads.values()) {
            if (d.group == group) {
                list.add(d.copy());
            }
        }
        post(() -> func.call(list));
        return this;
    }

    // Stops the transfer and keeps the bytes on disk.
    public synchronized void pause(int id) {
        DownloadInfo d = downloads.get(id);
        if (d == null || (d.status != Status.QUEUED && d.status != Status.DOWNLOADING)) return;
        stop(d);
        d.status = Status.PAUSED;
        report(d, FetchListener::onPaused);
    }

    // Queues it again; the transfer asks for the bytes after those already on disk.
    public synchronized void resume(int id) {
        DownloadInfo d = downloads.get(id);
        if (d == null || d.status != Status.PAUSED) return;
        d.status = Status.QUEUED;
        report(d, FetchListener::onResumed);
        waiting.add(d);
        startNext();
    }

    public synchronized void cancel(int id) {
        DownloadInfo d = downloads.get(id);
        if (d == null || d.status == Status.CANCELLED || d.status == Status.COMPLETED) return;
        stop(d);
        d.status = Status.CANCELLED;
        report(d, FetchListener::onCancelled);
    }

    public synchronized void retry(int id) {
        DownloadInfo d = downloads.get(id);
        if (d == null || (d.status != Status.FAILED && d.status != Status.CANCELLED)) return;
        d.error = Error.NONE;
        queue(d);
    }

    // Forgets the download; the file stays.
    public synchronized void remove(int id) {
        DownloadInfo d = downloads.remove(id);
        if (d == null) return;
        stop(d);
        d.status = Status.REMOVED;
        report(d, FetchListener::onRemoved);
    }

    // The only place that reaches the main thread.
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // Called with the lock held, so events reach the main thread in the order they happened.
    private void report(DownloadInfo d, final Event event) {
        final Download copy = d.copy();
        post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener, copy);
            }
            if (notificationManager != null) {
                notificationManager.postDownloadUpdate(copy);
            }
        });
    }

    private void queue(DownloadInfo d) {
        d.status = Status.QUEUED;
        report(d, (listener, copy) -> listener.onQueued(copy, false));
        waiting.add(d);
        startNext();
    }

    private void startNext() {
        while (running < limit && !waiting.isEmpty()) {
            final DownloadInfo d = waiting.poll();
            d.status = Status.DOWNLOADING;
            d.active = true;
            running++;
            final int attempt = ++d.attempt;
            executor.execute(() -> transfer(d, attempt));
        }
    }

    // Takes d out of the queue or off its slot. A transfer still running for it sees the new
    // attempt number and ends without reporting anything.
    private void stop(DownloadInfo d) {
        waiting.remove(d);
        d.attempt++;
        if (d.call != null) {
            d.call.cancel();
            d.call = null;
        }
        if (d.active) {
            d.active = false;
            running--;
            startNext();
        }
    }

    // "a/b.mp4" becomes "a/b (1).mp4", "a/b (2).mp4", ... until no file or download has the name.
    private String freeName(String file) {
        int dot = file.lastIndexOf('.');
        if (dot <= file.lastIndexOf(File.separatorChar)) dot = file.length();
        String name = file;
        for (int n = 1; new File(name).exists() || taken(name); n++) {
            name = file.substring(0, dot) + " (" + n + ")" + file.substring(dot);
        }
        return name;
    }

    private boolean taken(String file) {
        for (DownloadInfo d : downloads.values()) {
            if (d.file.equals(file)) return true;
        }
        return false;
    }

    // Runs on a pool thread. Only the sections that touch d hold the Fetch lock.
    private void transfer(final DownloadInfo d, final int attempt) {
        synchronized (d.runLock) {
            Response response = null;
            try {
                File file = new File(d.file);
                long have = file.length();
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(d.url);
                if (have > 0) builder.header("Range", "bytes=" + have + "-");
                Call call = client.newCall(builder.build());
                synchronized (this) {
                    if (d.attempt != attempt) return;
                    d.call = call;
                }
                response = call.execute();
                if (!response.isSuccessful()) {
                    fail(d, attempt, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + response.code()));
                    return;
                }
                // 206 continues the file; a 200 sends the whole file again.
                boolean append = response.code() == 206;
                if (!append) have = 0;
                long length = response.body().contentLength();
                InputStream in = response.body().byteStream();
                try (OutputStream out = new FileOutputStream(file, append)) {
                    synchronized (this) {
                        if (d.attempt != attempt) return;
                        d.downloaded = have;
                        d.total = length < 0 ? -1 : have + length;
                        report(d, (listener, copy) ->
                                listener.onStarted(copy, Collections.<DownloadBlock>emptyList(), 1));
                    }
                    byte[] buffer = new byte[8192];
                    long markTime = System.currentTimeMillis();
                    long markBytes = have;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        have += n;
                        long now = System.currentTimeMillis();
                        synchronized (this) {
                            if (d.attempt != attempt) return;
                            d.downloaded = have;
                            // About once a second: speed over that second, and the time left at that speed.
                            if (now - markTime >= 1000) {
                                final long speed = (have - markBytes) * 1000 / (now - markTime);
                                final long eta = d.total < 0 || speed == 0 ? -1 : (d.total - have) * 1000 / speed;
                                report(d, (listener, copy) -> listener.onProgress(copy, eta, speed));
                                markTime = now;
                                markBytes = have;
                            }
                        }
                    }
                }
                synchronized (this) {
                    if (d.attempt != attempt) return;
                    stop(d);
                    d.total = have;
                    d.status = Status.COMPLETED;
                    report(d, FetchListener::onCompleted);
                }
            } catch (Exception e) {
                boolean offline = e instanceof UnknownHostException || e instanceof ConnectException
                        || e instanceof SocketTimeoutException;
                fail(d, attempt, offline ? Error.NO_NETWORK_CONNECTION : Error.UNKNOWN, e);
            } finally {
                if (response != null) response.close();
            }
        }
    }

    private synchronized void fail(DownloadInfo d, int attempt, final Error error, final Throwable throwable) {
        if (d.attempt != attempt) return;
        Log.d("Fetch", "failed :::   " + d.url + " " + throwable);
        stop(d);
        d.status = Status.FAILED;
        d.error = error;
        report(d, (listener, copy) -> listener.onError(copy, error, throwable));
    }
}
