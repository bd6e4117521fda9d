/*
 * Callbacks for selecting or deleting an article at a position, plus onOpenTabClosed.
 */
package com.norvotor.activity.interfaces;

public interface OnArticleSelectedListener {

    void onArticleSelected(int position);
    void onArticleDeleted(int position);
    void onOpenTabClosed();

}
