/*
 * Callback that receives an item index, an int state and a media URL string.
 */
package com.milanix.epwk_lib.listener;

public interface OnMediaListener {

    public void onPlay(int idx, int state, String url);

}
