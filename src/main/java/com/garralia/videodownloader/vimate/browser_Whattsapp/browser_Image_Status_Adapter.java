/*
 * Shows each status image found by browser_StatusImagesFragment as a row and lets the user copy it
 * into the app's image download folder. onCreateViewHolder inflates a row, and onBindViewHolder
 * fills it from the list entry at its position and wires two clicks. A row click opens
 * browser_Slide_Image_Open with that position. The download button shows a confirm dialog whose
 * Save button checks storage permission and then calls CopyFile. The list lives in a static field,
 * so all instances share one list and the most recent constructor call decides what getItemCount
 * and every bind see.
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
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Slide_Image_Open;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class browser_Image_Status_Adapter extends RecyclerView.Adapter<browser_Image_Status_Adapter.ViewHolderImages> {
    Context context;
    /**
     * Static, so the constructor's assignment replaces the list for every adapter; building a
     * second adapter changes what an earlier one binds and counts.
     */
    public static ArrayList<browser_StatusImage> statusImages;
    public AlertDialog.Builder builder;
    /**
     * Starts as the status folder, but the Save handler overwrites it with the chosen file's path
     * just before copying.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Destination folder for saved images, built once per adapter from browser_MainActivity's two
     * directory constants under external storage; CopyFile creates it if it is missing.
     */
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY_Image + "/");
    int type;

    public browser_Image_Status_Adapter(FragmentActivity activity, ArrayList<browser_StatusImage> imageStringList, int type) {
        this.context = activity;
        this.statusImages = imageStringList;
        this.type = type;
    }

    /**
     * On API 23 and up, returns true only when both write and read storage permissions are held.
     * Otherwise it requests both with request code 1 and returns false at once; the user's answer
     * arrives later through the activity's permission callback, not through this return value.
     * Below API 23 it returns true without asking.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.d("kk....", "Permission is granted");
                return true;
            } else {
                Log.d("kk.....", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.d("kk...", "Permission is granted");
            return true;
        }
    }

    public ViewHolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderImages(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_status_adapter, parent, false));
    }

    /**
     * position is captured final by both listeners, so a click uses the index this row had when it
     * was bound.
     */
    public void onBindViewHolder(@NonNull ViewHolderImages holder, final int position) {
        final browser_StatusImage image = statusImages.get(position);
        final String filesize = image.getSize();
        final String date = image.getDate();
        final String videoname = image.getVideoFileName();
        final String playPath = image.getImageFilePath();
        String durration = image.getDuration();
        Glide.with(context).load(new File(playPath)).into(holder.status_img);
        holder.videoname.setText(videoname);
        holder.filesize.setText(filesize);
        holder.date.setText(date);
        holder.duration.setText(durration);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the row index under "pos" and the constant 1 under "key"; no path or file
                // is attached to the intent.
                Intent intent = new Intent(context, browser_Slide_Image_Open.class);
                intent.putExtra("pos", position);
                intent.putExtra("key", 1);
                Log.d("aaaaaaaaaaaaaaaaaa", "position :::  " + position);
                context.startActivity(intent);
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click makes a fresh builder that replaces the shared field;
                // setCancelable(false) keeps back presses from dismissing the dialog.
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Image Save !!!");
                builder.setMessage("Do you want image save to gallery ?")
                        .setCancelable(false)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isStoragePermissionGranted()) {
                                    // The list is read again at click time, so the static list
                                    // must still hold an entry at this position.
                                    imageRoot = new File(statusImages.get(position).getImageFilePath());
                                    Log.d("eeeeeeeeeeeeeeeeee", "imageRoot1 ::  " + imageRoot1);
                                    String fileName = statusImages.get(position).getImageFileName();
                                    // Keeps the status's own file name, so saving the same status
                                    // twice targets the same file.
                                    File new_file = new File(imageRoot1 + "/" + fileName);
                                    Log.d("eeeeeeeeeeeeeeeeee", "new_file ::  " + new_file);
                                    try {
                                        CopyFile(imageRoot, new_file, context);
                                        // The toast shows only when CopyFile returns; any failure
                                        // of the copy reaches this catch instead.
                                        Toast.makeText(context, "Download Sucessfully", Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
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
     * Looks up each row view once; the info button is hidden and the download button forced
     * visible whatever the layout sets.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView status_img, info_button, download;
        TextView videoname, filesize, date, duration;

        public ViewHolderImages(View itemView) {
            super(itemView);
            status_img = itemView.findViewById(R.id.status_img);
            videoname = itemView.findViewById(R.id.name);
            duration = itemView.findViewById(R.id.duration);
            filesize = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.time);
            info_button = itemView.findViewById(R.id.info_button);
            info_button.setVisibility(View.GONE);
            download = itemView.findViewById(R.id.download);
            download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies file1 into file2, creating missing parent folders, then asks the media scanner to
     * index file2. Every error is logged and passed on to the caller; both files are closed.
     */
    public void CopyFile(File file1, File file2, Context context) throws IOException {
        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + file1 + "\n....file2 : " + file2);
        // mkdirs builds the whole missing chain, for example both the download folder and its
        // image subfolder on a first save. Its result is unchecked, so a failure surfaces as an
        // IOException from createNewFile.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        // Opened before the try so the outer finally always has a channel to close; if opening
        // fails, the exception leaves the method at once.
        FileChannel source = new FileInputStream(file1).getChannel();
        try {
            // The output stream truncates an existing file2, so a repeated save replaces the
            // earlier copy.
            FileChannel destination = new FileOutputStream(file2).getChannel();
            try {
                // Writing starts at position 0 of file2 and asks for file1.length() bytes, i.e. the
                // whole source in one call.
                destination.transferFrom(source, 0, file1.length());
                // let the media scanner pick up the copied file
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file2));
                context.sendBroadcast(intent);
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }
        } catch (Exception e2) {
            // Logs and rethrows, so the Save handler's catch runs and the success toast is
            // skipped.
            e2.printStackTrace();
            throw e2;
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }


    /**
     * Counts the static list, which is the one given to the most recent constructor.
     */
    public int getItemCount() {
        return statusImages.size();
    }
}
