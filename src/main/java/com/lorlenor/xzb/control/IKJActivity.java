/*
 * Activity contract: set the layout, initialise, and handle widget clicks.
 */
package com.lorlenor.xzb.control;

import android.view.View;

public interface IKJActivity {
    public void setRootView();

    public void initialize();

    public void widgetClick(View v);
}
