/*
 * Single no-argument callback, ondismiss, for reacting when the caller reports a dismissal.
 */
package com.milanix.epwk_lib.listener;

public interface OnDisMiss {

    public void ondismiss();

}
