/*
 * Stand-in for Rong IM's TypingStatus (IM SDK, not served): the kind of message (its MessageTag
 * value) the other side is typing.
 */
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
