/*
 * Lists the .mp4 and .gif files in a fixed download folder on external storage as a single column,
 * newest first. Each time the fragment resumes, getListFiles rescans the folder. It builds one
 * browser_MusicData per matching file, holding its name, size in MB, date and formatted duration,
 * and hands the list to a new SaveVideoAdapter. The adapter keeps that list in a static field, so
 * every adapter instance and outside code share it. Tapping a row opens the play activity with the
 * row index. The info button opens a menu whose delete and rename actions change both the file on
 * disk and the shared list in place, then redraw all rows.
 */
package com.garralia.videodownloader.vimate.browser_My_Download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.Adsclassforall;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Download_VideoPlay_Activity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class browser_Download_Fragment extends Fragment {
    RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;
    /**
     * The path is built once, when the class loads, from the external storage root and
     * browser_MainActivity.DOWNLOAD_DIRECTORY, so it stays fixed for the life of the process.
     */
    private static final File location = new File(Environment.getExternalStorageDirectory() + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY + "/");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.download_fragment, container, false);
        // The RecyclerView is only looked up here; onResume gives it a layout manager and an
        // adapter each time the fragment becomes visible.
        this.recyclerView = view.findViewById(R.id.pictures_recyclerView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A GridLayoutManager with a span count of 1 places one item per row, so it behaves like a
        // plain vertical list.
        this.layoutManager = new GridLayoutManager(getActivity(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        getListFiles(location);
        // A new adapter is built over a fresh scan on every resume, so files added, removed or
        // renamed while the fragment was hidden show up when it returns.
        this.recyclerView.setAdapter(new SaveVideoAdapter(getListFiles(location), getActivity()));
    }

    public static class SaveVideoAdapter extends RecyclerView.Adapter<SaveVideoAdapter.MyViewHolder> {
        Activity activity;
        /**
         * Reassigned on every bind, so it holds the item of whichever row was bound last, not of
         * any particular row.
         */
        browser_MusicData allfile;
        /**
         * Static, so each new adapter replaces the list seen by every instance and by any other
         * class that reads it; the most recently built adapter's list wins.
         */
        public static ArrayList<browser_MusicData> filesList;


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.savevideo_item_view1, viewGroup, false));
        }

        public SaveVideoAdapter(ArrayList<browser_MusicData> filesList, FragmentActivity activity) {
            SaveVideoAdapter.filesList = filesList;
            this.activity = activity;

        }

        @Override
        public void onBindViewHolder(final SaveVideoAdapter.MyViewHolder holder, final int position) {
            // The row's values are copied into final locals so the click listeners below capture
            // this row's data.
            this.allfile = filesList.get(position);
            final String size = this.allfile.getSize();
            final String time = this.allfile.getDate();
            final String audioName = this.allfile.getAudioName();
            final String audioPath = this.allfile.getAudioPath();
            final String duration = this.allfile.getDuration();

            holder.videoname.setText(audioName);
            holder.filesize.setText(size);
            holder.date.setText(time);


            // Glide decodes a thumbnail from the local file and shows the placeholder drawable
            // while that load runs.
            Glide.with(this.activity)
                    .load(Uri.fromFile(new File(this.allfile.getAudioPath())))
                    .placeholder(R.drawable.ic_thumb_d)
                    .into(holder.thumbnail);


            long mill = 0;
            Log.d("iiiiiiiiiiiiiiiiiiiii", "millli :::   " + mill);
            Log.d("iiiiiiiiiiiiiiiiiiiii", "str :::   " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mill), TimeUnit.MILLISECONDS.toSeconds(mill) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mill))));
            // duration is null when getListFiles could not read the file's duration metadata.
            holder.duration.setText(duration);


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, browser_Download_VideoPlay_Activity.class);
                    // The position is captured when the row is bound. Deletes call
                    // notifyDataSetChanged, which rebinds rows, so the captured positions are
                    // renewed after the list shifts.
                    intent.putExtra("pos", position);
                    activity.startActivity(intent);

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, browser_Download_VideoPlay_Activity.class);
                    intent.putExtra("pos", position);
                    activity.startActivity(intent);


                }
            });

            // The info button opens the action menu for this row. It passes the values captured at
            // bind time together with the adapter's current allfile.
            holder.info_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Show_Dialog(position, audioPath, audioName, allfile, size, time, duration);
                }
            });


        }

        @Override
        public int getItemCount() {
            return filesList.size();
        }

        /**
         * Caches the child views of one row so binding does not repeat the findViewById lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView videoname;
            ImageView thumbnail;
            TextView filesize, date, duration;
            ImageView info_button;


            public MyViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.vid_img);
                videoname = itemView.findViewById(R.id.name);
                duration = itemView.findViewById(R.id.duration);
                filesize = itemView.findViewById(R.id.size);
                date = itemView.findViewById(R.id.time);
                info_button = itemView.findViewById(R.id.info_button);

            }
        }


        /**
         * The index of a menu label in the array is the "which" value handled by the switch, so
         * reordering the labels means renumbering the cases.
         */
        private void Show_Dialog(final int position, final String path, final String title, final browser_MusicData data, final String size, final String date, final String length) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SaveVideoAdapter.this.activity);
            builder.setItems(new String[]{"Play", "Delete", "Share", "Rename", "Properties"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            playVideo(position);
                            return;

                        case 1:
                            removeitem(position, path);
                            return;

                        case 2:
                            shareFile(path);
                            return;


                        case 3:
                            renameFile(path, position);
                            return;


                        case 4:
                            Properties_Dialog(path, data, position, title, size, date, length);
                            return;
                    }
                }
            });
            builder.create().show();
        }


        public void playVideo(int pos) {
            Intent i = new Intent(activity, browser_Download_VideoPlay_Activity.class);
            i.putExtra("pos", pos);
            activity.startActivity(i);
        }

        /**
         * Opens a rename dialog. Only its two buttons can close it, because setCancelable(false)
         * blocks dismissal by the back key.
         */
        public void renameFile(final String currentfilePath, final int pos) {
            Log.d("<<<<<<<<<<<<", "renameFile");
            try {

                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.rename_file);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                Button cancel_btn = dialog.findViewById(R.id.btn_cancel1);
                final EditText videoname = dialog.findViewById(R.id.inputpdfname);
                Button ok_btn = dialog.findViewById(R.id.btn_ok1);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the name is checked, so after the blank-name
                        // toast the user has to open rename again.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String fileName = videoname.getText().toString();
                        // Only an exactly empty string is rejected; a name made of spaces passes
                        // through.
                        if (fileName.equals("")) {
                            Toast.makeText(activity, "Name cannot be blank", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            File from = new File(currentfilePath);
                            // Keeps everything up to the last '/' and the file's own extension. For
                            // example, "/x/Dir/a.gif" renamed to "clip" becomes "/x/Dir/clip.gif".
                            File to = new File(currentfilePath.substring(0, (currentfilePath.lastIndexOf("/")) + 1) + (fileName + currentfilePath.substring(currentfilePath.lastIndexOf("."))));
                            // An existing file with the target name is refused rather than
                            // overwritten.
                            if (to.exists()) {
                                Toast.makeText(activity, "File name already exists", Toast.LENGTH_LONG).show();
                            } else {
                                // renameTo reports failure by returning false rather than
                                // throwing, so the list entry changes only when the file on disk
                                // was actually renamed.
                                if (from.renameTo(to)) {
                                    // Updating the name and path in the shared list makes later
                                    // binds, plays and menu actions use the new file.
                                    filesList.get(pos).setAudio_name(to.getName());
                                    filesList.get(pos).setAudio_path(to.getPath());
                                    notifyDataSetChanged();

                                    Toast.makeText(activity, "Rename Sucessfully..", Toast.LENGTH_LONG).show();
                                    Random rand = new Random();
                                    // nextInt(2) returns 0 or 1, so an interstitial ad is
                                    // requested after roughly half of successful renames.
                                    int n = rand.nextInt(2);
                                    Log.d("r---", "randome - " + n);
                                    if (n == 1) {
                                        Adsclassforall.displayAdmobInterAd(activity);
                                    }
                                    try {
                                        // The scan broadcast asks the media scanner to index the
                                        // file under its new name.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Toast.makeText(activity, "File can't be renamed.",
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        // Every OK path except the blank-name early return ends here, so the
                        // keyboard is hidden after a rename attempt.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(videoname.getWindowToken(), 0);
                    }
                });
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }


        public void shareFile(String currentfilePath) {
            final File shareFile1 = new File(currentfilePath);
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            // The wildcard MIME type lets any app that accepts ACTION_SEND appear in the chooser.
            intentShareFile.setType("*/*");
            // The read grant lets the receiving app open the content URI from FileProvider.
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.garralia.videodownloader.vimate.provider",
                        shareFile1));
            } else {
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile1));
            }
            try {
                activity.startActivity(Intent.createChooser(intentShareFile, "Share File "));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows the already formatted values from the row. The title fills both the title and the
         * name fields.
         */
        private void Properties_Dialog(String path, browser_MusicData data, int position, String title, String size, String date, String length) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_details, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setView(view);
            builder.setCancelable(false);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_path = view.findViewById(R.id.tv_location);
            TextView tv_size = view.findViewById(R.id.tv_size);
            TextView tv_date = view.findViewById(R.id.tv_date);
            TextView tv_length = view.findViewById(R.id.tv_length);
            tv_size.setText(size);
            tv_title.setText(title);
            tv_name.setText(title);
            tv_path.setText(path);
            tv_date.setText(date);
            tv_length.setText(length);
            // The listener is empty because AlertDialog closes itself when a button is pressed.
            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            // Together with setCancelable(false), this leaves the OK button as the only way to
            // close the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // getButton returns the button only after show(), so this call must follow it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
        }

        /**
         * Asks for confirmation before deleting. Both the file and the list entry are removed only
         * if the user confirms.
         */
        public void removeitem(final int pos, final String currentFilePath) {
            final File delete1 = new File(currentFilePath);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure you want to delete " + delete1.getName() + " ?")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // File.delete returns false on failure; in that case the list is left
                            // unchanged and only a toast is shown.
                            if (!delete1.delete()) {
                                Toast.makeText(activity, "File can't be deleted.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Removing by index shifts every later item up by one.
                            // notifyDataSetChanged then rebinds all rows so their listeners
                            // capture the new positions.
                            filesList.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                            Random rand = new Random();
                            int n = rand.nextInt(2);
                            Log.d("r---", "randome - " + n);
                            if (n == 1) {
                                Adsclassforall.displayAdmobInterAd(activity);
                            }

                        }
                    })
                    .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling only closes the dialog; nothing on disk or in the list
                            // changes.
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }


    }

    /**
     * Returns an empty list when the folder is missing or unreadable, because listFiles then
     * returns null and the loop is skipped.
     */
    private ArrayList<browser_MusicData> getListFiles(File parentDir) {
        // A raw list of the File objects already added. contains relies on File.equals, which
        // compares paths.
        ArrayList arrayList = new ArrayList();
        ArrayList<browser_MusicData> inFiles = new ArrayList<browser_MusicData>();
        File[] listFiles = parentDir.listFiles();
        if (listFiles != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            // LASTMODIFIED_REVERSE sorts newest first, and the returned list keeps that order.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : listFiles) {
                double length = file.length();
                // Bytes are divided by 1024 twice; for example, 5,242,880 bytes gives 5.0.
                double sizeInMb = (length / 1024.0d) / 1024.0d;
                // The suffix match is case-sensitive, so a name ending in ".MP4" or ".GIF" is
                // skipped.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                    if (!arrayList.contains(file)) {
                        arrayList.add(file);
                        String duration = null;
                        // A new retriever is made for each file and released in the finally block,
                        // whether or not reading the metadata failed.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                            // The duration is in milliseconds. If the file cannot be read or has no
                            // duration, parsing fails and the duration stays null.
                            duration = formateMilliSeccond(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + duration);
                        // "0.00" always keeps two decimals, so 1.5 becomes "1.50 MB". The decimal
                        // separator follows the default locale.
                        String size = new DecimalFormat("0.00").format(sizeInMb) + " MB";
                        // The pattern gives an abbreviated month name, a two-digit day and a
                        // four-digit year, using the default locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        // Arguments are passed as name, size, path, date, then duration, which may
                        // be null.
                        inFiles.add(new browser_MusicData(file.getName(), size, file.getAbsolutePath(), simpleDateFormat.format(file.lastModified()), duration));
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "size" + size);
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getName()" + file.getName());
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getAbsolutePath()" + file.getAbsolutePath());
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "After Format : " + simpleDateFormat.format(file.lastModified()));
                    }

                }
            }
        }
        return inFiles;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the leftover milliseconds. The
     * hours part appears only when it is nonzero, and minutes are never zero-padded. For example,
     * 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so "1:2:05". 65,000
     * ms gives "1:05", and 0 gives "0:00".
     */
    public static String formateMilliSeccond(long milliSeconds) {
        int hours = (int) (milliSeconds / 3600000);
        long belowAnHour = milliSeconds % 3600000;
        int minutes = (int) (belowAnHour / 60000);
        int seconds = (int) ((belowAnHour % 60000) / 1000);


        String text = "";
        if (hours > 0) {
            text = text + hours + ":";
        }
        text = text + minutes + ":";
        // Seconds below ten get a leading zero, so 5 seconds is written as "05".
        if (seconds < 10) {
            text = text + "0";
        }

        return text + seconds;

    }


    /**
     * Returns a fragment with no arguments, since the fragment reads everything it needs from the
     * fixed folder when it resumes.
     */
    public static browser_Download_Fragment newInstance() {
        return new browser_Download_Fragment();
    }


}
