/*
 * Two no-argument callbacks, onCopyClick and onDelClick, let a caller handle copy and delete
 * choices separately.
 */
package com.milanix.epwk_lib.listener;

public interface OnDelListener {

    public void onCopyClick();

    public void onDelClick();

}
