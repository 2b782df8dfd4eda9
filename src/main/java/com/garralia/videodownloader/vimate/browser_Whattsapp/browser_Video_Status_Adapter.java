/*
 * Shows a list of status videos as rows and lets the user open one or save a copy of it. Each row
 * binds a browser_StatusVideo from the static statusImages list: a Glide thumbnail loaded from the
 * file path, plus name, size, date and duration text. Tapping a row starts
 * browser_Download_VideoPlay_Activity with the row position. Tapping the download icon opens a
 * confirm dialog; its Save button checks storage permission, then has CopyFile copy the file by
 * name into the DOWNLOAD_DIRECTORY folder on external storage. Because statusImages is static,
 * each new adapter replaces the list that every instance reads.
 */
package com.garralia.videodownloader.vimate.browser_Whattsapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Download_VideoPlay_Activity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;

public class browser_Video_Status_Adapter extends RecyclerView.Adapter<browser_Video_Status_Adapter.ViewHolderImages> {
    /**
     * Destination folder for saved copies; CopyFile creates it on the first save if it does not
     * exist yet.
     */
    File imageRoot1 = new File(Environment.
            getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/");
    /**
     * The initial value is replaced by the selected video's own path on every Save, so afterwards
     * it only names the source of the latest copy.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    Context context;
    /**
     * Static, so the constructor's assignment replaces the list for all instances, and
     * getItemCount and every click read whichever list was set last.
     */
    public static ArrayList<browser_StatusVideo> statusImages;
    /**
     * Rebuilt on each download tap, so it only ever holds the builder of the latest dialog.
     */
    AlertDialog.Builder builder;

    int type;

    public browser_Video_Status_Adapter(FragmentActivity context, ArrayList<browser_StatusVideo> statusImages, int type) {
        this.context = context;
        this.statusImages = statusImages;
        this.type = type;
    }


    /**
     * Returns true when storage can be used right away: always below API 23, where the permissions
     * come with the install, and on API 23 and up only when both write and read are granted.
     * Otherwise it asks for both with request code 1 and returns false at once. The user's answer
     * goes to the activity's permission callback, not back to this method, so the caller must act
     * again after a grant.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("kk....", "Permission is granted");
                return true;
            } else {
                Log.d("kk.....", "Permission is revoked");
                // The cast holds because the constructor only accepts a FragmentActivity.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.d("kk...", "Permission is granted");
            return true;
        }
    }

    @NonNull
    @Override
    public ViewHolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView adds the row to the parent itself, so it must not be attached here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_status_adapter, parent, false);
        return new ViewHolderImages(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderImages holder, int position) {

        browser_StatusVideo wstatus = statusImages.get(position);

        final String size = wstatus.getSize();
        final String date = wstatus.getDate();
        final String Filename = wstatus.getVideoFileName();
        final String Filepath = wstatus.getVideoFilePath();
        final String duration = wstatus.getDuration();
        // Loads the thumbnail from the local video file rather than from a separate image.
        Glide.with(context).load(new File(Filepath)).into(holder.status_vid);
        holder.videoname.setText(Filename);
        holder.filesize.setText(size);
        holder.date.setText(date);
        holder.duration.setText(duration);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, browser_Download_VideoPlay_Activity.class);
                // Only the position and a key of 1 are passed; the file path itself is not put
                // into the intent.
                intent.putExtra("pos", position);
                intent.putExtra("key", 1);
                context.startActivity(intent);
            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Because the dialog is not cancelable, a back press or a tap outside does not
                // close it; only Save or Cancle does.
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Video Save !!!");
                builder.setMessage("Do you want video save to gallery ?")
                        .setCancelable(false)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // With permission the copy runs at once. Without it, the request
                                // has just been sent and this tap saves nothing, so the user has
                                // to press download again after granting.
                                if (isStoragePermissionGranted()) {
                                    // The path is looked up again by position at save time rather
                                    // than reusing the Filepath bound earlier.
                                    imageRoot = new File(statusImages.get(position).getVideoFilePath());
                                    Log.d("eeeeeeeeeeeeeeeeee", "imageRoot1 ::  " + imageRoot1);
                                    final String Filename = statusImages.get(position).getVideoFileName();
                                    // The destination keeps the source file name, so saving
                                    // video.mp4 writes DOWNLOAD_DIRECTORY/video.mp4 under external
                                    // storage. Saving the same video again replaces the earlier
                                    // copy.
                                    File new_file = new File(imageRoot1 + "/" + Filename);
                                    Log.d("eeeeeeeeeeeeeeeeee", "new_file ::  " + new_file);
                                    try {
                                        CopyFile(imageRoot, new_file, context);
                                        // CopyFile passes every failure on, so this toast shows
                                        // only when the copy succeeded.
                                        Toast.makeText(context, "Download Sucessfully", Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        // A failed copy is only logged; no message is shown to the
                                        // user.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Calls the check again, which sends the same permission
                                    // request a second time; the copy is not retried here.
                                    isStoragePermissionGranted();
                                }
                            }
                        })
                        .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    /**
     * Copies file1 into file2, creating parent folders as needed, then asks the media scanner to
     * index file2 so it shows in the gallery. Every failure is thrown on to the caller.
     */
    public void CopyFile(File file1, File file2, Context context) throws IOException {
        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + file1 + "\n" + "....file2 : " + file2);

        // getParentFile is non-null here because the destination path is always built with a
        // folder before the name; mkdirs creates every missing level.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }

        if (!file2.exists()) {
            file2.createNewFile();
        }

        // a missing source file is reported to the caller
        ReadableByteChannel source = new FileInputStream(file1).getChannel();
        FileChannel destination = null;
        try {
            // Opening the output stream truncates file2, so an older file with the same name is
            // replaced, not appended to.
            destination = new FileOutputStream(file2).getChannel();
            // Copies up to file1.length() bytes from the source into the destination, starting at
            // offset 0.
            destination.transferFrom(source, 0, file1.length());

            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file2);
            scanFileIntent.setData(contentUri);
            context.sendBroadcast(scanFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so the count matches whatever list the newest adapter set.
        return statusImages.size();
    }

    /**
     * Looks up each row's views once so that binding does not search for them again. Every row
     * hides the info button and shows the download button.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView status_vid, info_button, download;
        TextView videoname, date, duration, filesize;

        public ViewHolderImages(View view) {
            super(view);

            status_vid = view.findViewById(R.id.status_vid);
            videoname = view.findViewById(R.id.name);
            duration = view.findViewById(R.id.duration);
            filesize = view.findViewById(R.id.size);
            date = view.findViewById(R.id.time);
            info_button = view.findViewById(R.id.info_button);
            download = view.findViewById(R.id.download);
            info_button.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);

        }
    }
}
