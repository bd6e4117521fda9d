/*
 * Shows a list of strings, one per row, each row with a delete icon. Taps on a row and taps on its
 * delete icon go to a single listener, together with the position that row was bound with. The
 * listener is optional: both click handlers do nothing while it is null. removeItem takes an entry
 * out of the shared list and rebinds every row, which also refreshes the positions the handlers
 * captured.
 */
package com.norvotor.activity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.browser.wecriptbrowser.R;

public class OpenTabsAdapter extends RecyclerView.Adapter<OpenTabsAdapter.OpenTabViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so removeItem also shortens the caller's list.
     */
    List<String> browserNames;
    public OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public OpenTabsAdapter(Context context, List<String> browserNames) {
        this.mContext = context;
        this.browserNames = browserNames;
    }

    /**
     * notifyDataSetChanged rebinds every row, so after the later entries shift down each row's
     * captured position matches its new index again. A position outside 0..size-1 throws from
     * List.remove.
     */
    public void removeItem(int position){
        browserNames.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public OpenTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.opne_tabs_item, parent, false);

        return new OpenTabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OpenTabViewHolder holder, final int position) {

        holder.txtBrowser.setText(browserNames.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewItemClickListener != null){
                    onRecyclerViewItemClickListener.onItemClick(position,view);
                }
            }
        });

        // The delete icon has its own listener, so a tap on it reports onItemDelete and not the
        // row's onItemClick.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewItemClickListener != null){
                    onRecyclerViewItemClickListener.onItemDelete(position,view);
                }
            }
        });

    }


    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public int getItemCount() {
        return browserNames.size();
    }

    public class OpenTabViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBrowser;
        public ImageView imgDelete;

        public OpenTabViewHolder(View itemView) {
            super(itemView);
            txtBrowser = itemView.findViewById(R.id.txtBrowser);
            imgDelete = itemView.findViewById(R.id.deleteTab);
        }
    }

    /**
     * Both methods receive the position the row was bound with and the view that was tapped.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position, View view);
        void onItemDelete(int position, View view);
    }
}
