/*
 * Stand-in for Rong IM's PushType (push part of the IM SDK, not served): the channel a push came by.
 */
package io.rong.push;

public enum PushType {
    RONG
}
