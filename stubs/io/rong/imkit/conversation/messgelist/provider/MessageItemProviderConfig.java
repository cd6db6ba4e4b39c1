/*
 * Stand-in for Rong IMKit's MessageItemProviderConfig (IM SDK, not served): how a message row is
 * drawn: inside a bubble or not, with the read state or not.
 */
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showContentBubble = true;
    public boolean showReadState = true;
}
