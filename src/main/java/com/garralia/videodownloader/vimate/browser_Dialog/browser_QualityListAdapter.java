package com.garralia.videodownloader.vimate.browser_Dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.videodownloader.vimate.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows one string per row and sends the tapped row's string to a
 * RecyclerCallBack. It displays the caller's list object directly, and a null list counts as zero
 * rows.
 */
public class browser_QualityListAdapter extends RecyclerView.Adapter<browser_QualityListAdapter.QualityListViewHolder> {
    private ArrayList<String> list;
    private RecyclerCallBack mCallBack;
    private String mTag;
    private Context mContext;

    public interface RecyclerCallBack {
        void onItemClicked(String item);
    }

    public browser_QualityListAdapter(Context context, ArrayList<String> arrayList, RecyclerCallBack recyclerCallBack) {
        mContext = context;
        list = arrayList;
        mCallBack = recyclerCallBack;
    }

    @NonNull
    @Override
    public QualityListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        return new QualityListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quality_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QualityListViewHolder qualityListViewHolder, int i) {
        qualityListViewHolder.tvQualityTitleItemList.setText(list.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return list != null ? list.size() : 0;
    }

    public class QualityListViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcDownloadItemList;
        TextView tvQualityTitleItemList, tvSizeItemList;

        public QualityListViewHolder(@NonNull View view) {
            super(view);
            tvQualityTitleItemList = view.findViewById(R.id.tvQualityTitleItemList);
            tvSizeItemList = view.findViewById(R.id.tvSizeItemList);
            imgIcDownloadItemList = view.findViewById(R.id.imgIcDownloadItemList);
            // Attached once when the holder is created, not on every bind. getAdapterPosition() is
            // read at tap time, so a recycled holder reports the string it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onItemClicked(list.get(getAdapterPosition()));
                }
            });
        }
    }
}
