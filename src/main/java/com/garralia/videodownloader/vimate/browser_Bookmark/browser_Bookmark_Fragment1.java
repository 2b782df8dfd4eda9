/*
 * Lists the bookmarks saved in the "PREFERENCES" SharedPreferences file and lets the user open or
 * delete them. Links and titles are kept there as two parallel JSON string arrays, under "links"
 * and under the value of TAG_TITLE, and are matched by index. onCreateView starts LoadBookmarks,
 * which rebuilds the static listRowData from both arrays and installs a new Bookmark_Adapter.
 * Tapping a row hands its link to browser_MainActivity. The delete icon goes through
 * deleteBookmark, which edits both arrays, saves them and runs LoadBookmarks again.
 */
package com.garralia.videodownloader.vimate.browser_Bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class browser_Bookmark_Fragment1 extends Fragment {

    /**
     * Replaced by a new adapter on every load rather than updated in place; being static, it is
     * shared by all instances of this fragment.
     */
    public static Bookmark_Adapter adapter;
    LinearLayout linearLayout;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerview_bookmark;
    /**
     * Set to a new list at the start of each load; the adapter keeps this same list object as its
     * data.
     */
    public static ArrayList<HashMap<String, String>> listRowData;
    /**
     * Scratch holder for the row being built; a fresh map is created for each index, so earlier
     * rows are not overwritten.
     */
    public static HashMap<String, String> map;


    /**
     * Serves both as the row-map key and as the SharedPreferences key of the titles array, so
     * changing it also changes where titles are read and written.
     */
    public static String TAG_TITLE = "title";
    /**
     * Only a row-map key; the links array is stored under the literal "links".
     */
    public static String TAG_LINK = "link";


    public static browser_Bookmark_Fragment1 newInstance() {
        return new browser_Bookmark_Fragment1();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bookmark1, container, false);
        recyclerview_bookmark = view.findViewById(R.id.recyclerview_bookmark);
        linearLayout = view.findViewById(R.id.emptyList);
        // Runs each time the view is created, so returning to this screen rereads the saved
        // arrays.
        new LoadBookmarks().execute();
        return view;
    }

    /**
     * Its background step only posts a Runnable to the UI thread, so parsing and view setup run on
     * the main thread; the String results are always null and onPostExecute ignores them.
     */
    private class LoadBookmarks extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // All the work is posted to the UI thread, because it changes views directly. The
            // screen may be left before either step runs; then there is nothing to show.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return null;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                    String getLinks = sharedPreferences.getString("links", null);
                    String getTitles = sharedPreferences.getString(TAG_TITLE, null);

                    listRowData = new ArrayList<HashMap<String, String>>();
                    // The list is built and shown only when both arrays exist; otherwise the
                    // Runnable ends after clearing listRowData, with no adapter set.
                    if (getLinks != null && getTitles != null) {

                        Gson gson = new Gson();
                        ArrayList<String> links = gson.fromJson(getLinks, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> titles = gson.fromJson(getTitles, new TypeToken<ArrayList<String>>() {
                        }.getType());

                        // Loops over links and reads titles at the same index, so it expects
                        // titles to be at least as long as links.
                        for (int i = 0; i < links.size(); i++) {
                            map = new HashMap<String, String>();

                            // An empty title gets a positional name: the entry at index 2 becomes
                            // "Bookmark 3".
                            if (titles.get(i).length() == 0) {
                                map.put(TAG_TITLE, "Bookmark " + (i + 1));
                            } else {
                                map.put(TAG_TITLE, titles.get(i));
                            }
                            Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());

                            Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());
                            map.put(TAG_LINK, links.get(i));

                            listRowData.add(map);


                        }
                        Log.d("qqqqqqqqqqqqqq", "listrow      " + listRowData.size());

                        // Reached when both arrays are saved but empty, for example "[]" after the
                        // last bookmark was deleted.
                        if (listRowData.isEmpty()) {
                            Log.d("qqqqqqqqqqqqqq", "listrow  iffff    " + listRowData.size());

                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        // A span count of 1 gives a single-column list.
                        layoutManager = new GridLayoutManager(getActivity(), 1);
                        recyclerview_bookmark.setLayoutManager(layoutManager);
                        adapter = new Bookmark_Adapter(getActivity(), listRowData);
                        recyclerview_bookmark.setAdapter(adapter);

                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Binds each title/link map in the shared list to a row and routes row taps and delete taps
     * back to the fragment.
     */
    private class Bookmark_Adapter extends RecyclerView.Adapter<Bookmark_Adapter.MyViewHolder> {

        Activity activity;
        ArrayList<HashMap<String, String>> arrayList;
        AlertDialog.Builder builder;

        public Bookmark_Adapter(FragmentActivity activity, ArrayList<HashMap<String, String>> listRowData) {

            this.activity = activity;
            this.arrayList = listRowData;
            Log.d("<<<<<<<<<<<<<<<<", "listRowData :::   " + listRowData);
            Log.d("<<<<<<<<<<<<<<<<", "arrylist :::   " + this.arrayList);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_bookmark, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            holder.title.setText(arrayList.get(position).get(TAG_TITLE));
            holder.link.setText(arrayList.get(position).get(TAG_LINK));

            // Pops the top back-stack entry, then asks browser_MainActivity to load this row's
            // link.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    browser_MainActivity.fragmentManager.popBackStack();
                    browser_MainActivity.replacefragment_browser(arrayList.get(position).get(TAG_LINK), 1);

                }
            });
            // Deletion matches on the link alone; the title is passed along but not used to find
            // the entry.
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBookmark(arrayList.get(position).get(TAG_TITLE), arrayList.get(position).get(TAG_LINK));
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.d("<<<<<<<<<<<<<<<<", "arrayList.size() :::   " + arrayList.size());
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title, link;
            private ImageView menu;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                link = itemView.findViewById(R.id.link);
                menu = itemView.findViewById(R.id.delete);
            }
        }

    }

    /**
     * Asks for confirmation first. On YES it rereads both arrays, removes the first index whose
     * link equals url from links and the same index from titles, saves both and reloads the list.
     * With links ["a","b","a"], deleting "a" removes index 0 from both arrays and keeps the later
     * "a". If either key is missing, the dialog is only dismissed.
     */
    private void deleteBookmark(final String title, final String url) {
        new AlertDialog.Builder(getContext()).setTitle(
                "DELETE").setMessage(
                "Do you want to delete bookmark?").setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                        String getLinks = sharedPreferences.getString("links", null);
                        String getTitles = sharedPreferences.getString(TAG_TITLE, null);

                        if (getLinks != null && getTitles != null) {

                            Gson gson = new Gson();
                            ArrayList<String> links = gson.fromJson(getLinks, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            ArrayList<String> titles = gson.fromJson(getTitles, new TypeToken<ArrayList<String>>() {
                            }.getType());

                            // Remove link and title at the same index so both lists stay aligned
                            int index = links.indexOf(url);
                            if (index >= 0) {
                                links.remove(index);
                                // Keeps a titles array shorter than links from throwing when the
                                // removed index is past its end.
                                if (index < titles.size()) {
                                    titles.remove(index);
                                }
                            }


                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("links", new Gson().toJson(links));
                            editor.putString(TAG_TITLE, new Gson().toJson(titles));
                            // apply() updates the in-memory preferences at once, so the reload on
                            // the next line already reads the edited arrays.
                            editor.apply();
                            new LoadBookmarks().execute();

                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();


    }
}
