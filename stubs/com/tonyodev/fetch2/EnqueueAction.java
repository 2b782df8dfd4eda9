// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// INCREMENT_FILE_NAME saves to "name (1).ext", "name (2).ext", ... when the file is already taken.
public enum EnqueueAction {
    INCREMENT_FILE_NAME
}
