/*
 * Stand-in for Rong IMKit's MessageViewModel (IM SDK, not served): the conversation screen's state.
 * The stand-in's conversation screen has no multi-select edit mode, so back is never taken by it.
 */
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {
    /** true when the screen takes back itself (leaving edit mode); false lets the activity close. */
    public boolean onBackPressed() {
        return false;
    }

    public void quitEditMode() {
    }
}
