/*
 * Shows the user's favourite friends in a swipe list and opens a one-to-one chat when a row is
 * tapped. onCreateView first wires views and dialogs, then loads the favourites; the loading step
 * needs the list view and header views found by the wiring step. Favourites are read from
 * MoreChatProfileActivity's data source into that activity's static
 * searchFavFriendsListItemArrayList. The adapter and the tap listener both index into that shared
 * list. An edit dialog routes its option rows to onClick, where one option shares a conversation
 * and another writes the current chat friend into the phone's contacts. onResume hides several
 * header controls of the host activity, and onDestroyView shows some of them again.
 */
package com.quaberel.morechat.fragments;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.fortysevendeg.android.swipelistview.sample.utils.SettingsManager;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.quaberel.morechat.adapters.MoreChatFavFriendListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatConversationShareUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreChatFavFriendsListFragment extends Fragment implements View.OnClickListener{

	/**
	 * Singleton swipe configuration; its mode is changed in moreChatInitialization before
	 * reloadSwipeSettings reads it.
	 */
	private SettingsManager settings;
	
	/**
	 * Static, so other classes can reach the list view built by the latest onCreateView.
	 */
	public static SwipeListView moreChatFavFriendsList;
    
    RelativeLayout moreChatHeaderLeftEditParrent, moreChatHeaderLeftAddToContactParrent, moreChatHeaderLeftNearParrent, moreChatHeaderRightEditParrent;
    
    public RelativeLayout moreChatContactRefreshIconParrent;
    View footerView;
    /**
     * Rows read from the database, copied into the shared static list that the adapter and
     * listener actually use.
     */
    List<MoreChatFriendsListItemBean> chatFavFriendsListItemBeans;
    TextView moreChatHeaderText;
    RelativeLayout moreChatRefreshIconParrent;
    /**
     * Static and assigned only when at least one favourite exists; otherwise it keeps whatever
     * instance it held before.
     */
    public static MoreChatFavFriendListAdapter moreChatFavFriendListAdapter;
    
    public static FragmentManager moreChatFragmentManager;
    
    /**
     * Static handles to the edit dialog's rows, replaced each time moreChatInitialization runs.
     */
    public static RelativeLayout morechatChatDialogOptionsDevider, textView1Parrent, textView4Parrent, textView5Parrent;
    TextView textView1, textView4, textView5;
    /**
     * Built in moreChatInitialization; its three rows send clicks to this fragment's onClick.
     */
    public static Dialog friendsListEditDialog;
    /**
     * Notice dialog shown instead of opening a chat when the tapped friend is marked blocked.
     */
    Dialog  confirmNoDialog;
    RelativeLayout cancelButtonTextParrent;

    MoreChatContactListUtil moreChatContactListUtil;
    
    Typeface typefaceBold, typefaceRegular;
    
    MoreChatConversationShareUtil moreChatConversationShareUtil; 
	
	public MoreChatFavFriendsListFragment() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.morechat_fav_friends_list_screen, container, false);
		
		// Order matters: moreChatFunctionalities uses the list view and header views that this
		// call looks up.
		moreChatInitialization(rootView);
		moreChatFunctionalities();

        return rootView;
    }

    private void moreChatInitialization(View rootView) {
    	
    	typefaceBold = TypeFaceUtil.createTypefaceBold(getActivity());
    	typefaceRegular = TypeFaceUtil.createTypefaceRegular(getActivity());

    	settings = SettingsManager.getInstance();
    	
    	// Modes 1, 2 and 3 all end up as 3; any other stored value is left unchanged for
    	// reloadSwipeSettings.
    	if(settings.getSwipeMode() == 1){
            settings.setSwipeMode(3);
		} else if(settings.getSwipeMode() == 3){
			settings.setSwipeMode(3);
		}else if(settings.getSwipeMode() == 2){
			settings.setSwipeMode(3);
		}
    	
    	// Header views are looked up in the host activity's layout, not in rootView, so the
    	// fragment changes the shared activity header.
    	moreChatHeaderText = (TextView) getActivity().findViewById(R.id.moreChatHeaderTextId);
    	
    	moreChatHeaderLeftEditParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatHeaderLeftEditParrentId);
    	moreChatHeaderLeftAddToContactParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatHeaderLeftAddToContactParrentId);
    	moreChatHeaderLeftNearParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatHeaderLeftNearParrentId);
    	
    	moreChatHeaderRightEditParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatHeaderRightEditParrentId);
        
    	moreChatRefreshIconParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatRefreshIconParrentId);
    	moreChatContactRefreshIconParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatContactRefreshIconParrentId);
    	
    	moreChatFavFriendsList = (SwipeListView) rootView.findViewById(R.id.moreChatFavFriendsListId);
    	LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The footer is added here, before moreChatFunctionalities sets the adapter; older Android
    	// versions only allow addFooterView before setAdapter.
    	footerView = layoutInflater.inflate(R.layout.morechat_transperent_fotter, null, false);
    	moreChatFavFriendsList.addFooterView(footerView);       
        
        // Title-less dialog with a transparent window, anchored to the bottom of the screen by the
        // gravity set below.
        friendsListEditDialog = new Dialog(getActivity());
    	friendsListEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	friendsListEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		friendsListEditDialog.setContentView(R.layout.chat_list_edit_screen);
		friendsListEditDialog.setCancelable(true);
		
		morechatChatDialogOptionsDevider = (RelativeLayout) friendsListEditDialog.findViewById(R.id.morechatChatDialogOptionsDeviderId);
		textView1Parrent = (RelativeLayout) friendsListEditDialog.findViewById(R.id.textView1ParrentId);
		textView4Parrent = (RelativeLayout) friendsListEditDialog.findViewById(R.id.textView4ParrentId);
		// This row uses the cancel id, so onClick handles it in the morechatChatDialogCancelId
		// case.
		textView5Parrent = (RelativeLayout) friendsListEditDialog.findViewById(R.id.morechatChatDialogCancelId);

		textView1 = (TextView) friendsListEditDialog.findViewById(R.id.textView1);
		textView4 = (TextView) friendsListEditDialog.findViewById(R.id.textView4);
		textView5 = (TextView) friendsListEditDialog.findViewById(R.id.morechatChatDialogCancelTextId);
		
		textView1Parrent.setOnClickListener(this);
		textView4Parrent.setOnClickListener(this);
		textView5Parrent.setOnClickListener(this);
		
		textView1.setTypeface(typefaceBold);
		textView4.setTypeface(typefaceBold);
		textView5.setTypeface(typefaceBold);
		    		
		friendsListEditDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		// Its cancel row is routed to onClick, which only dismisses it.
		confirmNoDialog = MorechatDialog.blockAlertDialog(getActivity());
		cancelButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.cancelButtonParrentId);
		TextView cancelButtonText = (TextView) confirmNoDialog.findViewById(R.id.cancelButtonTextId);
		TextView noticeText = (TextView) confirmNoDialog.findViewById(R.id.noticeTextId);
		
		cancelButtonText.setTypeface(typefaceBold);
		noticeText.setTypeface(typefaceBold);
		
		cancelButtonTextParrent.setOnClickListener(this);
	}

	/**
	 * Loads favourites into the shared list, attaches the adapter if any exist, installs the swipe
	 * listener and finally applies the swipe settings.
	 */
	private void moreChatFunctionalities() {
   
		// That progress view is a static of another fragment and may still be null if that
		// fragment has not created it.
		if(MoreChatFriendListFragment.moreChatRefreshProgress != null){
			MoreChatFriendListFragment.moreChatRefreshProgress.setVisibility(View.GONE);
		}
    	// The data source is opened only for this read and closed once the rows have been copied.
    	MoreChatProfileActivity.moreChatFriendsListDataSource.open();

    	chatFavFriendsListItemBeans = MoreChatProfileActivity.moreChatFriendsListDataSource.getAllFavFriends();
    	
    	int size = chatFavFriendsListItemBeans.size();
    	
    	// Clearing before copying makes the shared list mirror the database exactly, with no
    	// duplicates from an earlier load.
    	if(MoreChatProfileActivity.searchFavFriendsListItemArrayList.size()>0){
    		MoreChatProfileActivity.searchFavFriendsListItemArrayList.clear();
    	}
    	
    	for (int i = 0; i < size; i++) {
    		MoreChatProfileActivity.searchFavFriendsListItemArrayList.add(chatFavFriendsListItemBeans.get(i));
		}
    	
    	MoreChatProfileActivity.moreChatFriendsListDataSource.close();
    	    	
    	// With no favourites, no adapter is set, so a freshly created list stays empty.
    	if(MoreChatProfileActivity.searchFavFriendsListItemArrayList.size()>0){
    		moreChatFavFriendListAdapter = new MoreChatFavFriendListAdapter(getActivity(), MoreChatProfileActivity.searchFavFriendsListItemArrayList);
        	moreChatFavFriendsList.setAdapter(moreChatFavFriendListAdapter); 
    	} 
    	
    	moreChatContactRefreshIconParrent.setVisibility(View.GONE);
		
		// Of all the callbacks, only the front-view click acts; the start-open, start-close and
		// back-view callbacks only log.
		moreChatFavFriendsList.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
            }

            @Override
            public void onStartClose(int position, boolean right) {
                Log.d("swipe", String.format("onStartClose %d", position));
            }

            @Override
            public void onClickFrontView(int position) {
                
                	// The global chat user id is set before the blocked check, so it changes even
                	// when the chat is refused.
                	MoreChatGlobalStates.chatUserId = MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsUserId();
                	String isBlocked =MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendIsBlocked();
                 	boolean isPrivate =MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).isPrivate();
                   // A blocked flag of exactly "1" blocks the chat; null or any other value opens
                   // it.
                   if(isBlocked!=null && isBlocked.equals("1")){
               	  
                	confirmNoDialog.show();
                }
                else{
                	try {
                    			
                    	Intent moreChatScreenIntent = new Intent(getActivity().getApplicationContext(), MoreChatOneToOneChatActivity.class);
                			String frendsName = MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendName();
                			String frendsNo = MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsPhoneNumber();
                			
                			// A null or blank name falls back to the phone number; for example, a
                			// name of "  " trims to length 0, so the number is shown.
                			if(frendsName== null || frendsName.trim().length() ==0){
                				frendsName = frendsNo;
                			}
                			
                			moreChatScreenIntent.putExtra("frendsName", frendsName);
                			moreChatScreenIntent.putExtra("frendsNo", frendsNo);
                			moreChatScreenIntent.putExtra("countryCode", MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsCountryCode());
                			moreChatScreenIntent.putExtra("backText", "Back");
                			moreChatScreenIntent.putExtra("chatType", MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsChatType());
                			// The picture URL is the server path prefix joined to the friend's
                			// stored icon path.
                			moreChatScreenIntent.putExtra("friendProfilePicUrl", GlobalConst.SERVER_PATH+MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsPicIconUrl());
                			moreChatScreenIntent.putExtra("contactsRoomId", MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsRoomId());
                			moreChatScreenIntent.putExtra("contactsFromLanguage", MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsChatMessageFromLanguage());
        		            moreChatScreenIntent.putExtra("contactsToLanguage", MoreChatProfileActivity.searchFavFriendsListItemArrayList.get(position).getFriendsChatMessageToLanguage());

                			getActivity().startActivity(moreChatScreenIntent);
                			
                			// Rows that were swiped open are closed after the chat activity is
                			// launched.
                			moreChatFavFriendsList.closeOpenedItems();
    					
    				} catch (Exception e) {
    					// Any failure while building or starting the intent is only logged, and no
    					// chat opens.
    					Log.d("Error...>>>>>", ""+e);
    				}
                }
            }

            @Override
            public void onClickBackView(int position) {
                Log.d("swipe", String.format("onClickBackView %d", position));
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {

            }

        });

        // Runs after the swipe mode was forced in moreChatInitialization, so the list picks up
        // that mode.
        reloadSwipeSettings();
	}
	
	/**
	 * Copies every swipe setting from the singleton onto the list; the two offsets are given in dp
	 * and converted to pixels.
	 */
	private void reloadSwipeSettings() {
        SettingsManager settings = SettingsManager.getInstance();
        moreChatFavFriendsList.setSwipeMode(settings.getSwipeMode());
        moreChatFavFriendsList.setSwipeActionLeft(settings.getSwipeActionLeft());
        moreChatFavFriendsList.setSwipeActionRight(settings.getSwipeActionRight());
        moreChatFavFriendsList.setOffsetLeft(convertDpToPixel(settings.getSwipeOffsetLeft()));
        moreChatFavFriendsList.setOffsetRight(convertDpToPixel(settings.getSwipeOffsetRight()));
        moreChatFavFriendsList.setAnimationTime(settings.getSwipeAnimationTime());
        moreChatFavFriendsList.setSwipeOpenOnLongPress(settings.isSwipeOpenOnLongPress());
    }
	
	/**
	 * Scales by densityDpi/160 and truncates; for example, 80 dp at 240 dpi gives 120 px, and 7 dp
	 * at 240 dpi gives 10.5, which becomes 10.
	 */
	public int convertDpToPixel(float dp){
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}
	
	 @Override
    public void onResume() {
		 super.onResume();
		    // The sync icon is looked up again on each resume because it is not kept in a field.
		    RelativeLayout moreChatContactSyncIconParrent = (RelativeLayout) getActivity().findViewById(R.id.moreChatContactSyncIconParrentId); 	
 	    	
		    moreChatContactSyncIconParrent.setVisibility(View.GONE);
		    moreChatHeaderLeftAddToContactParrent.setVisibility(View.GONE);
	    	moreChatHeaderLeftNearParrent.setVisibility(View.GONE);
	    	// The header title is set to the browse string while this fragment is showing.
	    	moreChatHeaderText.setText(getActivity().getResources().getString(R.string.morechat_browse_text));		
	    	moreChatHeaderLeftEditParrent.setVisibility(View.GONE);
	    	
    		moreChatHeaderRightEditParrent.setVisibility(View.GONE);
    		
    		moreChatRefreshIconParrent.setVisibility(View.GONE);
	} 
	 
	 @Override
	public void onDestroyView() {
		 super.onDestroyView();
		 // Only the left edit and refresh icons are restored; the right edit icon stays hidden,
		 // and the add-to-contact, near and sync views stay as onResume left them.
		 moreChatHeaderLeftEditParrent.setVisibility(View.VISIBLE);
		 moreChatRefreshIconParrent.setVisibility(View.VISIBLE);
		 
		 moreChatHeaderRightEditParrent.setVisibility(View.GONE);				
	}

	@Override
	public void onClick(View v) {
		
		// One handler serves both dialogs: the share and add-contact rows dismiss the edit dialog
		// before acting.
		switch (v.getId()) {
		case R.id.cancelButtonParrentId:
			confirmNoDialog.dismiss();
		break;
		case R.id.textView1ParrentId:
			friendsListEditDialog.dismiss();
		    moreChatConversationShareUtil = new MoreChatConversationShareUtil(getActivity());
		    moreChatConversationShareUtil.execute();
		break;
		case R.id.textView4ParrentId:
			friendsListEditDialog.dismiss();
			addToContact();
		break;
		case R.id.morechatChatDialogCancelId:
			friendsListEditDialog.dismiss();
		break;
		}
	
	}
		/**
		 * Builds one batch of three inserts (a raw contact, a name row and a mobile phone row) and
		 * applies them to the contacts provider in one call.
		 */
		public void addToContact() {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			
			// ops is still empty, so this is 0, the index of the raw-contact insert added next.
			int rawContactID = ops.size();
			
			 // A null account type and name create a device-local raw contact.
			 ops.add(ContentProviderOperation.newInsert(
		    	 ContactsContract.RawContacts.CONTENT_URI)
		    	 .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
		    	 .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
		    	 .build());
		     
			 // The back reference to index 0 puts the result id of the first insert into
			 // RAW_CONTACT_ID, tying this row to the new raw contact.
			 ops.add(ContentProviderOperation
	    	     .newInsert(ContactsContract.Data.CONTENT_URI)
	    	     .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID)
	    	     .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
	    	     .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, MoreChatGlobalStates.chatFriendName)
	    	     .build());
			
		 
		    // The phone row also back-references index 0 and carries
		    // MoreChatGlobalStates.chatFriendNumber, with the phone type set to mobile.
		    ops.add(ContentProviderOperation.
		     newInsert(ContactsContract.Data.CONTENT_URI)
		     .withValueBackReference(
		              ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
		     .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
		     .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, MoreChatGlobalStates.chatFriendNumber)
		     .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
		     .build());
		     
		     try {
				// On a RemoteException or OperationApplicationException, the toast and the
				// contacts refresh below are skipped and only a stack trace is printed.
				getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
				
				Toast.makeText(getActivity().getBaseContext(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
				
				// The cached phone-contact list is dropped and fetched again, so it includes the
				// newly inserted contact.
				if(MoreChatCommonUtil.allPhoneContacts != null){
					MoreChatCommonUtil.allPhoneContacts = null;
				}
				
				MoreChatCommonUtil.allPhoneContacts = MoreChatCommonUtil.featchingPhoneCotactDetails(getActivity(), false);
				
				// The refreshed contact list is handed to a new MoreChatContactListUtil, which is
				// then started with execute.
				moreChatContactListUtil = new MoreChatContactListUtil(getActivity(), MoreChatCommonUtil.allPhoneContacts, true);
				moreChatContactListUtil.execute();
				
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
		     }
	}
	

}
