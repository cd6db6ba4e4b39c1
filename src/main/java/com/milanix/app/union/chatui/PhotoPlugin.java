/*
 * Reuses the library image-picker plugin unchanged except for its icon, which is replaced with the
 * app's photo drawable.
 */
package com.milanix.app.union.chatui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.milanix.app.union.R;

import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;

public class PhotoPlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.icon_photo);
    }
}
