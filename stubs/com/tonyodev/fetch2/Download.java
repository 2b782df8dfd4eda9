// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// What listeners get: a copy of the download as it was when the event happened.
public interface Download {
    int getId();
    String getUrl();
    String getFile();
    int getGroup();
    Status getStatus();
    long getDownloaded();
    // -1 while the size is unknown.
    long getTotal();
    // 0..100, or -1 while the size is unknown.
    int getProgress();
    Error getError();
    // Time the download was added, in ms.
    long getCreated();
}
