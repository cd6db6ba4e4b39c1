/*
 * Detects the soft keyboard on every global layout pass by comparing the root view's height with
 * its visible window frame. The constructor registers the listener on the view tree, and
 * keyboardShown remembers the last reported state. Registered listeners hear only changes from
 * hidden to shown or back.
 */
package com.milanix.app.union.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘View.
 *
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public interface KeyboardListener {

    public void onKeyboardShown(int keyboardSize);

    public void onKeyboardHidden();
  }

  private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();

  private final View rootView;

  /**
   * The starting value comes from the constructor. Pass true when the keyboard is already up, or
   * the first layout pass will report it as newly shown.
   */
  private boolean keyboardShown;

  public KeyboardVisibilityListener(View rootView) {
    this(rootView, false);
  }

  public KeyboardVisibilityListener(View rootView, boolean isShown) {
    this.rootView = rootView;
    keyboardShown = isShown;
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  private void notifyKeyboardHidden() {
    for (KeyboardListener listener : listeners) {
      if(listener!=null){
        listener.onKeyboardHidden();
      }
    }
  }

  private void notifyKeyboardShown(int height) {
    for (KeyboardListener listener : listeners) {
      if(listener!=null){
        listener.onKeyboardShown(height);
      }
    }
  }

  public void addListener(KeyboardListener listener) {
    listeners.add(listener);
  }

  @Override
  public void onGlobalLayout() {
    final Rect r = new Rect();
    rootView.getWindowVisibleDisplayFrame(r);

    final int screenHeight = rootView.getRootView().getHeight();

    // r.bottom is the position above soft keypad or device button.
    // if keypad is shown, the r.bottom is smaller than that before.
    int keypadHeight = screenHeight - (r.bottom - r.top);
    // Example: a screen of 2000 with frame top 50 and bottom 1100 gives 2000 - 1050 = 950, which
    // is above 500, so the keyboard counts as shown. A value of exactly 500 changes nothing in
    // either state.
    if (!keyboardShown && keypadHeight > 500) {
      keyboardShown = true;
      notifyKeyboardShown(keypadHeight);
    } else if (keyboardShown && keypadHeight < 500) {
      keyboardShown = false;
      notifyKeyboardHidden();
    }
  }
}
