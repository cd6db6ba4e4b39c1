/*
 * Stand-in for Rong IMKit's UnReadMessageManager (IM SDK, not served): watchers of the unread count.
 */
package io.rong.imkit.manager;

public class UnReadMessageManager {
    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }
}
