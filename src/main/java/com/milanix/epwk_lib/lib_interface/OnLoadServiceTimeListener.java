/*
 * Callback with two outcomes: onSuccess carrying a long time value, or onFaile.
 */
package com.milanix.epwk_lib.lib_interface;

public interface OnLoadServiceTimeListener {

    void onSuccess(long currentTime);

    void onFaile();

}
