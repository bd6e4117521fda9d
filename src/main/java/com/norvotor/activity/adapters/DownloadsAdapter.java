/*
 * Shows download records of one type, or all of them, in a RecyclerView. The constructor filters
 * the source list once into filteredList, and every later read, count and removal uses that list.
 * Each row gets a type icon, a formatted time and a title. Its delete, share and row taps go to an
 * optional DownloadInterface, and delete also removes the row locally.
 */
package com.norvotor.activity.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norvotor.activity.database.DbItem;
import com.norvotor.activity.interfaces.DownloadInterface;
import com.norvotor.activity.utils.AllMethods;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.CategoryViewHolder> {

    /**
     * allItems is the caller's list and is only read during filtering; filteredList is owned here
     * and holds what the rows show.
     */
    private List<DbItem> allItems, filteredList;
    private DownloadInterface downloadInterface;
    private Context context;
    private String type;

    /**
     * Same value as getItemCount, for callers that need the visible count after deletions.
     */
    public int getFilterSize(){
        return filteredList.size();
    }

    public DownloadsAdapter(Context context, List<DbItem> dataSource, String type, DownloadInterface downloadInterface) {
        this.allItems = dataSource;
        this.downloadInterface = downloadInterface;
        this.context = context;
        this.type = type;
        filteredList = new ArrayList<>();
        // "all" keeps every record; any other type keeps records whose type matches ignoring case,
        // so "Video" keeps a record typed "video". The filter is not rerun if allItems changes
        // later.
        if(type.equalsIgnoreCase("all")) {
            filteredList.addAll(allItems);
        }else {
            for(DbItem dbItem : allItems){
                if(dbItem.getType().equalsIgnoreCase(type)){
                    filteredList.add(dbItem);
                }
            }
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {

        final DbItem dbItem = filteredList.get(position);

        // Picks the icon by type, ignoring case. A type that matches none of these branches leaves
        // the view with the image it already had, which for a recycled row is an earlier row's
        // icon.
        if(dbItem.getType().equalsIgnoreCase("all")) {
            Picasso.with(context).load(R.drawable.ic_download).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("audio")) {
            Picasso.with(context).load(R.drawable.ic_audio).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("video")) {
            Picasso.with(context).load(R.drawable.ic_video).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("image")) {
            Picasso.with(context).load(R.drawable.ic_picture).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("document")) {
            Picasso.with(context).load(R.drawable.ic_file).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("apk")) {
            Picasso.with(context).load(R.drawable.ic_apk).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("archive")) {
            Picasso.with(context).load(R.drawable.ic_zip).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("webpage")) {
            Picasso.with(context).load(R.drawable.ic_web).into(holder.imageDownload);
        } else if (dbItem.getType().equalsIgnoreCase("others")) {
            Picasso.with(context).load(R.drawable.ic_folder).into(holder.imageDownload);
        }

        holder.downloadTime.setText(AllMethods.getFormattedDate(dbItem.getTIME()));
        holder.fileName.setText(dbItem.getTitle());

        // The callback gets the record before it is removed. Removal touches only filteredList,
        // and notifyDataSetChanged rebinds every row so the positions captured in these listeners
        // are refreshed.
        holder.deleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInterface != null){
                    downloadInterface.deleteItem(position, filteredList.get(position));
                }

                filteredList.remove(position);
                notifyDataSetChanged();
            }
        });

        // Share and row taps only notify the interface and leave the list unchanged.
        holder.shareFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInterface != null){
                    downloadInterface.shareItem(position, filteredList.get(position));
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInterface != null){
                    downloadInterface.onClicked(position, filteredList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }


    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageDownload, deleteFile, shareFile;
        TextView fileName, downloadTime;
        RelativeLayout rootView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageDownload = itemView.findViewById(R.id.imageDownload);
            deleteFile = itemView.findViewById(R.id.deleteFile);
            shareFile = itemView.findViewById(R.id.shareFile);
            fileName = itemView.findViewById(R.id.fileName);
            downloadTime = itemView.findViewById(R.id.downloadTime);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }
}
