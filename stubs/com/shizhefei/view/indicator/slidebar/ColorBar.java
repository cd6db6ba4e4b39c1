// Stands for com.shizhefei.view.indicator.slidebar.ColorBar of shizhefei's ViewPagerIndicator: a
// plain coloured bar under the selected tab, of a set height and of the tab's width unless a
// width is set.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    private final View view;
    private int color;
    private int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.height = height;
        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        view.setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width == 0 ? tabWidth : width;
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
