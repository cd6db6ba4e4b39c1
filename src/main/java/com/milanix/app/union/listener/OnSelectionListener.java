/*
 * Callback receiving an int position when a selection is made.
 */
package com.milanix.app.union.listener;

public interface OnSelectionListener {
    void onSelected(int pos);
}
