/*
 * Click listener whose onClick does nothing; subclasses override it as needed.
 */
package com.milanix.app.union.listener;

import android.view.View;

public class ViewClickListener implements View.OnClickListener{

    @Override
    public void onClick(View view) {

    }
}
