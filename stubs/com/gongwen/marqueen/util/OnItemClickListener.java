// Stands for com.gongwen.marqueen.util.OnItemClickListener of gongwen's MarqueeView
// (SunnyMarqueeView), which no registry serves: a tap on the item a MarqueeView shows.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V view, E data, int position);
}
