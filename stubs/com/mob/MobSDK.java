/*
 * Stand-in for MobSDK (Mob's SDK core, not served): the privacy-policy grant is submitted to Mob's
 * server in the real SDK; here there is no server, so the submission only completes to the callback.
 */
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
