/*
 * Click callback that passes the item's position index and its workId string.
 */
package com.milanix.epwk_lib.listener;

public interface OnEmployItemClickListener {

    void onEmployItemClick(int idx, String workId);

}
