/*
 * Callback receiving the new checked state after a toggle changes.
 */
package com.milanix.app.union.listener;

public interface OnToggleListener {
    void onToggle(boolean isChecked);
}
