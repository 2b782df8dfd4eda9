// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// Why a download failed. NONE while it has not failed.
public enum Error {
    NONE, INVALID_URL, NO_NETWORK_CONNECTION, REQUEST_NOT_SUCCESSFUL, UNKNOWN
}
