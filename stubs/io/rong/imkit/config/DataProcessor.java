/*
 * Stand-in for Rong IMKit's DataProcessor (IM SDK, not served): which conversations the conversation
 * list shows.
 */
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface DataProcessor<T> {
    /** The conversation types the list shows. */
    Conversation.ConversationType[] supportedTypes();

    /** The items to show out of those of the supported types. */
    List<T> filtered(List<T> data);

    /** Whether conversations of this type are folded into one row. */
    boolean isGathered(Conversation.ConversationType type);
}
