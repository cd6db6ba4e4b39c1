/*
 * Stand-in for Rong IMKit's IPluginModule (IM SDK, not served): a button of the input bar's plug-in
 * row (picture, card...).
 */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension, int index);

    /** Results of activities the plug-in started from the conversation fragment. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
