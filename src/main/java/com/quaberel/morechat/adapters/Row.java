/*
 * Declares a list row that builds its own view and reports its view type.
 */
package com.quaberel.morechat.adapters;

import android.view.View;

public interface Row {
    public View getView(View view);
    public int getViewType();
}
