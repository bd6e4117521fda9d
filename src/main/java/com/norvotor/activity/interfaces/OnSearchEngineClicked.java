/*
 * A single callback that receives the clicked position and its SearchEngine.
 */
package com.norvotor.activity.interfaces;

import com.norvotor.activity.model.SearchEngine;

public interface OnSearchEngineClicked {
    void onClick(int position, SearchEngine engine);
}
