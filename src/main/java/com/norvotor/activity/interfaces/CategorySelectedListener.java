/*
 * Callbacks that report the selection or deletion of the category at a list position.
 */
package com.norvotor.activity.interfaces;

import com.norvotor.activity.view.WecriptView;

public interface CategorySelectedListener {
    void onCategorySelected(int position, WecriptView view);
    void onCategoryDeleted(int position, WecriptView view);
}
