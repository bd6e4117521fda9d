/*
 * Lists search engines as rows, each with an icon, a name in a font loaded from assets, and a
 * green background on the selected engine, and lets the user pick one by tapping. A tap on an
 * unselected row clears the flag on every engine, sets it on the tapped one, saves the choice
 * through PreferenceUtils and rebinds all rows, so only that row stays highlighted. The selection
 * is stored on the SearchEngine objects in the list that was passed in, so the caller sees the
 * change.
 */
package com.norvotor.activity.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norvotor.activity.model.SearchEngine;
import com.norvotor.activity.utils.PreferenceUtils;

import java.util.List;

import org.browser.wecriptbrowser.R;

public class SearchEngineAdapter extends RecyclerView.Adapter<SearchEngineAdapter.CategoryViewHolder> {

    private List<SearchEngine> searchEngineList;
    /**
     * Loaded once in the constructor from the assets folder and reused for every row, instead of
     * being read again on each bind.
     */
    private final Typeface face;
    private Context context;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        RelativeLayout rootView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            rootView = itemView.findViewById(R.id.rootLayout);
        }
    }


    public SearchEngineAdapter(Context context, List<SearchEngine> searchEngineList) {
        this.searchEngineList = searchEngineList;
        this.context = context;
        face = Typeface.createFromAsset(context.getAssets(), "JosefinSans.ttf");
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_engine_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {

        final SearchEngine searchEngine = searchEngineList.get(position);
        // Both branches set the background, so a recycled row that was highlighted goes back to
        // transparent when it is bound to an unselected engine.
        if (searchEngine.isSelecteed()) {
            holder.rootView.setBackgroundResource(R.drawable.round_bg_green);
        }
        else{
            holder.rootView.setBackgroundResource(R.color.transparent);
        }
        Picasso.with(context).load(searchEngine.getImage()).into(holder.image);
        holder.title.setText(searchEngine.getName());
        holder.title.setTypeface(face);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the engine that is already selected changes nothing and writes no
                // preference.
                if (searchEngine.isSelecteed()){
                    return;
                }

                for (SearchEngine searchEngine1: searchEngineList){
                    searchEngine1.setSelecteed(false);
                }

                searchEngineList.get(position).setSelecteed(true);

                // Stored engine index is 1-based
                new PreferenceUtils(context).setSearchEngine(""+(1+position));
                // Rebinds every row so the old highlight is cleared and the new one is drawn. For
                // example, tapping position 2 stores "3" and leaves every other row transparent.
                notifyDataSetChanged();

            }
        });



    }

    @Override
    public int getItemCount() {
        return searchEngineList.size();
    }
}
