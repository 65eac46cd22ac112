package com.mitenor.shopo;

import android.support.v4.app.Fragment;

/**
 * Container of the shipping policy page (tag "shippingPolicy").
 */
public class BaseShippingPolicy extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new ShippingPolicy();
	}

}
