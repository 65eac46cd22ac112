/*
 * Builds a horizontal row of avatar thumbnails, one child view per AvatarsListBean added. Each
 * thumbnail loads the middle frame of the avatar's animation from a PNG in local storage. A click
 * casts the hosting context to VirtualChatActivity and reports the item's index and avatar id. The
 * bean list and the child views are kept in step by index.
 */
package com.quaberel.morechat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitenor.shopo.R;
import com.mitenor.shopo.VirtualChatActivity;
import com.quaberel.morechat.beans.AvatarsListBean;

import java.io.File;
import java.util.ArrayList;

public class VirtualChatHorizontalLayout extends LinearLayout {
	/**
	 * Kept so the anonymous click listener can assign this view's interfaceRef field.
	 */
	VirtualChatHorizontalLayout classRef = this;
	Context moreChatContext;
	ArrayList<AvatarsListBean> virtualChatArrayList = new ArrayList<AvatarsListBean>();
	ImageLoader imageLoader; 
	InterfaceVirtualResponse interfaceRef;
	/**
	 * These fields are overwritten each time a thumbnail is built, so they only hold the last
	 * item's values.
	 */
	String avatarsId;
	String avatarsName;
	String avatarsGender;
	String avatarsBaseURL;
	String avatarsAnimation;
	String avatarsCount;
	String avatarsTimestamp;
	String virtualChatAnimPicPath;
	File fileAvatar;

	public VirtualChatHorizontalLayout(Context context) {
		super(context);
		this.moreChatContext = context;
		// Each constructor creates its own ImageLoader from the context.
		imageLoader = new ImageLoader(moreChatContext);
	}

	public VirtualChatHorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.moreChatContext = context;
		imageLoader = new ImageLoader(moreChatContext);
	}

	public VirtualChatHorizontalLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.moreChatContext = context;
		imageLoader = new ImageLoader(moreChatContext);
	}

	/**
	 * Passing pos 0 clears the bean list first, so indexes start again at 0, but child views added
	 * earlier are not removed. The index given to the new view is the list size before the add:
	 * for example, after two items the third gets index 2.
	 */
	public void add(AvatarsListBean virtualChatItemBean, int pos) {
		if (pos == 0) {
			virtualChatArrayList.clear();
		}
		int i = virtualChatArrayList.size();
		virtualChatArrayList.add(virtualChatItemBean);
		addView(getEachFrndLayoutView(i));
	}

	private View getEachFrndLayoutView(final int newIndex) {
		LayoutInflater vi = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root parameters are not applied.
		View view = vi.inflate(R.layout.virtual_anim_items, null);

		RelativeLayout virtualChatHorizontalParrent = (RelativeLayout) view
				.findViewById(R.id.virtualChatHorizontalParrentId);
		ImageView virtualChatAnimPic = (ImageView) view
				.findViewById(R.id.virtualChatAnimPicId);

		avatarsId = virtualChatArrayList.get(newIndex).getAvatarsId();
		avatarsName = virtualChatArrayList.get(newIndex).getAvatarsName();
		avatarsGender = virtualChatArrayList.get(newIndex).getAvatarsGender();
		avatarsBaseURL = virtualChatArrayList.get(newIndex).getAvatarsBaseURL();
		avatarsAnimation = virtualChatArrayList.get(newIndex)
				.getAvatarsAnimation();
		avatarsCount = virtualChatArrayList.get(newIndex).getAvatarsCount();
		avatarsTimestamp = virtualChatArrayList.get(newIndex)
				.getAvatarsTimestamp();
		// avatarsCount must be a numeric string, or Integer.valueOf throws NumberFormatException;
		// integer division picks the middle frame, for example a count of "9" gives frame 4.
		int midPos = Integer.valueOf(avatarsCount);
		midPos = midPos / 2;

		virtualChatAnimPicPath = AvatarCommonUtil.createAndSaveFile(
				moreChatContext, avatarsName); // getting path with avatar name
												// appended
		virtualChatAnimPicPath = virtualChatAnimPicPath + File.separator
				+ avatarsAnimation + midPos + ".png";

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null if the file is missing or cannot be decoded, which leaves the
		// image view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(virtualChatAnimPicPath,
				options);
		virtualChatAnimPic.setImageBitmap(bitmap);

		virtualChatHorizontalParrent
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cast requires the context to be a VirtualChatActivity; any other
						// context throws ClassCastException on click.
						classRef.interfaceRef = (VirtualChatActivity) moreChatContext;
						// newIndex is captured when the view is built, so the id is read from the
						// list at click time. If the list was cleared and refilled, this index can
						// point to a different bean.
						classRef.interfaceRef.asyncFinished(newIndex,
								virtualChatArrayList.get(newIndex)
										.getAvatarsId());

					}

				}

				);

		// Returns the inner RelativeLayout rather than the inflated root, so only that subtree is
		// added to the row.
		return virtualChatHorizontalParrent;
	}

	public interface InterfaceVirtualResponse {
		public void asyncFinished(int indx, String value);
	}
}
