package com.mitenor.shopoclick.ProductCategoryFragment;

import android.support.v4.app.Fragment;

import com.mitenor.shopo.BaseContainerFragment;

/**
 * Container of the sub-category landing page (tag "subcategory"); its first screen reads the
 * "ChildCategoryObject" argument.
 */
public class BaseSubcategoryFragment extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new SubCtategoryFragment();
	}

}
