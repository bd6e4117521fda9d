/*
 * Callbacks for clicking, sharing or deleting a stored item at a list position.
 */
package com.norvotor.activity.interfaces;

import com.norvotor.activity.database.DbItem;

public interface DownloadInterface {
    void onClicked(int position, DbItem dbItem);
    void shareItem(int position, DbItem item);
    void deleteItem(int position, DbItem item);
}
