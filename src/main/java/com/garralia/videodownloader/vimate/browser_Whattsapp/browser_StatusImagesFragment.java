/*
 * Lists the image files in the WhatsApp status folder on external storage and hands them to
 * browser_Image_Status_Adapter in a one-column RecyclerView. onCreateView inflates the layout and
 * calls setRecyclerView. setRecyclerView first runs fetchImage to build a fresh list of
 * browser_StatusImage rows, each with path, name, size in megabytes, modified date and a duration
 * when one can be read. Only then does it create the adapter on that list.
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

import android.content.Context;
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

public class browser_StatusImagesFragment extends Fragment {

    public static Fragment newInstance(int position) {
        browser_StatusImagesFragment fragment = new browser_StatusImagesFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    File[] listFile;
    File file;
    RecyclerView image_status;
    ArrayList<browser_StatusImage> FilePathStrings;
    String filepath, fileNames;
    browser_Image_Status_Adapter adapter;
    Context mContext;
    View view;
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Uses the application context; the list made here is replaced by fetchImage before any
        // adapter sees it.
        mContext = getActivity().getApplicationContext();
        FilePathStrings = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.image_status, container, false);
        image_status = view.findViewById(R.id.image_status);
        setRecyclerView();
        return view;
    }

    public void setRecyclerView() {
        // Must run before the adapter is built: fetchImage assigns a new list to FilePathStrings,
        // and the adapter keeps the list reference it receives.
        fetchImage();
        image_status.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        image_status.setHasFixedSize(true);
        adapter = new browser_Image_Status_Adapter(getActivity(), FilePathStrings, 72);
        image_status.setAdapter(adapter);
    }

    private void fetchImage() {
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, only a toast is shown; on a first load file stays null, so
        // the list comes out empty.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        FilePathStrings = new ArrayList<>();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, which also leaves the list empty.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");
                for (int i = 0; i < listFile.length; i++) {
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();
                    String fileName = listFile[i].getName();
                    double length = listFile[i].length();
                    // Converts bytes to megabytes with two decimals: 1,572,864 bytes / 1024 / 1024
                    // = 1.5, shown as "1.50 MB".
                    String size = new DecimalFormat("0.00").format((length / 1024.0) / 1024.0).concat(" MB");
                    SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
                    String duration = null;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(listFile[i].getAbsolutePath());
                        // Any failure to open the file or read a duration is caught and leaves
                        // duration null for that entry. This includes Long.parseLong throwing on a
                        // null metadata result.
                        duration = browser_StatusVideosFragment.formateMilliSeccond(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // release runs even after a failure, so each retriever is freed within
                            // its own loop pass.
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
                    // Only names ending in these lowercase extensions are kept, so "a.JPG" is
                    // skipped. Size, date and duration were already computed for every file,
                    // whether it is kept or not.
                    if (fileNames.endsWith(".jpg") || fileNames.endsWith(".jpeg") || fileNames.endsWith(".png") || fileNames.endsWith(".gif")) {
                        browser_StatusImage model = new browser_StatusImage();
                        model.setImageFilePath(filepath);
                        model.setImageFileName(fileNames);
                        model.setImageChecked(false);
                        model.setduration(duration);
                        model.setsize(size);
                        model.setdate(date);
                        FilePathStrings.add(model);
                    }
                }
            }
        }
    }

}
