/*
 * Fetches a JSON description of a video on a background thread and hands its stream links to a
 * CompleteListener. onPreExecute tells the listener that work is starting, and it cancels at once
 * when the URL does not contain "video". Otherwise doInBackground downloads the URL's text, reads
 * it as JSON, and fills mVideosList with one link per quality. onPostExecute, on the main thread,
 * calls onSuccess with the map and the title when at least one link was found, and onFailure
 * otherwise.
 */
package com.garralia.videodownloader.vimate.browser_service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class browser_DailymotionService extends AsyncTask<Void, Void, Void> {

    private ProgressDialog mProgressDialog;
    private Context mContext;
    private CompleteListener mListener;
    private String mUrl = "";
    private String mSelectedQuality = "";
    private boolean mJustChecking;
    private String mVideoTitle = "";
    /**
     * Maps a quality label such as 720p to its link; LinkedHashMap keeps the order in which
     * qualities were added.
     */
    private LinkedHashMap<String, String> mVideosList;
    String mFileSize = "";

    public browser_DailymotionService(Context context, String url, boolean justCheck, CompleteListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mJustChecking = justCheck;
        this.mListener = listener;

        initProgressDialog();
        mVideosList = new LinkedHashMap<>();
    }

    /**
     * Falls back to the static main activity when no context was given, since a ProgressDialog
     * needs a window context.
     */
    private void initProgressDialog() {
        if (mContext == null) {
            mProgressDialog = new ProgressDialog(browser_MainActivity.mainActivity);
        } else {
            mProgressDialog = new ProgressDialog(mContext);
        }

        mProgressDialog.setMessage("Fetching video...");
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        mListener.onPreExecute();

        // A cancelled AsyncTask calls onCancelled instead of onPostExecute. In that case the
        // listener gets onPreExecute but neither onSuccess nor onFailure.
        if (!mUrl.contains("video")) {
            cancel(true);
        } else {
            mVideosList.clear();
            mSelectedQuality = "";
            super.onPreExecute();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        call(mUrl);
        return null;
    }

    /**
     * A null URL leaves the map empty, which onPostExecute reports as failure.
     */
    private void call(String url) {
        if (url != null) {
            try {
                // An empty or non-JSON body from getUrlContents throws JSONException here; it is
                // caught below and the map stays empty.
                JSONObject streamResult = new JSONObject(getUrlContents(url));

                mVideoTitle = streamResult.getString("title");
                Log.d("xxxxxxxxxxxxxxxxx", "mVideoTitle :::   " + mVideoTitle);
                JSONObject qualities = streamResult.getJSONObject("qualities");
                Log.d("xxxxxxxxxxxxxxxxx", "qualities :::   " + qualities);
                Iterator<String> keys = qualities.keys();

                while (keys.hasNext()) {

                    String quality = keys.next();
                    // Only array values are used; a quality whose value is an object or a string
                    // is skipped.
                    if (qualities.get(quality) instanceof JSONArray) {

                        JSONArray jSONArray = qualities.getJSONArray(quality);
                        String checkLink = "";
                        if (jSONArray.length() > 1) {

                            checkLink = jSONArray.getString(1);
                            String address = checkLink.substring(checkLink.lastIndexOf(':') + 1).substring(4);

                            checkLink = "https://" + address.substring(0, address.length() - 2).replaceAll("\\\\", "");
                        }

                        // checkLink is empty when the array had fewer than two entries.
                        if (!checkLink.isEmpty()) {
                            // Keys gain a p suffix, so quality 720 is stored as 720p.
                            mVideosList.put(quality.concat("p"), checkLink);
                        }
                    }
                }
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        mProgressDialog.dismiss();
        if (mVideosList != null && !mVideosList.isEmpty()) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else {
            Log.i("onPostExecute", "onPostExecute: ");
            mListener.onFailure();
        }
    }

    public interface CompleteListener {
        void onSuccess(LinkedHashMap<String, String> videos, String videoTitle);

        void onFailure();

        void onPreExecute();
    }

    /**
     * Reads the whole response body line by line, adding a newline back after each line. Any
     * failure, such as a bad URL or a network error, is logged, and whatever was read so far is
     * returned, possibly an empty string. closeQuietly accepts the null reader that is left when
     * opening failed.
     */
    private static String getUrlContents(String theUrl) {
        Log.d("xxxxxxxxxxxxxxxxx", "str :::   " + theUrl);

        StringBuilder content = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getUrlContents: ");
        stringBuilder2.append(theUrl);
        Log.i("onSuccess", stringBuilder2.toString());
        Log.d("xxxxxxxxxxxxxxxxx", "stringBuilder2.toString() :::   " + stringBuilder2.toString());

        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(theUrl);
            bufferedReader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("getUrlContents: ");
                stringBuilder3.append(line);
                Log.i("getUrlContents", stringBuilder3.toString());
                Log.d("xxxxxxxxxxxxxxxxx", "stringBuilder3.toString() :::   " + stringBuilder3.toString());

                stringBuilder2 = new StringBuilder();
                stringBuilder2.append(line);
                stringBuilder2.append("\n");
                content.append(stringBuilder2.toString());
                Log.d("xxxxxxxxxxxxxxxxx", "bufferedReader :::   " + bufferedReader);
                Log.d("xxxxxxxxxxxxxxxxx", "stringBuilder2.toString() :::   " + stringBuilder2.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufferedReader);
        }
        return content.toString();
    }
}
