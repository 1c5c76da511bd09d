/*
 * Lets a view holder change its look during a drag and afterwards.
 */
package com.bribelor.postmake.Interfaces;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
