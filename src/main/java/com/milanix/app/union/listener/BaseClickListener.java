package com.milanix.app.union.listener;

import android.view.View;

/**
 * Click listener that the adapters subclass for a row tap.
 */
public abstract class BaseClickListener implements View.OnClickListener {
}
