package com.milanix.epwk_lib;

import com.milanix.epwk_lib.myapplication.BaseApplication;

/** The library's own application, as the app's WkApplication extends it. */
public class LibTestApp extends BaseApplication {
}
