/*
 * Shows contacts as rows with a picture, a name (or the phone number when the name is blank) and a
 * status (or a default string). It also maps side-bar letters to list positions through
 * SectionIndexer. getView fills each row from the bean at its position and loads the picture from
 * the server path plus the bean's relative URL through a shared ImageLoader. getPositionForSection
 * scans the list from the top, converts each usable name with SpellUtil and compares the
 * upper-cased first character with the requested section. The mSectionName and mFirstSpell fields
 * carry data between that scan and the inner Runnable.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.fanos.morechat.core.spell.SpellUtil;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;

public class GroupChatContactListAdapter extends BaseAdapter implements SectionIndexer {
	
    Context moreChatContext;
    Activity moreChatActivity;
    ArrayList<MoreChatFriendsListItemBean> chatContactListItemArrayList;
    /**
     * Static, so every instance shares it; each new adapter replaces it with a loader built on its
     * own application context.
     */
    static ImageLoader imageLoader;
	/**
	 * These static strings are scratch values overwritten on each getView call, so they only ever
	 * hold the row bound most recently.
	 */
	static String picIconUrl = null;
	static String friendName = null;
	static String friendNumber = null;
	static String friendsStatus = null;
	static String imgUrl;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	
	/************** Start Section Indexer Code ******************/
	String mSectionName = ""; // Name currently being checked for its section letter
	/**
	 * Set by ConverterToFirstSpellThread from mSectionName and read right after its run() returns.
	 */
	String mFirstSpell;
	/************** End Section Indexer Code ******************/

	public GroupChatContactListAdapter(Activity moreChatActivity, ArrayList<MoreChatFriendsListItemBean> chatContactItems) {
		// Inflation and image loading use the application context, while the activity is kept for
		// reading string resources.
		moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.chatContactListItemArrayList = chatContactItems;
		this.typefaceBold=TypeFaceUtil.createTypefaceBold(moreChatActivity);
		this.typefaceRegular=TypeFaceUtil.createTypefaceRegular(moreChatActivity);
		imageLoader = new ImageLoader(moreChatContext);	
	}

	@Override
	public int getCount() {
		return chatContactListItemArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatContactListItemArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * With one view type per position, the list only hands back a recycled view that was built for
	 * the same position, so each row keeps its own view.
	 */
	@Override
	public int getViewTypeCount() {
		return chatContactListItemArrayList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	static class ViewHolderItem {
		TextView moreChatFriendName;
		TextView moreChatFriendStatus;
		ImageView moreChatFriendPic;
		RelativeLayout morechatContactProfileFavOptions;
		RelativeLayout morechatContactProfileDeleteOptions;
		RelativeLayout morechatContactProfileHambergOptions;
		RelativeLayout morechatContactProfileCloseOptions;
		ImageView morechatContactProfileTick;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderItem item = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) moreChatContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.groupchat_contacts_list_items_screen, null);
			item = new ViewHolderItem();
			
			item.moreChatFriendName=(TextView)convertView.findViewById(R.id.moreChatContactNameId);
			item.moreChatFriendName.setTypeface(typefaceRegular);			
			item.moreChatFriendStatus=(TextView)convertView.findViewById(R.id.moreChatContactStatusId);
			item.moreChatFriendStatus.setTypeface(typefaceRegular);
			item.moreChatFriendPic=(ImageView)convertView.findViewById(R.id.moreChatContactPicId);
			
			item.morechatContactProfileFavOptions = (RelativeLayout)convertView.findViewById(R.id.morechatContactProfileFavOptionsId);
			item.morechatContactProfileDeleteOptions = (RelativeLayout)convertView.findViewById(R.id.morechatContactProfileDeleteOptionsId);
			item.morechatContactProfileHambergOptions = (RelativeLayout)convertView.findViewById(R.id.morechatContactProfileHambergOptionsId);
			item.morechatContactProfileCloseOptions = (RelativeLayout)convertView.findViewById(R.id.morechatContactProfileCloseOptionsId);
			item.morechatContactProfileTick = (ImageView)convertView.findViewById(R.id.morechatContactProfileTickId);
			
			convertView.setTag(item);
		} else {
			item = (ViewHolderItem) convertView.getTag();
		}
		
		// Each bind copies the bean's four fields into the static scratch fields before any view
		// is set.
		friendName = chatContactListItemArrayList.get(position).getFriendName();
		friendNumber = chatContactListItemArrayList.get(position).getFriendsPhoneNumber();
		friendsStatus = chatContactListItemArrayList.get(position).getFriendsStatus();
		picIconUrl = chatContactListItemArrayList.get(position).getFriendsRandomPicUrl();		
			
		// The bean holds a relative picture path, which is appended to GlobalConst.SERVER_PATH to
		// form the URL passed to the loader.
		imgUrl = GlobalConst.SERVER_PATH+picIconUrl;
		imageLoader.DisplayImage(imgUrl,item.moreChatFriendPic);
		
		// Blank names fall back to the phone number: a name of three spaces trims to length 0, so
		// the number is shown instead.
		if(friendName!=null && friendName.trim().length()>0)
		   item.moreChatFriendName.setText(friendName);
		else
		   item.moreChatFriendName.setText(friendNumber);
		
		// A status that is null or only whitespace is replaced by the default status string
		// resource.
		if(friendsStatus!=null && friendsStatus.trim().length()>0)
		   item.moreChatFriendStatus.setText(friendsStatus);
		else
		  item.moreChatFriendStatus.setText(moreChatActivity.getResources().getString(R.string.morechat_current_dummy_status_text));	
		
		return convertView;
	}
	
	/************ Indexer Section Code Start *************************/
	@Override
	public int getPositionForSection(int section) {
		// Returns the first position whose converted name starts with the section's character, or
		// -1 when none does. Because section is an int compared with a char, it acts as a
		// character code: section 66 matches the first name whose first spell begins with 'b' or
		// 'B'.
		for (int i = 0; i < chatContactListItemArrayList.size(); i++) {
			mSectionName = 	chatContactListItemArrayList.get(i).getFriendName();
			// Names that are missing, blank or a single space have no section letter
			if(mSectionName!=null && !mSectionName.equalsIgnoreCase(" ") && mSectionName.length()!=0) {
				// run() is called directly, so the conversion happens synchronously on this thread
				// and mFirstSpell is set before the next line reads it.
				new ConverterToFirstSpellThread().run();
			    // Upper-casing the first character lets a lower-case first spell match an
			    // upper-case section code.
			    char firstChar = mFirstSpell.toUpperCase().charAt(0);
			    if (firstChar == section) {
				   return i;
			     }
			}
		}
		return -1;
	}
	
	//dummy code 
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/***
	 * Returns the side bar letters as the section labels.
	 */
	@Override
	public Object[] getSections() {
		// Each char of SideBarView.mLetter becomes a one-character String in the same order, so
		// section index i names mLetter[i].
		String[] chats = new String[SideBarView.mLetter.length];
		for (int i = 0; i < SideBarView.mLetter.length; i++) {
			chats[i] = String.valueOf(SideBarView.mLetter[i]);
		}
		return chats;
	}
	
	/**
	 * A Runnable that reads mSectionName and stores SpellUtil's conversion in mFirstSpell on the
	 * enclosing adapter; here it runs only through the direct run() call in getPositionForSection.
	 */
	class ConverterToFirstSpellThread implements Runnable {
		@Override
		public void run() {
			mFirstSpell = SpellUtil.converterToFirstSpell(mSectionName);
		}
	}
	/************ Indexer Section Code End *************************/
}
