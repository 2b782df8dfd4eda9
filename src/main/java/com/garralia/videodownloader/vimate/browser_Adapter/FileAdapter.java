/*
 * Keeps an in-memory list of downloads and turns Fetch events into row inserts, refreshes and
 * removals on a RecyclerView. The owner calls addDownload when a download appears and update on
 * each progress event; both find rows by scanning ids. onBindViewHolder draws the last stored
 * state and picks the action button from the status. Each button click is passed to the
 * ActionListener with the row's id, so the listener carries out the actual pause, resume, retry or
 * removal.
 */
package com.garralia.videodownloader.vimate.browser_Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Interface.ActionListener;
import com.garralia.videodownloader.vimate.browser_utils.browser_Utils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the progress screen, one per download, found again by the download's Fetch id. The row
 * buttons hand that id to the ActionListener.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    /**
     * Rows keep insertion order, and indexes into this list are the adapter positions passed to
     * the notify calls.
     */
    private final List<DownloadData> downloads = new ArrayList<>();
    private final ActionListener actionListener;
    private final Context context;

    public FileAdapter(ActionListener actionListener, Context context) {
        this.actionListener = actionListener;
        this.context = context;
    }

    /**
     * Adds a row for download. A download already in the list is not added again.
     */
    public void addDownload(Download download) {
        Log.d("<<<<<<<<<<<<<<", "addDownload :::   " + download.getId());
        // Without this check a second add of the same id would create two rows, and update would
        // only ever reach the first of them.
        if (indexOf(download.getId()) != -1) {
            return;
        }
        DownloadData data = new DownloadData();
        data.download = download;
        downloads.add(data);
        // Notifying only the inserted position lets the list animate one new row instead of
        // rebinding every row.
        notifyItemInserted(downloads.size() - 1);
    }

    /**
     * Refreshes the row of download. A removed or deleted download leaves the list, and an id
     * with no row changes nothing.
     */
    public void update(Download download, long eta, long downloadedBytesPerSecond) {
        Log.d("<<<<<<<<<<<<<<", "update :::   " + download.getId() + "   " + download.getStatus());
        int position = indexOf(download.getId());
        if (position == -1) {
            return;
        }
        // Removal is by position, so later rows shift up by one. A removed row cannot come back
        // through update, only through addDownload.
        if (download.getStatus() == Status.REMOVED || download.getStatus() == Status.DELETED) {
            downloads.remove(position);
            notifyItemRemoved(position);
            return;
        }
        DownloadData data = downloads.get(position);
        // The new Download object replaces the stored one, so the next bind shows its current
        // status and progress.
        data.download = download;
        data.eta = eta;
        data.downloadedBytesPerSecond = downloadedBytesPerSecond;
        notifyItemChanged(position);
    }

    private int indexOf(int id) {
        // This is a linear search, so each add or update costs time in proportion to the number of
        // rows.
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).download.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadData data = downloads.get(position);
        // The id is copied into a final local so the anonymous listeners can use it. Each bind
        // sets fresh listeners on both buttons, so a recycled row never sends an older id.
        final int id = data.download.getId();
        Status status = data.download.getStatus();

        // Only the last path segment of the target file is shown.
        holder.fileName.setText(new File(data.download.getFile()).getName());

        // -1 means the size is not known yet.
        int progress = data.download.getProgress();
        if (progress == -1) {
            progress = 0;
        }
        holder.progressBar.setProgress(progress);
        // For example, progress 42 sets the bar to 42 and shows "42%", while an unknown size shows
        // "0%".
        holder.progressText.setText(progress + "%");

        // "DOWNLOADING" shows as "Downloading"
        String name = status.name();
        holder.status.setText(name.substring(0, 1) + name.substring(1).toLowerCase());

        // ETA and speed come from the last update call, and eta stays -1 until one arrives. In any
        // state other than downloading, both fields are cleared.
        if (status == Status.DOWNLOADING && data.eta != -1) {
            holder.eta.setText(browser_Utils.getETAString(context, data.eta));
            holder.speed.setText(browser_Utils.getDownloadSpeedString(context, data.downloadedBytesPerSecond));
        } else {
            holder.eta.setText("");
            holder.speed.setText("");
        }

        // Visibility is reset first because a recycled holder may still carry GONE from a row that
        // was not running.
        holder.actionButton.setVisibility(View.VISIBLE);
        switch (status) {
            case DOWNLOADING:
            case QUEUED:
                holder.actionButton.setText("Pause");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onPauseDownload(id);
                    }
                });
                break;
            case PAUSED:
                holder.actionButton.setText("Resume");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResumeDownload(id);
                    }
                });
                break;
            case FAILED:
            case CANCELLED:
                holder.actionButton.setText("Retry");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onRetryDownload(id);
                    }
                });
                break;
            default:
                // Completed, or not yet queued: nothing to do from this button.
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setVisibility(View.GONE);
                break;
        }

        // Remove is offered in every status, including completed.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRemoveDownload(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        TextView status;
        ProgressBar progressBar;
        TextView progressText;
        TextView eta;
        TextView speed;
        Button actionButton;
        Button removeButton;

        public ViewHolder(@NonNull View view) {
            super(view);
            fileName = view.findViewById(R.id.tvFileNameItemDownload);
            status = view.findViewById(R.id.tvStatusItemDownload);
            progressBar = view.findViewById(R.id.progressBarItemDownload);
            progressText = view.findViewById(R.id.tvProgressItemDownload);
            eta = view.findViewById(R.id.tvEtaItemDownload);
            speed = view.findViewById(R.id.tvSpeedItemDownload);
            actionButton = view.findViewById(R.id.btnActionItemDownload);
            removeButton = view.findViewById(R.id.btnRemoveItemDownload);
        }
    }

    // The latest state of one download, with the figures of its last progress event.
    private static class DownloadData {
        Download download;
        /**
         * -1 marks that no ETA has arrived yet, and the bind shows it as blank.
         */
        long eta = -1;
        long downloadedBytesPerSecond = 0;
    }
}
