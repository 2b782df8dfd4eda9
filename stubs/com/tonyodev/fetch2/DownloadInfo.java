// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

import okhttp3.Call;

// The download record Fetch keeps. Listeners get copies made by copy().
final class DownloadInfo implements Download {
    final int id;
    final String url;
    final String file;
    final int group;
    final long created;
    Status status = Status.ADDED;
    long downloaded;
    long total = -1;
    Error error = Error.NONE;

    // Used by Fetch only: the current transfer's token, its call, and whether it holds a slot.
    int attempt;
    Call call;
    boolean active;
    // Held by a transfer for its whole run, so the next one starts after it has let go of the file.
    final Object runLock = new Object();

    DownloadInfo(int id, String url, String file, int group, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.created = created;
    }

    DownloadInfo copy() {
        DownloadInfo c = new DownloadInfo(id, url, file, group, created);
        c.status = status;
        c.downloaded = downloaded;
        c.total = total;
        c.error = error;
        return c;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public int getProgress() {
        return total <= 0 ? -1 : (int) (downloaded * 100 / total);
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public long getCreated() {
        return created;
    }
}
