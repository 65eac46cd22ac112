/*
 * Draws one ring per ViewPager page and a filled dot that slides from page to page as the pager
 * scrolls. setViewPager registers this view as the pager's page-change listener and reads the
 * current page. onPageScrolled and onPageSelected then update mCurrentPage and mPageOffset,
 * redraw, and pass each event on to the optional mListener. setCurrentItem throws until a pager is
 * bound. The page count is read from the pager's adapter at every measure and draw, so
 * notifyDataSetChanged only has to request both again.
 */
package com.mitenor.shopoclick.circleIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager: one ring per page, the current page filled. The dots follow
 * the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * mRadius is in pixels. The constructor sets 3dp, for example 9px at density 3, and setRadius
	 * also takes pixels.
	 */
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * mCurrentPage and mPageOffset together place the filled dot: page 2 with offset 0.5 puts it
	 * halfway between the third and fourth rings.
	 */
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(Color.WHITE);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.GRAY);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
		invalidate();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so the listener is never added twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// A pager without an adapter is refused with IllegalStateException, so the adapter must be
		// set before binding.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Clamps a page left over from a larger adapter: page 5 becomes page 2 once the count
		// drops to 3.
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		// Dot centres are three radii apart. With 4 dots of radius 9, the outer centres are 81px
		// apart, and the row is centred in the padded width.
		float threeRadius = mRadius * 3;
		float dotsWidth = (count - 1) * threeRadius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f
				- dotsWidth / 2.0f;
		float cy = getPaddingTop() + mRadius + (getHeight() - getPaddingTop()
				- getPaddingBottom() - 2 * mRadius) / 2.0f;

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * threeRadius, cy, mRadius, mPaintPageFill);
		}
		// The filled dot slides between pages with the scroll offset.
		float cx = left + (mCurrentPage + mPageOffset) * threeRadius;
		canvas.drawCircle(cx, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The wanted width is count diameters plus count-1 radius-wide gaps plus one pixel: 4 dots
		// of radius 9 need 72+27+1=100px plus padding. With no pages the sum can drop below zero,
		// which Math.max catches.
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ (count - 1) * mRadius + 1);
		int wantedHeight = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(Math.max(wantedWidth, 0), widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		mPageOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

}
