/*
 * Stands for the support library's Fragment (com.android.support), which ARouter's route processor
 * (arouter-compiler) looks up by name and arouter-api tests fragment routes against; on an Android
 * build Jetifier maps that name to androidx. The app itself uses androidx.fragment.app.Fragment.
 */
package android.support.v4.app;

public class Fragment {
}
