package com.garralia.videodownloader.vimate.browser_History;

/**
 * One page of the browsing history.
 */
public class browser_VisitedPage {
    public String title;
    public String link;
}
