/*
 * Lists the image files (.jpg, .jpeg, .png, .gif) in the app's image download folder as a
 * one-column list, newest first, and offers open, delete, share, rename and properties actions for
 * each. On every resume getListFiles scans the folder and builds one browser_ImageData per image
 * with name, size in MB, path, formatted date and duration. SaveImageAdapter binds these to rows
 * and loads thumbnails with Glide. Row taps and the menu's Open start browser_Slide_Image_Open
 * with the row index as "pos". Delete and rename change the file on disk first, then edit the
 * static filesList and redraw, so the list matches the folder until the next rescan.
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
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.videodownloader.vimate.R;
import com.garralia.videodownloader.vimate.browser_Activity.Adsclassforall;
import com.garralia.videodownloader.vimate.browser_Activity.browser_MainActivity;
import com.garralia.videodownloader.vimate.browser_Activity.browser_Slide_Image_Open;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class browser_Download_Image_Fragment extends Fragment {

    /**
     * Folder under the external storage root, built from the two directory constants in
     * browser_MainActivity and resolved once when the class loads.
     */
    private static final File location = new File(Environment.getExternalStorageDirectory()
            + "/" + browser_MainActivity.DOWNLOAD_DIRECTORY+ "/"
            + browser_MainActivity.DOWNLOAD_DIRECTORY_Image + "/" );

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    public static browser_Download_Image_Fragment newInstance() {
        return new browser_Download_Image_Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.download_fragment, container, false);

        // Kept in a field because the layout manager and adapter are attached in onResume, which
        // relies on this having run first.
        recyclerView = view.findViewById(R.id.pictures_recyclerView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

            // A new layout manager and adapter are set on each resume, so files added, removed or
            // renamed while the fragment was hidden show up; a span count of 1 gives a single
            // column.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);

            getListFiles(location);

            recyclerView.setAdapter(new SaveImageAdapter(getListFiles(location), getActivity()));
    }

    /**
     * Scans only the top level of parentDir, with no recursion, and returns one entry per matching
     * image, newest first. If the folder is missing or unreadable, listFiles returns null and the
     * result is an empty list.
     */
    private ArrayList<browser_ImageData> getListFiles(File parentDir) {
        ArrayList<File> seenFiles = new ArrayList<File>();
        ArrayList<browser_ImageData> inFiles = new ArrayList<>();

        File[] files = parentDir.listFiles();

        if (files!=null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            // LASTMODIFIED_REVERSE from Commons IO puts the largest last-modified time first, so
            // the most recent download is row 0 and the row indices the adapter passes on follow
            // this order.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                // After the two divisions by 1024, bytes holds kilobytes and kilobytes holds
                // megabytes, formatted to two decimals: 2,621,440 bytes gives "2.50", shown as
                // "2.50 MB". This runs for every listed file, matching or not.
                double file_size_in_bytes = file.length();
                double bytes = file_size_in_bytes/1024;
                double kilobytes = (bytes / 1024);
                String file_size_mb = new DecimalFormat("0.00").format(kilobytes);

                // The extension test is case-sensitive, so "PHOTO.JPG" is skipped, as is every
                // file without one of these four endings.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")|| file.getName().endsWith(".png") || file.getName().endsWith(".gif")) {
                    // seenFiles keeps any File from being added twice; File equality compares
                    // paths.
                    if (!seenFiles.contains(file)) {
                        seenFiles.add(file);

                        // Duration stays null unless the retriever opens the file and reports a
                        // duration. Any exception, including the NumberFormatException from
                        // Long.parseLong when the key is absent, is printed and ignored. The
                        // retriever is released in finally, so it is freed on both paths.
                        String duration = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(file.getAbsolutePath());
                            duration = browser_Download_Fragment.formateMilliSeccond(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + duration);

                        String mfilesize = file_size_mb + " MB";

                        // The pattern "MMM dd, yyyy" takes the month abbreviation from the
                        // device's default locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        String lastmodeDate = dateFormat.format(file.lastModified());

                        // Arguments follow browser_ImageData's constructor order: name, size,
                        // path, date, duration.
                        inFiles.add(new browser_ImageData(file.getName(), mfilesize, file.getAbsolutePath(), lastmodeDate, duration));
                        Log.d("<<<<<<<<<<<<<<<<<<<<","size" +  mfilesize);
                        Log.d("<<<<<<<<<<<<<<<<<<<<","file2.getName()" +  file.getName());
                        Log.d("<<<<<<<<<<<<<<<<<<<<","file2.getAbsolutePath()" +  file.getAbsolutePath());
                        Log.d("<<<<<<<<<<<<<<<<<<<<", "After Format : " + lastmodeDate);
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Binds browser_ImageData rows to image_status_adapter views and handles each row's actions.
     * filesList is static, so constructing an adapter replaces it for every instance, and delete
     * and rename edit it in place by position.
     */
    public static class SaveImageAdapter extends RecyclerView.Adapter<SaveImageAdapter.MyViewHolder> {
        public static ArrayList<browser_ImageData> filesList;
        Activity activity;
        /**
         * Reassigned on every bind, so it refers to whichever row was bound most recently, not to
         * a fixed row.
         */
        browser_ImageData allfile;

        /**
         * Row views are looked up once per inflated row, so binding does not search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView thumbnail;
            TextView videoname,duration, filesize, date;
            ImageView info_button;

            public MyViewHolder(View view){
                super(view);
                thumbnail = view.findViewById(R.id.status_img);
                videoname = view.findViewById(R.id.name);
                duration = view.findViewById(R.id.duration);
                filesize = view.findViewById(R.id.size);
                date = view.findViewById(R.id.time);
                info_button = view.findViewById(R.id.info_button);
            }
        }
        public SaveImageAdapter(ArrayList<browser_ImageData> filesList, FragmentActivity activity) {
            SaveImageAdapter.filesList = filesList;
            this.activity = activity;
        }

        @NonNull
        @Override
        public SaveImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SaveImageAdapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_status_adapter,viewGroup,false));
        }

        @Override
        public void onBindViewHolder(@NonNull final SaveImageAdapter.MyViewHolder myViewHolder, final int position) {
            // Values are copied into finals so the click listeners below capture this row's data;
            // position is also captured and sent as "pos", or used as the index for delete and
            // rename.
            allfile = filesList.get(position);

            final String file_size = allfile.getSize();
            final String last_modife_date = allfile.getDate();
            final String file_name = allfile.getAudioName();
            final String file_path = allfile.getAudioPath();
            final String file_duration = allfile.getDuration();

            myViewHolder.videoname.setText(file_name);
            myViewHolder.filesize.setText(file_size);
            myViewHolder.date.setText(last_modife_date);

            // Glide loads the image file itself as the thumbnail and shows ic_thumb_d until the
            // load finishes.
            Glide.with(activity).load(Uri.fromFile(new File(allfile.getAudioPath()))).placeholder(R.drawable.ic_thumb_d).into(myViewHolder.thumbnail);

            // A null duration, which getListFiles leaves when none can be read, shows as empty
            // text.
            myViewHolder.duration.setText(file_duration);

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, browser_Slide_Image_Open.class);
                    i.putExtra("pos", position);
                    Log.d("aaaaaaaaaaaaaaaaaa", "position :::  " + position);
                    activity.startActivity(i);
                }
            });

            // The info button opens the action menu for this row.
            myViewHolder.info_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Show_Dialog(position,file_path,file_name,allfile,file_size,last_modife_date,file_duration);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the static list, so the count follows rows removed by removeitem.
            return filesList.size();
        }

        private void Show_Dialog(final int position, final String path, final String filename, final browser_ImageData object_songs, final String file_size, final String last_modife_date, final String file_duration) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Index i follows the labels in order: 0 opens the viewer, 1 asks to delete, 2 shares,
            // 3 renames and 4 shows properties.
            builder.setItems(new CharSequence[]{"Open", "Delete", "Share", "Rename", "Properties"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {

                        case 0: {
                            Intent i1 = new Intent(activity, browser_Slide_Image_Open.class);
                            i1.putExtra("pos", position);
                            Log.d("aaaaaaaaaaaaaaaaaa", "position :::  "+ position);
                            activity.startActivity(i1);
                            break;
                        }

                        case 1: {
                            removeitem(position, path);
                            break;
                        }

                        case 2: {
                            shareFile(path);
                            break;
                        }
                        case 3: {
                            renameFile(path, position);
                            break;
                        }

                        case 4: {
                            Properties_Dialog(path, object_songs, position, filename, file_size, last_modife_date, file_duration);
                            break;
                        }

                    }
                }
            });
            builder.create().show();
        }


        /**
         * Shows a dialog for a new base name and renames the file in its directory. The extension
         * stays: "/d/a.jpg" with input "b" becomes "/d/b.jpg".
         */
        public void renameFile(final String path, final int position) {
            Log.d("<<<<<<<<<<<<", "renameFile");

            try {

                final Dialog renameDialog = new Dialog(activity);
                renameDialog.setContentView(R.layout.rename_file);
                // The transparent window background lets the rename_file layout draw its own
                // background. Because setCancelable(false) is set, only the two buttons close the
                // dialog.
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                renameDialog.setCancelable(false);
                Button cancelButton = renameDialog.findViewById(R.id.btn_cancel1);
                final EditText videoname = renameDialog.findViewById(R.id.inputpdfname);
                Button renameButton = renameDialog.findViewById(R.id.btn_ok1);

                renameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }

                        // The dialog is already dismissed, so a blank name ends the rename and the
                        // user has to reopen it. This return also skips the keyboard hiding at the
                        // end.
                        String pdfvalue = videoname.getText().toString();

                        if (pdfvalue.equals("")) {
                            Toast.makeText(activity, "Name cannot be blank", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            File from = new File(path);
                            // The extension is taken from the last '.' onward, dot included, and
                            // the directory through the last '/'.
                            File to = new File(path.substring(0, path.lastIndexOf("/") + 1) + pdfvalue + path.substring(path.lastIndexOf(".")));

                            // An existing target is refused rather than overwritten. If renameTo
                            // returns false, the list is left as it was.
                            if (to.exists()) {
                                Toast.makeText(activity, "File name already exists", Toast.LENGTH_LONG).show();
                            } else if (from.renameTo(to)) {
                                // Only the stored name and path change; size, date and duration
                                // stay as read at scan time.
                                filesList.get(position).setAudio_name(to.getName());
                                filesList.get(position).setAudio_path(to.getPath());
                                notifyDataSetChanged();
                                Toast.makeText(activity, "Rename Sucessfully..", Toast.LENGTH_LONG).show();

                                // nextInt(2) returns 0 or 1, so the interstitial is requested on
                                // about half of successful renames.
                                Random rd = new Random();
                                int randomNumber = rd.nextInt(2);
                                Log.d("r---", "randome - " + randomNumber);
                                if (randomNumber == 1) {
                                    Adsclassforall.displayAdmobInterAd(activity);
                                }

                                try {
                                    // Asks the media scanner to index the new path; any failure is
                                    // only printed.
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity, "File can't be renamed.", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Runs after a success, a duplicate name or a failed rename, but not after
                        // the blank-name return.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(videoname.getWindowToken(), 0);
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                    }
                });

                renameDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void shareFile(String path) {
            File shareFile = new File(path);

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("*/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Above API 23 a FileProvider content URI under the app's authority is sent, because
            // exposing file URIs to other apps fails from Android N on. Older versions send the
            // file URI directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri apkUri = FileProvider.getUriForFile(activity, "com.garralia.videodownloader.vimate.provider", shareFile);
                i.putExtra(Intent.EXTRA_STREAM, apkUri);
            } else {
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            }

            try {
                activity.startActivity(Intent.createChooser(i, "Share File "));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();
            }
        }

        private void Properties_Dialog(String path, browser_ImageData object_songs, final int position, String filename, String file_size, String last_modife_date, String file_duration) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_details, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setView(inflate);
            builder.setCancelable(false);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvName = inflate.findViewById(R.id.tv_name);
            TextView tvLocation = inflate.findViewById(R.id.tv_location);
            TextView tvSize = inflate.findViewById(R.id.tv_size);
            TextView tvDate = inflate.findViewById(R.id.tv_date);
            TextView tvLength = inflate.findViewById(R.id.tv_length);

            // The length row is hidden for images, although tvLength is still filled below.
            LinearLayout layout = inflate.findViewById(R.id.length);
            layout.setVisibility(View.GONE);

            tvSize.setText(file_size);
            tvTitle.setText(filename);
            tvName.setText(filename);
            tvLocation.setText(path);
            tvDate.setText(last_modife_date);
            tvLength.setText(file_duration);

            // The OK listener is empty because AlertDialog closes itself on a button press. With
            // cancel disabled, OK is the only way out.
            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            AlertDialog create = builder.create();
            create.setCanceledOnTouchOutside(false);
            create.show();
            // getButton returns null until the dialog is shown, so this must come after show().
            Button button = create.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        public void removeitem(final int childPosition, String path) {
            // Only asks for confirmation here; the file is touched only when Ok is pressed.
            final File deletefile = new File(path);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete");

            builder.setMessage("Are you sure you want to delete " + deletefile.getName() + " ?").setCancelable(false).setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The row is removed and the list redrawn only once the file is gone.
                            if (!deletefile.delete()) {
                                Toast.makeText(activity, "File can't be deleted.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // childPosition is the row index captured at bind time. Removing it
                            // shifts later rows up, and the full redraw rebinds them with their
                            // new positions.
                            filesList.remove(childPosition);
                            notifyDataSetChanged();
                            Toast.makeText(activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                            // Same one-in-two interstitial chance as after a rename.
                            Random rd = new Random();
                            int randomNumber = rd.nextInt(2);
                            Log.d("r---", "randome - "+randomNumber);
                            if (randomNumber==1) {
                                Adsclassforall.displayAdmobInterAd(activity);
                            }
                        }
                    }).setNegativeButton("Cancle",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // "Cancle" closes the dialog without touching the file.
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
