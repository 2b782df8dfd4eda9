/*
 * Lists the .mp4 files in the WhatsApp status folder on external storage and shows them through
 * browser_Video_Status_Adapter in a one-column RecyclerView. onCreateView inflates the layout and
 * calls setRecyclerView. setRecyclerView runs fetch_video to build a new list of
 * browser_StatusVideo rows, each with path, name, size in megabytes, modified date and formatted
 * duration, and then creates the adapter on that list. formateMilliSeccond turns a length in
 * milliseconds into clock text; it is static, so browser_StatusImagesFragment calls it too.
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class browser_StatusVideosFragment extends Fragment {

    public static Fragment newInstance(int position) {
        browser_StatusVideosFragment fragment = new browser_StatusVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    View view;
    RecyclerView video_status;
    ArrayList<browser_StatusVideo> FilePathStrings;
    File[] listFile;
    File file;
    boolean isImageSelecting;
    browser_Video_Status_Adapter adapter;
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    AlertDialog alertDialogue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_status, container, false);
        video_status = view.findViewById(R.id.video_status);
        setRecyclerView();
        return view;
    }

    private void setRecyclerView() {
        // Has to come first because fetch_video assigns a new list, and the adapter keeps the
        // reference it is given.
        fetch_video();
        video_status.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        video_status.setHasFixedSize(true);
        adapter = new browser_Video_Status_Adapter(getActivity(), FilePathStrings, 323);
        video_status.setAdapter(adapter);
    }

    private void fetch_video() {
        String state = Environment.getExternalStorageState();
        // If storage is not mounted, a toast is shown; on a first load file stays null, so no rows
        // are built.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        FilePathStrings = new ArrayList<>();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // A null from listFiles, as on an I/O error, leaves the list empty.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");
                for (int i = 0; i < listFile.length; i++) {
                    String filepath = listFile[i].getAbsolutePath();
                    String fileName = listFile[i].getName();
                    double length = listFile[i].length();
                    // Converts bytes to megabytes: 5,242,880 bytes / 1024 / 1024 = 5.0, shown as
                    // "5.00 MB".
                    String size = new DecimalFormat("0.00").format((length / 1024.0) / 1024.0).concat(" MB");
                    SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
                    String duration = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(listFile[i].getAbsolutePath());
                        // A file that cannot be opened, or a null duration passed to
                        // Long.parseLong, throws here. The catch leaves duration null, and the row
                        // is still added if it passes the filter below.
                        duration = formateMilliSeccond(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String date = df.format(listFile[i].lastModified());
                    Log.d("xxxxxxxxxxxxxxx", "filepath :::   " + filepath);
                    Log.d("xxxxxxxxxxxxxxx", "fileName :::   " + fileName);
                    Log.d("xxxxxxxxxxxxxxx", "size :::   " + size);
                    Log.d("xxxxxxxxxxxxxxx", "df.format(file2.lastModified() :::   " + df.format(listFile[i].lastModified()));
                    Log.d("xxxxxxxxxxxxxxx", "duration :::   " + duration);
                    // Looks for ".mp4" anywhere in the whole path and is case-sensitive, so
                    // "clip.mp4.tmp" passes and "clip.MP4" does not.
                    if (filepath.contains(".mp4")){
                        browser_StatusVideo model = new browser_StatusVideo();
                        model.setVideoFilePath(filepath);
                        model.setVideoFileName(fileName);
                        model.setVideoChecked(false);
                        model.setduration(duration);
                        model.setsize(size);
                        model.setdate(date);
                        FilePathStrings.add(model);
                    }
                    Log.e("file path string ", filepath);
                }
            }
        }
    }

    /**
     * Splits the length into whole hours, minutes and seconds using integer division and
     * remainders. Hours appear only when above zero, seconds are padded to two digits and minutes
     * are not. For example, 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes and 5
     * seconds, so "1:2:05". 65,000 ms gives "1:05" and 0 gives "0:00".
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The int cast applies to the remainder, which is below 3,600,000, before the division by
        // 60,000.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

}
