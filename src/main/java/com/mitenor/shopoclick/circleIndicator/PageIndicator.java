/*
 * Contract for a view that follows a ViewPager: bound through setViewPager, it receives page
 * changes and can pass them on.
 */
package com.mitenor.shopoclick.circleIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
