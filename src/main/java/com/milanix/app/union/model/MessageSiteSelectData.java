package com.milanix.app.union.model;
/**
 * One message of a site-message conversation in the selection list of a report (isChoose 1: chosen):
 * the same fields as a message of the conversation.
 */
public class MessageSiteSelectData extends MessageSiteData {
}
