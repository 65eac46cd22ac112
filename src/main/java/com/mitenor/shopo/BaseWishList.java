package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the wishlist (tag "wishlist").
 */
public class BaseWishList extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new WishListFragment();
	}

}
