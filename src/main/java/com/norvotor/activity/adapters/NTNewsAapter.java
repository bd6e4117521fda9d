/*
 * Binds news results into RecyclerView cards showing a section, an update time, a title, an
 * abstract and, when one is available, a picture loaded by Glide. The list passed to the
 * constructor is used directly; addItems appends to it or replaces its contents. Row taps are
 * reported through the OnItemClickListener set with setOnItemClickListner.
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
import com.norvotor.activity.model.ResultsItem;
import com.norvotor.activity.utils.NewsUtil;

import java.util.List;

import org.browser.wecriptbrowser.R;

public class NTNewsAapter extends RecyclerView.Adapter<NTNewsAapter.NewsViewHolder> {

    private List<ResultsItem> listItems;
    private Context context;
    public NTNewsAapter(List<ResultsItem> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newsitem, parent, false);
        return new NewsViewHolder(v);
    }


    /**
     * Reads straight from the current list, so an out-of-range position throws as List.get does.
     */
    public ResultsItem getIemByCount(int position) {
            return listItems.get(position);
    }
    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder myHolder, final int position) {
        ResultsItem item = listItems.get(position);
        // Built afresh for each bind, so each row gets its own randomly coloured placeholder and
        // error drawable from NewsUtil.
        RequestOptions options = new RequestOptions();
        options.placeholder(NewsUtil.getRandomDrawbleColor());
        options.error(NewsUtil.getRandomDrawbleColor());
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();


        // Takes the picture from the second multimedia entry and loads it only when there are at
        // least two. With zero or one entry no request is made, so the image and progress bar keep
        // whatever state the row view already had.
        if (item.getMultimedia().size()>1){
            String url = item.getMultimedia().get(1).getUrl();

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            myHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to show the error drawable; the
                            // listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            myHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide place the drawable into imgMain with the
                            // cross-fade.
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade()).into(myHolder.imgMain);
        }
        myHolder.txtWriter.setText(item.getSection());
        // NewsUtil converts the update date into the displayed time text.
        myHolder.txtWriteTime.setText(NewsUtil.DateToTimeFormat(item.getUpdatedDate()));
        myHolder.txtTitle.setText(item.getTitle());
        myHolder.txtDescription.setText(item.getJsonMemberAbstract());

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnItemClickListner must be called before any
                // row is tapped.
                onItemClickListner.onItemClick(v, position);
            }
        });
    }

    public OnItemClickListener onItemClickListner;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListner (OnItemClickListener clickListner) {
        this.onItemClickListner = clickListner;
    }

    /**
     * With clear true the list is emptied first, so it ends up holding only mItems. With false the
     * new items are appended after the existing ones. Either way, notifyDataSetChanged then
     * rebinds all rows.
     */
    public void addItems(List<ResultsItem> mItems, Boolean clear) {
        if (clear) {
            listItems.clear();
        }
        listItems.addAll(mItems);

        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * imgWriter is looked up but not bound in this adapter.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgWriter;
        public TextView txtWriter;
        public TextView txtWriteTime;
        public TextView txtTitle;
        public TextView txtDescription;
        public ImageView imgMain;
        public ProgressBar progressBar;
        public NewsViewHolder(View v) {
            super(v);
            imgWriter = v.findViewById(R.id.imgWriterAvatar);
            txtWriter = v.findViewById(R.id.txtWriter);
            txtWriteTime = v.findViewById(R.id.txtWriteTime);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtDescription = v.findViewById(R.id.txtContent);
            imgMain = v.findViewById(R.id.imgDetailImg);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
