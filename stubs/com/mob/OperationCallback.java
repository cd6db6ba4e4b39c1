/*
 * Stand-in for Mob's OperationCallback (Mob's SDK core, not served): the result of an SDK operation.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
