// Stands for com.shizhefei.view.indicator.slidebar.ScrollBar of shizhefei's ViewPagerIndicator:
// the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();
}
