/*
 * Binds a list of TabModel rows to a RecyclerView and sends taps on a row, and on its close icon,
 * to the DrawerTabInterface given at construction, along with the tab and its adapter position.
 * The list is kept in a static field, so the newest adapter built replaces the list that every
 * instance and outside reader sees. Each row shows the title, or the url when the title is empty.
 */
package com.garralia.videodownloader.vimate.browser_Tab_set.browser_DatabaseClient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Tab_set.browser_Daos.TabModel;

import java.util.List;

/**
 * Rows of the tab list: the tab's title (or its url when there is no title) and a close icon.
 */
public class DrawerTabsAdapter extends RecyclerView.Adapter<DrawerTabsAdapter.TabViewHolder> {

    // The list shown, read by Browser_Fragment.deleteTab
    public static List<TabModel> model;
    /**
     * Receives the clicks of every row this adapter binds.
     */
    private DrawerTabInterface drawerTabInterface;

    /**
     * The list is stored by reference, not copied, so later edits to the caller's list show up in
     * getItemCount and the next bind. A null list fails here at once, in the size log call.
     */
    public DrawerTabsAdapter(List<TabModel> list, DrawerTabInterface drawerTabInterface, Context context) {
        model = list;
        this.drawerTabInterface = drawerTabInterface;
        Log.d("<<<<<<<<<<<<<<", "model :::   " + model.size());
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
        final TabModel tabModel = model.get(position);
        // TextUtils.isEmpty is true for both null and "", so a tab titled "" with a url shows that
        // url.
        if (TextUtils.isEmpty(tabModel.getTitle())) {
            holder.tab_title.setText(tabModel.getUrl());
        } else {
            holder.tab_title.setText(tabModel.getTitle());
        }

        // Both listeners capture the model and position as they were at this bind; a rebind
        // replaces them with fresh ones.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerTabInterface.clickTab(tabModel, position);
            }
        });
        holder.tab_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerTabInterface.deleteTab(tabModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, which is whatever list the latest constructor stored.
        return model.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tab_title;
        ImageView tab_close;

        public TabViewHolder(View itemView) {
            super(itemView);
            tab_title = itemView.findViewById(R.id.tab_title);
            tab_close = itemView.findViewById(R.id.tab_close);
        }
    }
}
