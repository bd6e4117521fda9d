/*
 * Feeds an AdapterView with bookmark rows built from two parallel lists, names and urls. The names
 * list decides the row count, and both lists are read at the same position. Each row shows a round
 * letter badge coloured from the name, the name itself and a shortened URL.
 */
package com.norvotor.activity.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import org.browser.wecriptbrowser.R;

public class BookAdapter extends BaseAdapter {

    ArrayList<String> urls;
    ArrayList<String> names;
    private Context mContext;

    /**
     * The lists are kept as given, not copied; urls must be at least as long as names.
     */
    public BookAdapter(Context c, ArrayList<String> names, ArrayList<String> urls) {
        mContext = c;
        this.names = names;
        this.urls = urls;
    }

    public int getCount() {
        return names.size();
    }

    public Object getItem(int position) {
        return names.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        try {
            if (grid == null) {
                // Requires mContext to be an Activity, since the cast fails for any other Context.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                grid = inflater.inflate(R.layout.bookmarkitem, null);
            }
            // Bind on every call so recycled rows show the current position's bookmark
            ImageView imageView = grid.findViewById(R.id.img2);
            TextView textView = grid.findViewById(R.id.txt2);
            TextView textView1 = grid.findViewById(R.id.txt3);
            int color = ColorGenerator.MATERIAL.getColor(names.get(position));
            // The badge uses the first character of the name, or an empty string for an empty
            // name; ColorGenerator gives the same colour for the same name.
            TextDrawable drawable = TextDrawable.builder().buildRound(names.get(position).substring(0, Math.min(names.get(position).length(), 1)), color);
            imageView.setImageDrawable(drawable);
            textView.setText(names.get(position));
            String url = urls.get(position);
            // Shows at most ten characters then "...", so a 25-character URL becomes its first ten
            // plus the dots, and a 4-character one still gets the dots.
            textView1.setText(url.substring(0, Math.min(url.length(), 10)) + "...");
        } catch (Exception e) {

        }
        // Any exception while binding is caught above, so the row comes back only as far as
        // binding got.
        return grid;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
