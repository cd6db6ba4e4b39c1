// Stands for org.litepal.LitePalApplication of LitePal (guolindev/LitePal), which no registry
// serves: keeps the application context the ORM opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called");
        }
        return sContext;
    }
}
