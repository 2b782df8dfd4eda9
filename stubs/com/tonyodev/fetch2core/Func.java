// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2core;

// One result handed back by Fetch, always on the main thread.
public interface Func<R> {
    void call(R result);
}
