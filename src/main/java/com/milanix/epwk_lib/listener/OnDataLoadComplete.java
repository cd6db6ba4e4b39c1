/*
 * No-argument callback, onComplete, that implementers run when notified that work has finished.
 */
package com.milanix.epwk_lib.listener;

public interface OnDataLoadComplete {

    public void onComplete();

}
