/*
 * Behaves exactly like SideBarView. Its three constructors only pass their arguments up, so
 * drawing, touch handling and list scrolling all come from the superclass.
 */
package com.morechat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A-Z index bar of the country list. The list's adapter, MoreChatCountrySpinnerAdapter, is the
 * SectionIndexer that maps a letter to the first country starting with it.
 */
public class CountrySideBarView extends SideBarView {

	public CountrySideBarView(Context context) {
		super(context);
	}

	public CountrySideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountrySideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
