package com.milanix.epwk_lib.util;

import android.content.Context;

import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuCreator;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuItem;

/**
 * The swipe menus of the app's lists: buttons of the given background colours with texts or icons,
 * widthDp wide each. The "Different" menus depend on the row's view type.
 */
public class SwipeMenuCreatorUtile {

    /** Text buttons on every row. */
    public static SwipeMenuCreator swipeStringMenu(final Context context, final int[] bgColors, final int[] titles,
                                                   final int titleColor, final int widthDp, final int textSizeSp) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addTexts(context, menu, bgColors, titles, titleColor, widthDp, textSizeSp, titles.length);
            }
        };
    }

    /** All text buttons on rows of view type 0, only the first button on the others. */
    public static SwipeMenuCreator swipeDifferentStringMenu(final Context context, final int[] bgColors, final int[] titles,
                                                            final int titleColor, final int widthDp, final int textSizeSp) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addTexts(context, menu, bgColors, titles, titleColor, widthDp, textSizeSp,
                        menu.getViewType() == 0 ? titles.length : 1);
            }
        };
    }

    /** Text buttons on rows of view type other than 0 (pinned rows and headers are type 0 and get none). */
    public static SwipeMenuCreator swipeDifferentStringMenu2(final Context context, final int[] bgColors, final int[] titles,
                                                             final int titleColor, final int widthDp, final int textSizeSp) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() != 0) {
                    addTexts(context, menu, bgColors, titles, titleColor, widthDp, textSizeSp, titles.length);
                }
            }
        };
    }

    /** Icon buttons on every row. */
    public static SwipeMenuCreator swipeMenu(final Context context, final int[] bgColors, final int[] icons, final int widthDp) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < icons.length; i++) {
                    SwipeMenuItem item = new SwipeMenuItem(context);
                    item.setBackground(bgColors[i % bgColors.length]);
                    item.setIcon(icons[i]);
                    item.setWidth(DensityUtil.dp2px(context, widthDp));
                    menu.addMenuItem(item);
                }
            }
        };
    }

    private static void addTexts(Context context, SwipeMenu menu, int[] bgColors, int[] titles, int titleColor,
                                 int widthDp, int textSizeSp, int count) {
        for (int i = 0; i < count && i < titles.length; i++) {
            SwipeMenuItem item = new SwipeMenuItem(context);
            item.setBackground(bgColors[i % bgColors.length]);
            item.setTitle(titles[i]);
            item.setTitleColor(context.getResources().getColor(titleColor));
            item.setTitleSize(textSizeSp);
            item.setWidth(DensityUtil.dp2px(context, widthDp));
            menu.addMenuItem(item);
        }
    }
}
