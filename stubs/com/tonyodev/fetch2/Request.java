// Stand-in for the Fetch download library (not served on the registry), written for this app.
package com.tonyodev.fetch2;

// A download to add. Its id comes from url and file, so the same pair always gets the same id.
public class Request {
    final String url;
    // Fetch changes this to the numbered name when INCREMENT_FILE_NAME picks one.
    String file;
    EnqueueAction enqueueAction;
    int groupId;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setEnqueueAction(EnqueueAction enqueueAction) {
        this.enqueueAction = enqueueAction;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return (url + file).hashCode() & 0x7fffffff;
    }
}
