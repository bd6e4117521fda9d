package com.norvotor.activity.controllers;

import android.view.ViewGroup;

import com.norvotor.activity.utils.PreferenceUtils;
import com.norvotor.activity.view.WecriptView;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs of the main screen and the one it shows, which follows the saved night mode.
 */
public class TabManager {

    /**
     * The titles of the open tabs, in tab order, as the open-tabs list shows them.
     */
    public static List<String> VIEW = new ArrayList<>();

    private static List<WecriptView> tabs = new ArrayList<>();
    private static WecriptView currentTab;
    private static ViewGroup container;

    /**
     * Starts with no tabs; the current tab is shown in container.
     */
    public static void init(ViewGroup tabContainer) {
        container = tabContainer;
        tabs.clear();
        VIEW.clear();
        currentTab = null;
    }

    public static WecriptView getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(WecriptView tab) {
        if (currentTab != null) {
            currentTab.setIsCurrentTab(false);
        }
        currentTab = tab;
        tab.setIsCurrentTab(true);
        new PreferenceUtils(tab.getContext()).applyNightMode(tab);
    }

    public static List<WecriptView> getList() {
        return tabs;
    }

    public static void addTab(WecriptView tab) {
        tabs.add(tab);
        setCurrentTab(tab);
        updateTabView();
    }

    public static void removeTab(WecriptView tab) {
        tabs.remove(tab);
    }

    /**
     * Shows the current tab and refreshes VIEW.
     */
    public static void updateTabView() {
        container.removeAllViews();
        container.addView(currentTab);
        VIEW.clear();
        for (WecriptView tab : tabs) {
            VIEW.add(tab.getTitle());
        }
    }
}
