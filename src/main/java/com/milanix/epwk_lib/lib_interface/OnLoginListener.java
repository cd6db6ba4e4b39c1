/*
 * Single callback, OnLogin, that takes no arguments and returns nothing.
 */
package com.milanix.epwk_lib.lib_interface;

public interface OnLoginListener {

    public void OnLogin();

}
