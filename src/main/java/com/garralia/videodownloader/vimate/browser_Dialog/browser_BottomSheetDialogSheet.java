/*
 * Static helpers that build bottom-sheet dialogs for choosing what to download; neither builder
 * calls show(), so the caller shows the returned Dialog. The list sheet is a two-step flow.
 * createListSheet must run first: it builds the sheet, stores its views in static fields and shows
 * the loading panel. showListSheet then fills the list from those fields, or shows a failure
 * message. showSimpleSheet builds a separate, one-button sheet. Both sheets report through
 * BSCallBack: onDownloadClicked gets the chosen string, and onBsHidden runs whenever a sheet with
 * listeners set is dismissed.
 */
package com.garralia.videodownloader.vimate.browser_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;

import java.util.ArrayList;

public class browser_BottomSheetDialogSheet {

    /**
     * Static, so only one list sheet is tracked at a time; another createListSheet call replaces
     * these references.
     */
    static BottomSheetDialog bottomSheetDialog;
    static LinearLayout bottom_sheet_list, bottom_sheet_preLoad;

    static RecyclerView recyclerDownloadSheetList;
    static TextView tvTitleLayoutDownloadSheetList;

    static ProgressBar progressBar;

    static TextView progressText;

    private static Context mcontect;


    public static String mFileSize;


    public static Dialog createListSheet(Context context) {
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_download_sheet_list);
        bottom_sheet_preLoad = bottomSheetDialog.findViewById(R.id.bottom_sheet_preLoad);

        bottom_sheet_list = bottomSheetDialog.findViewById(R.id.bottom_sheet_list);

        progressBar = bottomSheetDialog.findViewById(R.id.progressBar);
        progressText = bottomSheetDialog.findViewById(R.id.progressText);
        tvTitleLayoutDownloadSheetList = bottomSheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        recyclerDownloadSheetList = bottomSheetDialog.findViewById(R.id.recyclerDownloadSheetList);

        // The sheet opens in its loading state until showListSheet fills it.
        bottom_sheet_preLoad.setVisibility(View.VISIBLE);
        bottom_sheet_list.setVisibility(View.GONE);
        return bottomSheetDialog;
    }

    public static void showListSheet(Context context, String title, ArrayList<String> arrayList, BSCallBack bSCallBack) {
        mcontect = context;
        Log.d("xxxxxxxxxxxxxxxxx", "mfilesize bottom :::   " + mFileSize);
        // On a null or empty list the loading panel stays visible with its spinner hidden and a
        // failure message. No dismiss listener is set, so onBsHidden is not called for this sheet.
        if (arrayList == null || arrayList.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText(R.string.failed_parse_url);
            return;
        }
        bottom_sheet_preLoad.setVisibility(View.GONE);
        bottom_sheet_list.setVisibility(View.VISIBLE);
        tvTitleLayoutDownloadSheetList.setText(title);
        recyclerDownloadSheetList.setLayoutManager(new LinearLayoutManager(context));
        // A tapped row dismisses the sheet before passing its string to onDownloadClicked. Because
        // the dismiss listener is set below, that dismissal also triggers onBsHidden.
        recyclerDownloadSheetList.setAdapter(new browser_QualityListAdapter(context, arrayList, new browser_QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String item) {
                bottomSheetDialog.dismiss();
                bSCallBack.onDownloadClicked(item);
            }
        }));
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                bSCallBack.onBsHidden();
            }
        });
    }

    /**
     * Uses its own local dialog instead of the static fields, so it is independent of any list
     * sheet in progress.
     */
    public static Dialog showSimpleSheet(Context context, final String title, String duration, final BSCallBack bSCallBack) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.layout_download_sheet_simple);
        TextView tvDuration = bottomSheetDialog.findViewById(R.id.tvDurationDownloadSheetList);
        TextView tvTitle = bottomSheetDialog.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        Button btnDownload = bottomSheetDialog.findViewById(R.id.imgIcDownload);

        // Shows the title with an ".mp4" suffix ("clip" becomes "clip.mp4"), but the download
        // button passes the bare title to onDownloadClicked.
        tvTitle.setText(String.format("%s.mp4", title));
        Log.d("xxxxxxxxxxxxxxxxxxxxxx", "String.format(\"%s.mp4\", new Object[]{str}) :::" + String.format("%s.mp4", title));

        Log.d("xxxxxxxxxxxxxxxxxxxxxx", "str2 :::" + duration);

        tvDuration.setText(duration);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                bSCallBack.onDownloadClicked(title);
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                bSCallBack.onBsHidden();
            }
        });
        return bottomSheetDialog;
    }

    public interface BSCallBack {
        void onBsHidden();

        void onDownloadClicked(String item);
    }
}
