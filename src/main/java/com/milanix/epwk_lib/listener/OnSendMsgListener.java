/*
 * Five no-argument actions, each its own callback method: onSendMsg, onCallPhone, onBaobei,
 * onWeiliao and onGotoVip.
 */
package com.milanix.epwk_lib.listener;

public interface OnSendMsgListener {

    void onSendMsg();

    void onCallPhone();

    void onBaobei();

    void onWeiliao();

    void onGotoVip();

}
