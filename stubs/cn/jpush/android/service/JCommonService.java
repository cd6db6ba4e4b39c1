/*
 * Stand-in for JPush's JCommonService (push SDK, not served): the service an app declares to keep the
 * push channel alive. With no push channel here it binds nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
