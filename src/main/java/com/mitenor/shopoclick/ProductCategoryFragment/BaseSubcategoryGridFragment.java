package com.mitenor.shopoclick.ProductCategoryFragment;

import android.support.v4.app.Fragment;

import com.mitenor.shopo.BaseContainerFragment;

/**
 * Container of a category's product grid (tag "subcategoryGrid"); its first screen reads the
 * "subId" and "VIEW_ALL" arguments.
 */
public class BaseSubcategoryGridFragment extends BaseContainerFragment {

	@Override
	protected Fragment getFirstFragment() {
		return new SubCategoryGridView();
	}

}
