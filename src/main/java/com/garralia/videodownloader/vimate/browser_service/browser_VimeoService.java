/*
 * Finds the progressive video files of a web page on a background thread and returns them to a
 * CompleteListener, keyed by quality. call() downloads the page with Jsoup and uses regular
 * expressions on the body text to pull out the JSON array after "progressive" and the first
 * "title" value. It parses the array with a lenient Gson into browser_VideoEntityJson objects.
 * doInBackground then files each object under its getQuality value, and onPostExecute calls
 * onSuccess when that map has entries and onFailure when it is empty.
 */
package com.garralia.videodownloader.vimate.browser_service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class browser_VimeoService extends AsyncTask<Void, Void, Void> {
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private CompleteListener mListener;
    List<browser_VideoEntityJson> list;

    private String mSelectedQuality = "";
    private boolean mJustChecking;
    private String mVideoTitle = "";
    private String url = "";

    /**
     * Keyed by quality, so when two entries share a quality only the last one parsed is kept.
     */
    private HashMap<String, browser_VideoEntityJson> mVideosList;

    public browser_VimeoService(Context context, String url, boolean justCheck, CompleteListener listener) {
        this.mContext = context;
        this.url = url;
        this.mJustChecking = justCheck;
        this.mListener = listener;
        Log.d("xxxxxxxxxxxxxxxxxxx", "context ::VimeoService   " + context);
        Log.d("xxxxxxxxxxxxxxxxxxx", "mContext ::VimeoService   " + mContext);
        initProgressDialog();

        mVideosList = new HashMap<>();
    }

    private void initProgressDialog() {
        Log.d("xxxxxxxxxxxxxxxxxxx", "initProgressDialog ::   " + mContext);
        if (mContext == null) {
            mProgressDialog = new ProgressDialog(browser_MainActivity.mainActivity);
        } else {
            mProgressDialog = new ProgressDialog(mContext);
        }

        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            call();
            // Any exception from call or from this loop is caught below, leaving the map holding
            // only what was put before it.
            for (browser_VideoEntityJson model : list) {
                mVideosList.put(model.getQuality(), model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No URL check is made here, so every run reaches onPostExecute and ends in either onSuccess
     * or onFailure.
     */
    @Override
    protected void onPreExecute() {

        mListener.onPreExecute();

        mVideosList.clear();
        mSelectedQuality = "";

        super.onPreExecute();

    }

    public void call() throws Exception {

        try {
            String html = Jsoup.connect(url).get().body().toString();

            // The capture is greedy and runs to the last },"lang" on the same line, since . does
            // not cross line breaks. It stops before the closing brace, so for
            // "progressive":[{...}]},"lang" it yields the array [{...}].
            String regex = "\"progressive\":(.*)\\}\\,\\\"lang\\\"";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(html);

            // The lazy capture takes only the first "title":"..." value, stopping at the next
            // quote followed by a comma.
            String titleRegex = "\\\"title\\\"\\:\\\"(.*?)\\\"\\,";
            Pattern titlePattern = Pattern.compile(titleRegex);
            Matcher titleMatcher = titlePattern.matcher(html);

            String hdregex = "\\\"base\\\"\\:\\\"(.*?)\\}";
            Pattern hdpattern = Pattern.compile(hdregex);
            Matcher hdmatcher = hdpattern.matcher(html);

            // parsing still goes on; a missing progressive match fails below and empties the list
            if (!matcher.find() || !titleMatcher.find() || !hdmatcher.find()) {
                list = new ArrayList();
            }

            // Because || stops early, if the progressive match fails then group(1) throws
            // IllegalStateException and the outer catch empties the list. If only the title match
            // fails, this line still works and the title falls back below.
            String progressstring = matcher.group(1).trim();
            GsonBuilder b = new GsonBuilder();
            // Lenient mode makes Gson accept JSON that strict mode rejects, such as unquoted names
            // or single-quoted strings.
            b.setLenient();
            Gson gson = b.create();
            // The TypeToken subclass carries the generic ArrayList<browser_VideoEntityJson> type
            // to Gson, which a plain class literal cannot express at runtime because of erasure.
            Type type = new VideoListType().getType();

            list = gson.fromJson(progressstring, type);

            try {
                mVideoTitle = titleMatcher.group(1);
            } catch (Exception e) {
                // The fallback title is the current time as day-month-year hour-minute-second,
                // with the hour in 12-hour hh form.
                mVideoTitle = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(
                        System.currentTimeMillis());
                e.printStackTrace();
            }
        } catch (Exception e) {
            list = new ArrayList();
            e.printStackTrace();
        }
    }


    @Override
    protected void onPostExecute(Void result) {


        super.onPostExecute(result);

        mProgressDialog.dismiss();
        if (mVideosList != null && !mVideosList.isEmpty()) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else {

            mListener.onFailure();
        }
    }

    public interface CompleteListener {
        void onSuccess(HashMap<String, browser_VideoEntityJson> videoEntityJsons, String vimeoTitle);

        void onFailure();

        void onPreExecute();
    }

    class VideoListType extends TypeToken<ArrayList<browser_VideoEntityJson>> {
    }
}
