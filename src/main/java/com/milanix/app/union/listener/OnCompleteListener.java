/*
 * Callback with no arguments, fired once some operation has finished.
 */
package com.milanix.app.union.listener;

public interface OnCompleteListener {
    void onComplete();
}
