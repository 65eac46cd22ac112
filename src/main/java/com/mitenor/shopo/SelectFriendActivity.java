/*
 * Lets the user pick a friend from the locally stored friends list and opens a one-to-one chat
 * with them. initializeChatListItem copies every friend into a master list and into a second list
 * that the adapter displays. The search box refills that second list with friends whose name or
 * phone number starts with the typed text, and clearing the text restores everyone. Tapping a row
 * reads the friend from the displayed list: a blocked friend gets a notice dialog, and any other
 * friend's details go as extras to a new chat screen. After that, the screen held in
 * MoreChatOneToOneChatActivity.oneToOneChatActivity and this activity are both finished.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.adapters.SelectFriendListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends Activity implements View.OnClickListener{
	ListView moreChatFriendsList;
	RelativeLayout moreChatHeaderBackArrowParrent,moreChatSearchIconParrent,cancelButtonTextParrent,okButtonTextParrent;
	TextView moreChatHeaderBackText,moreChatHeaderText;
	EditText moreChatSearchEdit;
	ImageView moreChatSearchIcon;

	/*friends details which to bind*/
	MoreChatFriendsListDataSource moreChatFriendsListDataSource;
	/**
	 * Master copy of every loaded friend. The search filter reads it but never changes it after
	 * loading.
	 */
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemArrayList;
	/**
	 * The list the adapter shows and the one that item positions index into. Filtering clears and
	 * refills it in place.
	 */
	ArrayList<MoreChatFriendsListItemBean> searchFriendsListItemArrayList;
	List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	SelectFriendListAdapter selectFriendListAdapter;

	/*typefaces for fonts*/
	Typeface typefaceBold;
	Typeface typefaceRegular;
	/**
	 * Notice dialog built once during initialization and reused for every blocked friend; its
	 * cancel button is routed to onClick.
	 */
	Dialog confirmNoDialog;

	/*true while the search box is hidden*/
	boolean searchdBoolean = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_fends_list_layout);
		/*hide default action bar*/
		getActionBar().hide();
		// Initialization must come first, because moreChatFunctionalities uses the list view and
		// search box found there.
		moreChatInitialization();
		moreChatFunctionalities();		
	}

	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);

		moreChatHeaderBackArrowParrent =  (RelativeLayout) findViewById(R.id.moreChatHeaderBackArrowParrentId);
		moreChatSearchIconParrent = (RelativeLayout) findViewById(R.id.moreChatSearchIconParrentId);
		moreChatHeaderBackArrowParrent.setOnClickListener(this);
		moreChatSearchIconParrent.setOnClickListener(this);

		moreChatHeaderBackText = (TextView) findViewById(R.id.moreChatHeaderBackTextId);
		moreChatHeaderText = (TextView) findViewById(R.id.moreChatHeaderTextId);
		moreChatSearchEdit = (EditText) findViewById(R.id.moreChatSearchEditId);
		moreChatSearchIcon = (ImageView) findViewById(R.id.moreChatSearchIconId);
		moreChatFriendsList =(ListView) findViewById(R.id.moreChatFriendsListId);

		moreChatHeaderBackText.setTypeface(typefaceBold);
		moreChatHeaderText.setTypeface(typefaceBold);
		moreChatSearchEdit.setTypeface(typefaceRegular);

		confirmNoDialog = MorechatDialog.blockAlertDialog(this);
		
		cancelButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.cancelButtonParrentId);
		cancelButtonTextParrent.setOnClickListener(this);
		
		
		((TextView)confirmNoDialog.findViewById(R.id.cancelButtonTextId)).setTypeface(typefaceBold);
		((TextView)confirmNoDialog.findViewById(R.id.noticeTextId)).setTypeface(typefaceBold); 

		// Starts with the search box hidden, which matches searchdBoolean's initial value of true.
		hideSearchBox();
	}
	private void moreChatFunctionalities() {
		moreChatFriendsListDataSource	 = new MoreChatFriendsListDataSource(getApplicationContext());
		chatFriendsListItemArrayList	 = new ArrayList<MoreChatFriendsListItemBean>();
		searchFriendsListItemArrayList	 = new ArrayList<MoreChatFriendsListItemBean>();
		initializeChatListItem();
		moreChatFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View clickedItem, int position, long id) {
				// position indexes the filtered list, because that is the list the adapter was
				// built on.
				moveToOneToOneChat(position);
			}
		});

		moreChatSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Matching is a case-insensitive prefix test. Text "jo" matches the name "John",
				// since its first two characters "Jo" equal "jo" ignoring case. A name shorter
				// than the text, such as "J", is skipped. Friends with a blank name are matched on
				// phone number the same way.
				String text = moreChatSearchEdit.getText().toString();
				int textlength = text.length();
				searchFriendsListItemArrayList.clear();
				
				if(textlength>0){
					for (int i = 0; i < chatFriendsListItemArrayList.size(); i++) {
						String playerName = chatFriendsListItemArrayList.get(i).getFriendName();
						if(playerName.trim().length() > 0){
							if (textlength <= playerName.length()) {
								if(text.equalsIgnoreCase((String) playerName.subSequence(0, textlength))){
									searchFriendsListItemArrayList.add(chatFriendsListItemArrayList.get(i));
								}
							}
						} else {
							String playerNumber = chatFriendsListItemArrayList.get(i).getFriendsPhoneNumber();
							if(textlength <= playerNumber.length()){
								if(text.equalsIgnoreCase((String) playerNumber.subSequence(0, textlength))){
									searchFriendsListItemArrayList.add(chatFriendsListItemArrayList.get(i));
								}
							}
						}
					}
				}

				// The adapter is null when no friends were loaded, hence the checks before
				// notifying it.
				if(searchFriendsListItemArrayList.size() > 0){
					moreChatFriendsList.setVisibility(View.VISIBLE);
					if(selectFriendListAdapter != null){
						selectFriendListAdapter.notifyDataSetChanged();
					}
				}else if(text.length() > 0){
					if(searchFriendsListItemArrayList.size() == 0){
						moreChatFriendsList.setVisibility(View.GONE);
					}
				}else if(text.length() <= 0){
					moreChatFriendsList.setVisibility(View.VISIBLE);
					
					/*empty search restores the full list*/
					for (int i = 0; i < chatFriendsListItemArrayList.size(); i++) {
						searchFriendsListItemArrayList.add(chatFriendsListItemArrayList.get(i));
					}
					if(selectFriendListAdapter != null){
						selectFriendListAdapter.notifyDataSetChanged();
					}
					searchdBoolean = true;
					hideSearchBox();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

}

	/**
	 * Records the friend's user id in global state before the block check, so it is set even when
	 * the chat does not open.
	 */
	private void moveToOneToOneChat(int position) {
		MoreChatGlobalStates.chatUserId = searchFriendsListItemArrayList.get(position).getFriendsUserId();
		String isBlocked = searchFriendsListItemArrayList.get(position).getFriendBlocked(); 
	 // Only the string "1" counts as blocked; null or any other value opens the chat.
	 if(isBlocked!=null&&isBlocked.equals("1")){
			confirmNoDialog.show();
		}else{
			try {
				Intent moreChatScreenIntent = new Intent(getApplicationContext(), MoreChatOneToOneChatActivity.class);
				String frendsName = searchFriendsListItemArrayList.get(position).getFriendName();
				String frendsNo = searchFriendsListItemArrayList.get(position).getFriendsPhoneNumber();
				// A friend with no name, or only blanks, is passed to the chat screen under their
				// phone number.
				if(frendsName == null || frendsName.trim().length() == 0 ){
					frendsName = frendsNo;
				}
				moreChatScreenIntent.putExtra("frendsName", 	frendsName);
				moreChatScreenIntent.putExtra("frendsNo",  		frendsNo);
				moreChatScreenIntent.putExtra("countryCode",  	searchFriendsListItemArrayList.get(position).getFriendsCountryCode());
				moreChatScreenIntent.putExtra("backText",  		"Chat");
				moreChatScreenIntent.putExtra("chatType",  		searchFriendsListItemArrayList.get(position).getFriendsChatType());
				// The stored icon path is appended to the server path to form the picture URL.
				moreChatScreenIntent.putExtra("friendProfilePicUrl",  GlobalConst.SERVER_PATH + searchFriendsListItemArrayList.get(position).getFriendsPicIconUrl());
				moreChatScreenIntent.putExtra("contactsRoomId",  	searchFriendsListItemArrayList.get(position).getFriendsRoomId());
				moreChatScreenIntent.putExtra("contactsFromLanguage",  	searchFriendsListItemArrayList.get(position).getFriendsChatMessageFromLanguage());
				moreChatScreenIntent.putExtra("contactsToLanguage",  		searchFriendsListItemArrayList.get(position).getFriendsChatMessageToLanguage());
                
 
				// Copies the selected chat entries from the global map into the global list before
				// clearing the map. Swapping these two lines would leave the list empty.
				MoreChatGlobalStates.chatListItemSelected = new ArrayList<>(MoreChatGlobalStates.chatDetailsItemSelected.values());  
				MoreChatGlobalStates.chatDetailsItemSelected.clear();
                 
				// Finishes the chat screen held in that static field, then starts the new one and
				// closes this picker. An exception at any step in the try block is logged and
				// skips every step after it.
				MoreChatOneToOneChatActivity.oneToOneChatActivity.finish();
				startActivity(moreChatScreenIntent);
				finish();
			} catch (Exception e) {
				Log.d("Error...>>>>>",""+e);
			}
		}
	}

	/**
	 * Opens the data source, runs the single query and closes it again. Only a non-empty result
	 * refills both lists. The adapter is created only when the displayed list has entries, so with
	 * no friends the list view has no adapter.
	 */
	private void initializeChatListItem() {
		moreChatFriendsListDataSource.open();
		chatFriendsListItemBeans = moreChatFriendsListDataSource.getAllFriends();
		moreChatFriendsListDataSource.close(); 
		int size = chatFriendsListItemBeans.size();
		if(size > 0){
			chatFriendsListItemArrayList.clear();
			for(int i = 0;i < size;i++ ){
				chatFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));
			}
			searchFriendsListItemArrayList.clear();
			for(int i=0;i<size;i++){
				searchFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));
			}
		}
		if(searchFriendsListItemArrayList != null && searchFriendsListItemArrayList.size() > 0 ){
			selectFriendListAdapter = new SelectFriendListAdapter(this,searchFriendsListItemArrayList);
			moreChatFriendsList.setAdapter(selectFriendListAdapter);
		}
	}

	/**
	 * Swaps the icon for the edit field, focuses it and asks for the soft keyboard.
	 */
	private void showSearchBox() {
		moreChatSearchIcon.setVisibility(View.GONE);
		moreChatSearchEdit.setVisibility(View.VISIBLE);
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(moreChatSearchEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Reverses showSearchBox. Hiding through the icon leaves the typed text and the current filter
	 * in place.
	 */
	private void hideSearchBox() {
		moreChatSearchIcon.setVisibility(View.VISIBLE);
		moreChatSearchEdit.setVisibility(View.GONE);
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(moreChatSearchEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.moreChatHeaderBackArrowParrentId:
			finish();
			break;
			case R.id.cancelButtonParrentId:
			confirmNoDialog.dismiss();
			break;

		// searchdBoolean being true means the box is hidden, so each tap flips the flag and shows
		// or hides the box to match.
		case R.id.moreChatSearchIconParrentId:
			if(searchdBoolean){
				searchdBoolean = false;
				showSearchBox();
			}else{
				searchdBoolean = true;
				hideSearchBox();
			}
			break;
		default:
			break;

        }
	}

}
