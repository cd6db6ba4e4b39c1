/*
 * Two-way callback that lets the caller choose between onReLogin and onQuit.
 */
package com.milanix.epwk_lib.listener;

public interface OnReLoginListener {

    public void onReLogin();

    public void onQuit();

}
