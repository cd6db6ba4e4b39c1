/*
 * Adds nothing to JPush's JCommonService, so all its behaviour comes from that base class.
 */
package com.milanix.app.union.service;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
