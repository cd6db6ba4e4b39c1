/*
 * Callback receiving the int position of the item that was selected.
 */
package com.milanix.app.union.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int pos);
}
