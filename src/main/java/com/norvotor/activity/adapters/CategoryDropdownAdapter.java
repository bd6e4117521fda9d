/*
 * Lists open tabs in a RecyclerView dropdown from a list of WecriptView objects, showing a 1-based
 * number and a title for each. Row taps and close-button taps go to an optional
 * CategorySelectedListener along with the position and the tab. The adapter never changes the list
 * itself, so the listener's owner must update it and notify the adapter.
 */
package com.norvotor.activity.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotor.activity.interfaces.CategorySelectedListener;
import com.norvotor.activity.view.WecriptView;

import java.util.List;

import org.browser.wecriptbrowser.R;

public class CategoryDropdownAdapter extends RecyclerView.Adapter<CategoryDropdownAdapter.CategoryViewHolder> {

    private List<WecriptView> categories;
    private CategorySelectedListener categorySelectedListener;

    /**
     * The list is held by reference, so changes made by the caller show after a notify call.
     */
    public CategoryDropdownAdapter(List<WecriptView> categories) {
        this.categories = categories;
    }

    /**
     * May be left null; taps are then ignored.
     */
    public void setCategorySelectedListener(CategorySelectedListener categorySelectedListener) {
        this.categorySelectedListener = categorySelectedListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        final WecriptView category = categories.get(position);
        // Positions are 0-based, so the first tab shows "1".
        holder.indexNumber.setText(""+(position + 1));
        holder.tabName.setText(category.getTitle());

        // The first row never shows a close button, so tab 0 cannot be deleted from this list.
        // Both branches are needed because a recycled row may arrive with either visibility.
        if(position == 0){
            holder.closeTab.setVisibility(View.GONE);
        }else {
            holder.closeTab.setVisibility(View.VISIBLE);
        }

        // Passes on the position captured at bind time, which matches the list only while nothing
        // has changed since the last bind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categorySelectedListener != null){
                    categorySelectedListener.onCategorySelected(position, category);
                }
            }
        });

        holder.closeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categorySelectedListener != null){
                    categorySelectedListener.onCategoryDeleted(position, category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    static class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView indexNumber, tabName;
        ImageView closeTab;
        RelativeLayout rootView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            indexNumber = itemView.findViewById(R.id.indexNumber);
            tabName = itemView.findViewById(R.id.tabName);
            closeTab = itemView.findViewById(R.id.closeTab);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }
}
