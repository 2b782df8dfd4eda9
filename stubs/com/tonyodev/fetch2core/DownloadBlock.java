// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2core;

// A part of a download. Downloads here are never split, so onStarted gets an empty list.
public interface DownloadBlock {
}
