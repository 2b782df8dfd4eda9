// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// Gets every state change and progress update, on the main thread.
public interface FetchNotificationManager {
    void postDownloadUpdate(Download download);
}
