package com.mitenor.shopoclick.circleIndicator;

/**
 * getCount matches PagerAdapter's signature, so one method in an implementing pager adapter
 * satisfies both types.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
