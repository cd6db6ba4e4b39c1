/*
 * Callback fired per photo toggle with its path, id, checked state and running total.
 */
package com.milanix.epwk_lib.listener;

public interface AlbumCheckListener {
    void onPhotoSelected(String path, int id, boolean isChecked, int total);
}
