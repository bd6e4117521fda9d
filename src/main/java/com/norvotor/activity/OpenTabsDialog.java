/*
 * A fragment that lists the browser's open tabs and lets the user switch to, close or dismiss
 * them. onCreateView copies TabManager.VIEW into a list for OpenTabsAdapter, registers itself for
 * item clicks and deletes, wires the close icon and applies the night-mode colour filter.
 * Selecting a tab or pressing close informs the host activity, which must implement
 * OnArticleSelectedListener, and then removes the fragment found under the tag "Open Tags".
 * Deleting a tab first moves the current tab to a neighbour, then removes the old one from
 * TabManager and from the adapter, and always reports the deletion to the host.
 */
package com.norvotor.activity;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotor.activity.adapters.OpenTabsAdapter;
import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.interfaces.OnArticleSelectedListener;
import com.norvotor.activity.utils.PreferenceUtils;
import com.norvotor.activity.view.WecriptView;

import java.util.ArrayList;
import java.util.List;

import org.browser.wecriptbrowser.R;

/**
 * Handles adapter item events and its own close icon in one class.
 */
public class OpenTabsDialog extends Fragment implements OpenTabsAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    RecyclerView recyclerView;
    OpenTabsAdapter adapter;
    OnArticleSelectedListener listener;
    TextView txtOpenTabs;
    ImageView imgClose;

    public OpenTabsDialog() {
        // required no argument constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_tabs, container,
                false);

        // The cast throws ClassCastException unless the host activity implements
        // OnArticleSelectedListener.
        listener = (OnArticleSelectedListener) getActivity();

        recyclerView = view.findViewById(R.id.openTabs);
        txtOpenTabs = view.findViewById(R.id.txtOpenTabs);
        imgClose = view.findViewById(R.id.imgExitOpenTag);
        List<String> strTab = new ArrayList<>();

        // Takes a snapshot of the tab entries at creation time; later changes reach the list only
        // through adapter.removeItem.
        for(int i=0; i<TabManager.VIEW.size(); i++) {
            strTab.add(TabManager.VIEW.get(i));
        }
        adapter = new OpenTabsAdapter(getActivity(), strTab);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // Nested scrolling is off so the list scrolls on its own rather than passing scroll to a
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        imgClose.setOnClickListener(this);


        PreferenceUtils pUtls = new PreferenceUtils(getContext());
        Paint p = new Paint();
        // In night mode each channel becomes 255 minus its value, alpha kept, on this view and on
        // the current tab.
        if (pUtls.getNightModeEnabled()) {

            float[] colorMatrix_Negative = {
                    -1.0f, 0, 0, 0, 255, //red
                    0, -1.0f, 0, 0, 255, //green
                    0, 0, -1.0f, 0, 255, //blue
                    0, 0, 0, 1.0f, 0 //alpha

            };

            ColorMatrixColorFilter ColorFilter_Negative = new ColorMatrixColorFilter(colorMatrix_Negative);
            p.setColorFilter(ColorFilter_Negative);

            view.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
        } else {
            p.setColorFilter(null);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, p);

            TabManager.getCurrentTab().setLayerType(View.LAYER_TYPE_HARDWARE, p);
        }

        return view;
    }

    @Override
    public void onItemClick(int p, View v) {
        // After the host switches tabs, the fragment removes itself; the lookup only works if it
        // was added with the tag "Open Tags".
        listener.onArticleSelected(p);
        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        Fragment tabsFragment=fragmentManager.findFragmentByTag("Open Tags");
        if(tabsFragment!=null){
            fragmentManager.beginTransaction().remove(tabsFragment).commit();
        }
    }

    @Override
    public void onItemDelete(int p, View v) {
        // Removes nothing when only one tab is open, so the browser always keeps at least one.
        if(TabManager.getList().size()>1)
        {
            // Deleting the first tab makes the next one current; deleting any other makes the one
            // before it current. With tabs A, B, C, deleting index 2 leaves B current, and
            // deleting index 0 leaves B current.
            if(p==0)
            {
                WecriptView old= TabManager.getList().get(0);
                TabManager.setCurrentTab(TabManager.getList().get(1));
                // The current tab is changed before the old one is removed, so the removed view is
                // never left as current.
                TabManager.removeTab(old);
                TabManager.updateTabView();
            }
            else
            {
                WecriptView old= TabManager.getList().get(p);
                TabManager.setCurrentTab(TabManager.getList().get(p-1));
                TabManager.removeTab(old);
                TabManager.updateTabView();
            }
            // Keeps the visible list in step with TabManager by dropping the same position.
            adapter.removeItem(p);
        }
        // The host is told about the deletion even when the single remaining tab was kept.
        listener.onArticleDeleted(p);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imgExitOpenTag:
                // The host is notified first, then the fragment under the tag "Open Tags" is
                // removed if present.
                listener.onOpenTabClosed();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                Fragment tabsFragment=fragmentManager.findFragmentByTag("Open Tags");
                if(tabsFragment!=null){
                    fragmentManager.beginTransaction().remove(tabsFragment).commit();
                }
                break;
        }
    }
}
