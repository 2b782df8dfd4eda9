/*
 * Loads every history row on the main thread when the view is built and hands the list to a
 * private RecyclerView adapter. Tapping a row pops this screen off the back stack and pushes a
 * browser fragment for the row's link through browser_MainActivity's static helpers. The list is a
 * snapshot, so pages visited while this screen is open appear only when it is rebuilt.
 */
package com.garralia.videodownloader.vimate.browser_History;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;

import java.util.List;

/**
 * Lists the visited pages, newest first. Tapping one opens it in the browser.
 */
public class browser_History_Fragment extends Fragment {

    RecyclerView recyclerview_history;
    TextView emptyHistory;

    public static browser_History_Fragment newInstance() {
        return new browser_History_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_history, container, false);
        recyclerview_history = view.findViewById(R.id.recyclerview_history);
        emptyHistory = view.findViewById(R.id.emptyHistory);

        List<browser_VisitedPage> pages = new browser_HistorySQLite(getActivity()).getAllPages();
        // The empty notice is only ever switched on, never off, since the list does not change
        // after this point.
        if (pages.isEmpty()) {
            emptyHistory.setVisibility(View.VISIBLE);
        }
        recyclerview_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_history.setAdapter(new History_Adapter(pages));
        return view;
    }

    private class History_Adapter extends RecyclerView.Adapter<History_Adapter.MyViewHolder> {

        /**
         * This is the same list object the fragment loaded, and the adapter never modifies it.
         */
        List<browser_VisitedPage> pages;

        History_Adapter(List<browser_VisitedPage> pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_history, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.title.setText(pages.get(position).title);
            holder.link.setText(pages.get(position).link);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the page as a bookmark does
                    browser_MainActivity.fragmentManager.popBackStack();
                    // Popping first removes the history entry, so pressing back from the opened
                    // page returns to the screen before history instead of to this list.
                    browser_MainActivity.replacefragment_browser(pages.get(position).link, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title, link;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                link = itemView.findViewById(R.id.link);
            }
        }
    }
}
