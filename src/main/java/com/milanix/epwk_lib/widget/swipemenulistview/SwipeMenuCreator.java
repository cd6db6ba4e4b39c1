package com.milanix.epwk_lib.widget.swipemenulistview;

/**
 * Fills the swipe menu of a row (called once per row view).
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
