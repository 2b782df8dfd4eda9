/*
 * Declares callbacks for actions on a list item, each identified by its integer list position.
 */
package com.garralia.videodownloader.vimate.browser_Interface;

public interface ActionListener {

    void onRemoveDownload(int position);

    void onResumeDownload(int position);

    void onPauseDownload(int position);

    void onRetryDownload(int position);
}
