/*
 * Shows a full-screen, swipeable viewer over image URLs and captions passed as Intent extras,
 * optionally opening at a given index. onCreate reads the extras, builds an AdapterImageViewer
 * from them and attaches it to the pager before choosing the start page. The previous and next
 * arrows share one click listener that moves the pager one page from its current item, and both
 * arrows are hidden when there is at most one image.
 */
package com.quaberel.morechat.imageviewer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mitenor.shopo.R;

public class ImageViewerAct extends FragmentActivity {

	ViewPager pager;
	ImageView imageNext, imagePrev;
	int click = 1;
	int currentIndex;
	String[] imageUrl, imageText, imageId;
	AdapterImageViewer adapterImageViewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.imagevieweract);

		pager = (ViewPager) findViewById(R.id.pager);
		imageNext = (ImageView) findViewById(R.id.imageNext);
		imagePrev = (ImageView) findViewById(R.id.imagePrev);

		imageNext.setOnClickListener(slideChangeListener);
		imagePrev.setOnClickListener(slideChangeListener);

		imageUrl = getIntent().getStringArrayExtra("wallUserFileURLArray");
		imageText = getIntent().getStringArrayExtra("wallUserMessageArray");
		imageId = getIntent().getStringArrayExtra("wallUserFbIdArray");
		// -1 marks a missing start index, in which case the pager stays on page 0.
		currentIndex = getIntent().getIntExtra("index", -1);

		adapterImageViewer = new AdapterImageViewer(getSupportFragmentManager(), imageUrl, imageText);
		pager.setAdapter(adapterImageViewer);

		if (currentIndex != -1)
			pager.setCurrentItem(currentIndex);

		// Reads the length directly, so the 'wallUserFileURLArray' extra must be present or this
		// line throws.
		if (imageUrl.length <= 1) {
			imageNext.setVisibility(View.GONE);
			imagePrev.setVisibility(View.GONE);
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	View.OnClickListener slideChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imagePrev:
				// On page 0 this asks for page -1; ViewPager clamps out-of-range targets to the
				// first or last page, so the arrows simply stop at the ends.
				pager.setCurrentItem(getItem(-1), true);
				break;
			case R.id.imageNext:
				pager.setCurrentItem(getItem(+1), true);
				break;

			default:
				break;
			}

		}
	};

	private int getItem(int i) {
		return pager.getCurrentItem() + i;
	}

}
