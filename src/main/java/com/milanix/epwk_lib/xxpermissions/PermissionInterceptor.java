package com.milanix.epwk_lib.xxpermissions;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The interceptor the app's permission requests pass: the library's own request, grant and
 * denial steps; the screens' callbacks tell the user what was refused.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
