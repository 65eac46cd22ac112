package com.mitenor.shopoclick.Listner;

import android.widget.AbsListView;

/**
 * Scroll listener for paged lists and grids. The owner loads page 0 itself; when the user
 * scrolls to within a few items of the end, onLoadMore asks for the next page (1, 2, ...). No
 * further page is asked for until the list has grown, so a page that brings nothing ends the
 * paging.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	/** How many items before the end the next page is requested. */
	private int visibleThreshold = 5;
	/** The last page requested. */
	private int currentPage = 0;
	/** Item count when the last page was requested. */
	private int previousTotalItemCount = 0;
	/** True while a requested page has not arrived yet; page 0 is in flight at the start. */
	private boolean loading = true;

	public EndlessScrollListener() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The list was emptied or replaced: start again from page 0.
		if (totalItemCount < previousTotalItemCount) {
			currentPage = 0;
			previousTotalItemCount = totalItemCount;
			loading = totalItemCount == 0;
		}
		// The requested page has arrived.
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		if (!loading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
			currentPage++;
			loading = true;
			onLoadMore(currentPage, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Loads the given page; totalItemsCount is the number of items already shown.
	 */
	public abstract void onLoadMore(int page, int totalItemsCount);

}
