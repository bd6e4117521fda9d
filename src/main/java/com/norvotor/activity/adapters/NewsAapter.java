/*
 * Binds a list of Article objects to inflated newsitem rows in a RecyclerView. onCreateViewHolder
 * inflates a row and its holder looks up the views once, then onBindViewHolder fills them for one
 * position and loads the article image with Glide, hiding the row's progress bar when the load
 * ends either way. The adapter holds the caller's list by reference, so addItems changes that same
 * list and then redraws every row. A listener must be set through setOnItemClickListner before any
 * row is tapped, because the row click calls it without a null check.
 */
package com.norvotor.activity.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvotor.activity.model.Article;
import com.norvotor.activity.utils.NewsUtil;

import java.util.List;

import org.browser.wecriptbrowser.R;

public class NewsAapter extends RecyclerView.Adapter<NewsAapter.NewsViewHolder> {

    /**
     * Held by reference, so clearing or appending in addItems also changes the list the caller
     * passed in.
     */
    private List<Article> listItems;
    private Context context;
    /**
     * Called from every row's click handler, so it must be set before the first tap.
     */
    public OnItemClickListener onItemClickListner;



    public NewsAapter(List<Article> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newsitem, parent, false);

        return new NewsViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, final int position) {

        Article mNewsItem = listItems.get(position);

        // The placeholder shown while loading and the drawable shown on failure come from two
        // separate calls to NewsUtil.getRandomDrawbleColor. DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk. The image is center-cropped to fill imgMain.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(NewsUtil.getRandomDrawbleColor());
        requestOptions.error(NewsUtil.getRandomDrawbleColor());
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();

        Glide.with(context)
                .load(mNewsItem.getImagePath())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgMain);

        holder.txtWriter.setText(mNewsItem.getAuthor());
        // The raw write time is passed through NewsUtil.DateToTimeFormat before it is shown.
        holder.txtWriteTime.setText(NewsUtil.DateToTimeFormat(mNewsItem.getWriteTime()));
        holder.txtTitle.setText(mNewsItem.getTitle());
        holder.txtDescription.setText(mNewsItem.getDescription());



        // The position is captured at bind time. addItems rebinds all rows through
        // notifyDataSetChanged, so the captured positions are refreshed after the list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListner.onItemClick(view, position);
            }
        });



    }

    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * With clear true the current items are dropped first, so the list is replaced; with false the
     * items are appended after the existing ones. A null clear throws when it is unboxed.
     * notifyDataSetChanged then rebinds all rows in either case.
     */
    public void addItems(List<Article> items, Boolean clear){
        if (clear){
            this.listItems.clear();
        }
        this.listItems.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return listItems.size();
    }


    /**
     * Returns the article at a list index, for example the position passed to onItemClick. An
     * index outside 0..size-1 throws from List.get.
     */
    public Article getIemByCount(int pos){
        return listItems.get(pos);
    }

    /**
     * Finds each child view once per inflated row, so later binds reuse the references and do not
     * search the layout again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgWriter, imgMain;
        public TextView txtWriter, txtWriteTime, txtTitle, txtDescription;
        public ProgressBar progressBar;

        public NewsViewHolder(View itemView) {
            super(itemView);

            imgWriter = itemView.findViewById(R.id.imgWriterAvatar);
            txtWriter = itemView.findViewById(R.id.txtWriter);
            txtWriteTime = itemView.findViewById(R.id.txtWriteTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtContent);
            imgMain = itemView.findViewById(R.id.imgDetailImg);
            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }

    /**
     * Receives the tapped row view and the adapter position that row was bound with.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
