/*
 * Binds contact rows from a cursor and lets a side bar jump to the first contact for a letter.
 * bindView reads columns by index: 1 is the name, 3 the number, 4 the status and 5 a
 * comma-separated list of picture paths. A row with a non-null status shows the app icon and a
 * picture chosen at random from its paths. Any other row shows the number as its status and a
 * placeholder picture. getPositionForSection scans the cursor passed to the constructor, turns
 * each name into a spelling through SpellUtil and compares the first letter of that spelling.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.fanos.morechat.core.spell.SpellUtil;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.Random;

public class MoreChatContactListAdapter extends CursorAdapter implements
		SectionIndexer {
	Context moreChatContext;
	Activity moreChatActivity;
	Typeface typefaceBold, typefaceRegular;
	MoreChatContactsListDataSource dataSource;
	ImageLoader imageUrlLoader;
	static String picIconUrl = null;
	static String friendName = null;
	static String friendNumber = null;
	static String friendNumberLable = null;
	static String friendsStatus = null;
	static String imgUrl;
	static String tempPicurl;
	static String tempStatus;
	/**
	 * The constructor's cursor is kept for getPositionForSection, which moves it while scanning.
	 */
	Cursor cursor;
	/**
	 * mSectionName and mFirstSpell pass the name in and the spelling out between
	 * getPositionForSection and ConverterToFirstSpellThread.
	 */
	String mFirstSpell;
	String mSectionName = "";
	static Bitmap contactPicBitmap;
	static ImageLoader imageLoader;

	public MoreChatContactListAdapter(Activity moreChatActivity, Cursor c,
			int flags) {
		super(moreChatActivity, c, flags);
		this.moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.cursor = c;
		typefaceBold = TypeFaceUtil.createTypefaceBold(this.moreChatActivity);
		typefaceRegular = TypeFaceUtil
				.createTypefaceRegular(this.moreChatActivity);
		MoreChatContactListAdapter.imageLoader = new ImageLoader(
				this.moreChatContext);
		imageUrlLoader = new ImageLoader(this.moreChatContext);
		dataSource = new MoreChatContactsListDataSource(moreChatActivity);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView moreChatFriendName = (TextView) view
				.findViewById(R.id.moreChatContactNameId);
		moreChatFriendName.setTypeface(typefaceRegular);
		TextView moreChatFriendStatus = (TextView) view
				.findViewById(R.id.moreChatContactStatusId);
		moreChatFriendStatus.setTypeface(typefaceRegular);
		ImageView moreChatFriendPic = (ImageView) view
				.findViewById(R.id.moreChatContactPicId);
		ImageView moreChatAppIcon = (ImageView) view
				.findViewById(R.id.moreChatAppIconId);
		// Column 5 must be non-null here. "a.jpg,b.jpg" splits into two paths, while "" splits
		// into one empty path, which leads to the placeholder below.
		String arrayStr = cursor.getString(5);
		String[] stringArray = arrayStr.split(",");

		Random rand = new Random();
		int max = stringArray.length;
		int min = 0;
		// With min 0 this is nextInt(length), which gives 0 to length-1; three paths give 0, 1 or
		// 2. The pick is made again on every bind, so a row's picture can change when it is
		// rebound.
		int randomNum = rand.nextInt(max - min) + min;

		picIconUrl = stringArray[randomNum];

		friendName = cursor.getString(1);
		friendNumber = cursor.getString(3);
		friendsStatus = cursor.getString(4);
		if (friendName != null && friendName.trim().length() > 0) {
			moreChatFriendName.setText(friendName);
		} else {
			moreChatFriendName.setText(friendNumber);
		}
		// A non-null status is what marks the contact as an app user with the app icon.
		if (friendsStatus != null) {
			moreChatFriendStatus.setText(friendsStatus);
			moreChatAppIcon.setVisibility(View.VISIBLE);
			if (picIconUrl != null && picIconUrl.trim().length() > 0) {
				String imageURL = GlobalConst.SERVER_PATH + picIconUrl;
				imageUrlLoader.DisplayImage(imageURL, moreChatFriendPic);
			} else {
				// The placeholder is set after the loader call, so it replaces whatever that call
				// put into the view at once.
				imageUrlLoader.DisplayImage("", moreChatFriendPic);
				moreChatFriendPic.setImageResource(R.drawable.chat_ph_picture);
			}

		} else {
			if (friendNumber != null && friendNumber.trim().length() > 0) {
				moreChatFriendStatus.setText(friendNumber);
			} else {
				// Used when both the status and the number are missing.
				moreChatFriendStatus.setText("Unknow");
			}
			moreChatAppIcon.setVisibility(View.GONE);
			String imageURL = "";
			imageUrlLoader.DisplayImage(imageURL, moreChatFriendPic);
			moreChatFriendPic.setImageResource(R.drawable.chat_ph_picture);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) moreChatContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.morechat_contacts_list_items_screen,
				null);
		return view;
	}

	@Override
	public int getPositionForSection(int section) {
		// Rows whose name is null, a single space or empty are skipped. The result is the first
		// matching row, or -1 once every row has been checked.
		for (int i = 0; i < this.cursor.getCount(); i++) {
			if (!this.cursor.isClosed()) {
				this.cursor.moveToPosition(i);
				this.mSectionName = this.cursor.getString(1);
			}
			if (this.mSectionName == null
					|| this.mSectionName.equalsIgnoreCase(" ")
					|| this.mSectionName.length() == 0) {
				continue;
			}else{
				Runnable runnable = new ConverterToFirstSpellThread();
				// run() is called directly, not on a new thread, so mFirstSpell is set before the
				// next line reads it.
				runnable.run();
				char firstChar = this.mFirstSpell.toUpperCase().charAt(0);
				// The section is compared as a character code; for example, section 66 ('B')
				// matches the first name whose spelling begins with 'b' or 'B'.
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Sections are index letters, so the position is not used.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Each letter of the side bar becomes a one-character string, in the same order.
		String[] sections = new String[SideBarView.mLetter.length];
		for (int i = 0; i < SideBarView.mLetter.length; i++)
			sections[i] = String.valueOf(SideBarView.mLetter[i]);
		return sections;
	}

	class ConverterToFirstSpellThread implements Runnable {
		@Override
		public void run() {
			mFirstSpell = SpellUtil.converterToFirstSpell(mSectionName);
		}
	}
}
