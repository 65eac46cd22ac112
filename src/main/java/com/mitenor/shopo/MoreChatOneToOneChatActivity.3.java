package com.mitenor.shopo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatLanguageSetAdapter;
import com.quaberel.morechat.animation.ActivitySwitcher;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.UserTypingUtil;
import com.quaberel.morechat.utils.Utils;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatOneToOneChatActivity extends FragmentActivity
                    implements InterfaceEditMsg, NetworkChangeInterface,EmojiconGridFragment.OnEmojiconClickedListener, 
				 EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener, 
				 InterfaceForStickers,ChatListEditInterface
{
/**
 * These statics are shared by every instance of this screen, so opening another chat overwrites
 * them.
 */
public static  MoreChatOneToOneChatActivity oneToOneChatActivity;	
public static String toLaguage;		
public static String fromLaguage;		
public static String chatType;

	public static boolean fromToLaguageFlag=false;
	public static int selectLanguagePosition=0;
	public static String roomId=null;

	static DevicesPinger devicesPinger;

	boolean onPause;

	boolean screenTouchEvent;
	
	String lastSeenDateHolder,lastSeenTimeHolder,lastSeenDateTime;
	
	 RelativeLayout virtualChatParrent;
	
	 EmojiconEditText moreChatingMsgEdit;

     ListView moreChatingList;

	 RelativeLayout chatFloatingPopupParrent, footerRecordParrent, footerAttachmentParrent;

	private View popUpView;
	
	private PopupWindow popupWindow;
	
	RelativeLayout moreChatLanguageChooseParrent,moreChaturrentLanguagePopupParrent;

	LinearLayout moreChatingMicParrent;

	LinearLayout moreChatingSendParrent;
	
	LinearLayout moreChatingProgressParrent,emoticonsCover;

    ImageView moreChatingAttach,
            moreChatingAttachClose;

	RelativeLayout footerAttachmentOptionsParrent;
	
	RelativeLayout groupChatHeaderParrent;
	
	
	
	String statusResponse;
	
/******************Emoticon integration*************************************/
	
Bundle bundle ;

String senderPic4ProfilePage ="";

Fragment moreChatFragment = null; 
FragmentManager moreChatFragmentManager= null;
FragmentTransaction moreChatFragmentTransaction= null;

boolean isEmojiVisible = false;

GridView chatStickersGrid;

	boolean getAllMessageFlag=false;

 ImageView moreChatHeaderLogo;
 
AutoScrollingTextView moreChatHeaderLastSeenTime;
 
 TextView moreChatHeaderBackText,moreChatHeaderText;
 
 ArrayList<String> moreChatLanguageArrayList;
 
 static MoreChatLanguageSetAdapter moreChatLanguageSetAdapter;

	static String frendsName,frendsNo,countryCode,friendProfilePicUrl;
	
	static ImageLoader imageLoader;
	
	static String friendsId;
	static String friendsLastSeen;
	
	static String backText;
	
	boolean isEmoticonShowFlag=false;
	static String groupData;
	int previousHeightDiffrence = 0;
private int keyboardHeight;

private boolean isKeyBoardVisible;

private void hideEmoticonRelated()
	{
		isEmoticonShowFlag=false;
		hideEmoticons();
		moreChatingAttach.setVisibility(View.VISIBLE);
		moreChatingAttachClose.setVisibility(View.GONE);
	}

private void enableFooterView()
	{
    	// A tap on the edit box closes the emoticons and attachment options and swaps the record
    	// footer for the attachment footer.
    	moreChatingMsgEdit.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v) 
			{
            	if(isEmoticonShowFlag)
            		hideEmoticonRelated();
            	
    			/*****************Footer attachment shutt***********************/
    			if (footerAttachmentOptionsParrent.isShown())
    			{


    				moreChatingAttach
    						.setVisibility(View.VISIBLE);;
    				moreChatingAttachClose.setVisibility(View.GONE);
    				footerAttachmentOptionsParrent.setVisibility(View.GONE);
    			
    			}
    			footerAttachmentParrent.setVisibility(View.VISIBLE);
    			footerRecordParrent.setVisibility(View.GONE);


    			/*****************Footer attachment shutt***********************/

        }});
}

public void hideEmoticons()
{
	// The fragment is hidden rather than removed, so its state survives. moreChatFragment and its
	// manager must already be set.
	moreChatFragmentTransaction = moreChatFragmentManager.beginTransaction(); 
	moreChatFragmentTransaction.hide(moreChatFragment);
	moreChatFragmentTransaction.commit();
	isEmojiVisible = false;
	chatStickersGrid.setVisibility(View.GONE);
}


private void animatedStartActivity()
			{
				
				//// Our custom activity switching here ----
				final Intent chatVirtualIntent =new Intent(oneToOneChatActivity, VirtualChatActivity.class);
				// The custom out-animation already plays here, so the system transition is turned
				// off. The activity starts only once the animation finishes.
				chatVirtualIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				ActivitySwitcher.animationOut(findViewById(R.id.list_parent_new), getWindowManager(), new ActivitySwitcher.AnimationFinishedListener()
				{
					@Override
					public void onAnimationFinished()
					{
			        	startActivity(chatVirtualIntent);
			        	}
				});
				
			}

public void showFlotingDate() {
	// Each call creates its own Timer. The view is hidden 2000 ms later, and runOnUiThread is
	// needed because TimerTask runs off the UI thread.
	Timer timer = new Timer() ;
	timer.schedule(new TimerTask(){

		@Override
		public void run() {
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					
					chatFloatingPopupParrent.setVisibility(View.GONE);
		               
					
				}});
			
		}}, 2000);
}
			
			public static boolean setFromToLaguageFlag()
			{
				
				// The flag is true only when both languages are set and differ.
				// Utils.moreChatLanguageChooseFlag always mirrors it.
				if((fromLaguage!=null) && (toLaguage!=null) )
			 	{
			 	 	if(fromLaguage.equals(toLaguage))
			 	 	{
			 	 		fromToLaguageFlag=false;
			 	 		Utils.moreChatLanguageChooseFlag=false;
			 	 	}
			 	 	else
			 	 	{
			 	 		fromToLaguageFlag=true;
			 	 		Utils.moreChatLanguageChooseFlag=true;
			 	 	}
			 	 }
				else
				{
					fromToLaguageFlag=false;
					Utils.moreChatLanguageChooseFlag=false;
				}
				// If toLaguage matches no entry, selectLanguagePosition keeps its previous value.
				// When both languages equal the first entry, position 0 wins over any later match.
				for(int cnt = 0 ; cnt < Utils.languageArray.length ; cnt++)
				{
					if( toLaguage.equals(fromLaguage) && toLaguage.equals(Utils.languageArray[0]))
					{
						selectLanguagePosition = 0;
						break;
					}
					else if(Utils.languageArray[cnt].equals(toLaguage))
				    {
					    selectLanguagePosition = cnt;
					    break;
				    }
				}
				
				// The adapter is static and may not exist yet. When it does, the list is redrawn
				// to show the new selection.
				if( moreChatLanguageSetAdapter !=null)
				{
					moreChatLanguageSetAdapter.notifyDataSetChanged();
				}
				
				 return  fromToLaguageFlag;
			}

private void changeKeyboardHeight(int height) {
        // Heights of 100 px or less are ignored, so the popup keeps the last real keyboard height.
        if (height > 100) {
                keyboardHeight = height;
                }
    } 

private void enablePopUpView() {      
        ((ViewPager)popUpView.findViewById(R.id.emoticons_pager_new)).setOffscreenPageLimit(3);
        // The popup height is read from keyboardHeight only here. A keyboard height measured later
        // does not resize an existing popup.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.FILL_PARENT, keyboardHeight,false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
               emoticonsCover.setVisibility(View.GONE);
                }
        });
       
}

private void checkKeyboardHeight(final View parentLayout) {        
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() { 
                                @Override
                                public void onGlobalLayout() {                                
                                        // The gap is the root view height minus the bottom of the
                                        // visible frame. For example, 1920 - 1100 = 820 means the
                                        // keyboard is up and 820 is kept as its height. A later
                                        // 1920 - 1920 = 0 is a drop of 820, which dismisses the
                                        // popup.
                                        Rect r = new Rect();
                                        parentLayout.getWindowVisibleDisplayFrame(r);                                   
                                        int screenHeight = parentLayout.getRootView().getHeight();
                                        int heightDifference = screenHeight - (r.bottom);
                                        // A drop of more than 50 px from the last measured gap
                                        // means the keyboard shrank or closed, so the emoticon
                                        // popup is dismissed with it. The popupWindow must already
                                        // exist before the first layout pass.
                                        if(previousHeightDiffrence - heightDifference > 50) { 
                                                popupWindow.dismiss();
                                        }
                                        previousHeightDiffrence = heightDifference;
                                        // Gaps of 100 px or less, such as a navigation bar, do not
                                        // count as a keyboard.
                                        if (heightDifference > 100) { 
                                                isKeyBoardVisible = true;
                                                changeKeyboardHeight(heightDifference);
                                        } else {
                                                isKeyBoardVisible = false;
                                        }
                                }
                        });

	}

@Override
protected void onResume() 
{
	    super.onResume();
	    
	    // The pinger and timer restart only after a pause. Clearing the flag keeps a second resume
	    // from starting them twice.
	    if(onPause)
 		{
			startRepeatingTask();
			screenTouchEvent = true ;
			startTimer();
			onPause =false;
		}
	    
	    

	/*************************Group title shutt*****************************/
		if (chatType != null && chatType.equals("group") )
		{
			
			groupData=null;
			groupData=MoreChatCommonUtil.retriveGroupUserData(roomId);
			
			groupChatHeaderParrent.setVisibility(View.GONE);
			groupChatMemberInitialization(groupData);
			virtualChatParrent.setVisibility(View.GONE);
    		moreChatLanguageChooseParrent.setVisibility(View.GONE);
    		MoreChatFriendsListDataSource moreChatFriendsListDataSource= new MoreChatFriendsListDataSource(oneToOneChatActivity);
			moreChatFriendsListDataSource.open();
			ArrayList<String> tempPic= moreChatFriendsListDataSource.getGroupProfilePic(roomId);
			moreChatFriendsListDataSource.close();
			if(tempPic!=null && tempPic.size()>0)
			{
				// Index 1 of the group picture data is used as the group name. Index 0 is not used
				// here.
				frendsName=tempPic.get(1);
				if(frendsName!=null && frendsName.length()>0)
				moreChatHeaderText.setText(frendsName);
				
		}
		}
		else
		{
			getUserDetails(roomId);
			groupChatHeaderParrent.setVisibility(View.GONE);
    		virtualChatParrent.setVisibility(View.GONE);
    		moreChatLanguageChooseParrent.setVisibility(View.VISIBLE);
    		if(frendsName!=null && frendsName.length()>0)
    			moreChatHeaderText.setText(frendsName);
			
		}
		/*************************Group title shutt*****************************/
	   
	    if(friendProfilePicUrl!=null && friendProfilePicUrl.length()>0)
	    imageLoader.DisplayImage(friendProfilePicUrl, moreChatHeaderLogo);
	
}
void startRepeatingTask() 
{
    // devicesPinger is static and must be created before the first resume after a pause.
    devicesPinger.start_pinger();
}
void stopRepeatingTask() 
{
	devicesPinger.stop_pinger();
}

private void moreChatFunctionalities()
{
	moreChatLanguageArrayList= new ArrayList<String>();
	// Unlike setFromToLaguageFlag, this loop has no break, so with duplicate entries the last
	// match sets the position.
	for(int cnt = 0 ; cnt <Utils.languageArray.length ; cnt ++)
	{
		moreChatLanguageArrayList.add(Utils.languageArray[cnt]);
		if(toLaguage.equals(fromLaguage) && toLaguage.equals(Utils.languageArray[0]))
		 {
		 	selectLanguagePosition  =  0;
		 }
		 else if(Utils.languageArray[cnt].equals(toLaguage))
		    {
			    selectLanguagePosition = cnt;
			       
		    }
	}
	
	if(bundle !=null)
	{
		 frendsName=bundle.getString("frendsName");
		 frendsNo=bundle.getString("frendsNo");
		 countryCode=bundle.getString("countryCode");
		 friendProfilePicUrl=bundle.getString("friendProfilePicUrl");
		 senderPic4ProfilePage =bundle.getString("friendProfilePicUrl");
		 backText=bundle.getString("backText");
		 chatType=bundle.getString("chatType");
		 friendsId=bundle.getString("friendsId");
		 roomId=bundle.getString("contactsRoomId");
		 Log.v("Alex roomid", roomId+"-");
		 
		 // Without a room id from the caller, one is requested only while online. Otherwise the
		 // screen is not initialized here.
		 if(roomId != null)
			 initializeChatScreen(roomId);
		 else if(isInternetConnected())
		 {
			 getRoomId();
		 }
           
		    if(chatType!=null && chatType.equalsIgnoreCase("onetoone"))
			{
				if( bundle.containsKey("friendsLastSeen"))
				{
					friendsLastSeen =bundle.getString("friendsLastSeen");
				}
				else 
				{
					friendsLastSeen ="";
				}
				/// Show the presence for one to one chat ----
				if( friendsLastSeen== null  ||  friendsLastSeen.equals(""))
				{
					moreChatHeaderLastSeenTime.setVisibility(View.GONE);
					
				}
				else if(friendsLastSeen.equals("0000-00-00 00:00:00"))
				{
					moreChatHeaderLastSeenTime.setVisibility(View.GONE);
					
				}
				else
				{
					moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);
					 // Expects "date time" split at the first space. The time part is converted
					 // from UTC to local time, then to 12-hour form.
					 lastSeenDateHolder= friendsLastSeen.substring(0,  friendsLastSeen.indexOf(" "));
					 lastSeenTimeHolder= friendsLastSeen.substring( friendsLastSeen.indexOf(" ")+1);
					 
					 lastSeenTimeHolder= MoreChatDateTimeUtil.convertUtcToLocalTime(lastSeenTimeHolder);
					 lastSeenDateTime= MoreChatCommonUtil.lastSeenDate(lastSeenDateHolder)+" at "+MoreChatDateTimeUtil.TweentyFourTo12(lastSeenTimeHolder);
			         moreChatHeaderLastSeenTime.setText(getResources().getString(R.string.last_seen_text)+" "+lastSeenDateTime);
					
				}
			}
			else
			{
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			}
			
			if(backText !=null && backText.trim().length()>0)
		        moreChatHeaderBackText.setText(backText);
		
	}

	
	 moreChatingMsgEdit.setOnTouchListener(new View.OnTouchListener()
     {
     	@Override
		public boolean onTouch(View v, MotionEvent event)
     	{
     		moreChatingAttach
				.setVisibility(View.VISIBLE);;
       	  moreChatingAttachClose.setVisibility(View.GONE);
          footerAttachmentOptionsParrent.setVisibility(View.GONE);
  		hideEmoticons();
     		// Let the edit box scroll its own text while it is being touched
     		if (v.getId() == R.id.moreChatingMsgEditIdNew) 
     		{
                // Stops the parent from intercepting the gesture so the edit box can scroll its
                // own text. The hold is released on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
     		}
     		
     		// Returns false so the edit text still handles the touch and places the cursor and
     		// keyboard as usual.
     		return false;
     		
     		}
     	});
     
		 moreChatingMsgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
	 	  {
	        
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	        {
	                if (actionId == EditorInfo.IME_ACTION_DONE && moreChatingMsgEdit!=null && moreChatingMsgEdit.getText().toString().length()>0)
	                {
	                		// The text is cleared before posting. Returning false lets the IME
	                		// finish its default DONE handling.
	                		String msg=moreChatingMsgEdit.getText().toString() ;
	                		moreChatingMsgEdit.setText("");
	                		postMessage(msg,MoreChatGlobalStates.messageDataType);
	                }
	                return false;
	     		}
	 	  });
	      moreChatingMsgEdit.addTextChangedListener(new TextWatcher()
	     	  {
	        	@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
	        	{
	                    // onTextChanged fires before afterTextChanged, so when the text is
	                    // cleared, afterTextChanged switches back to the mic.
	                    moreChatingMicParrent.setVisibility(View.GONE);
	                    moreChatingSendParrent.setVisibility(View.VISIBLE);
	                
	            }
	        	
	        	@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        	{	
				}
	        
	        	@Override
				public void afterTextChanged(Editable s)
	        	{
	        		if(moreChatingMsgEdit.getText().toString().length()>0)
	        		{
	        			// While the progress view is shown, the footer buttons are left as they
	        			// are.
	        			if(!moreChatingProgressParrent.isShown())
	        			{
		        			moreChatingMicParrent
							.setVisibility(View.GONE);
		        			moreChatingSendParrent
							.setVisibility(View.VISIBLE);
		        			moreChatingProgressParrent
							.setVisibility(View.GONE);
	        			}
	        			
	        			// "1" is sent once, when the text reaches exactly one character, not on
	        			// every keystroke. "0" is sent when the text becomes empty.
	        			if(moreChatingMsgEdit.getText().toString().length()==1)
	        			{
	        				if( MoreChatCommonUtil.isInternetConnected(oneToOneChatActivity) )
	        				{
	        					updateUserTypingStatus("1",roomId);
	        				}
	        			}
	        		}
	        		else
	        		{
	        			moreChatingMicParrent
	    				.setVisibility(View.VISIBLE);
	        			moreChatingSendParrent
	    				.setVisibility(View.GONE);
	        			moreChatingProgressParrent
	    				.setVisibility(View.GONE);
	        		
	        			if(isInternetConnected())
	        				updateUserTypingStatus("0",roomId);
	        		}
	        	}
	     	  });
	      
	      moreChatingList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(isEmoticonShowFlag)
            		hideEmoticonRelated();
            	
    			/*****************Footer attachment shutt***********************/
    			if (footerAttachmentOptionsParrent.isShown())
    			{


    				moreChatingAttach
    						.setVisibility(View.VISIBLE);;
    				moreChatingAttachClose.setVisibility(View.GONE);
    				footerAttachmentOptionsParrent.setVisibility(View.GONE);
    			
    			}
    			footerAttachmentParrent.setVisibility(View.VISIBLE);
    			footerRecordParrent.setVisibility(View.GONE);


    			/*****************Footer attachment shutt***********************/
    			if(moreChaturrentLanguagePopupParrent.isShown())
        			hidePopupLayout();
				switch (event.getAction()) 
				{
				
				case MotionEvent.ACTION_UP:
					getAllMessageFlag = false;
		         	break;

		   
		        // getAllMessageFlag is true only while a finger is down or moving on the list.
		        case MotionEvent.ACTION_DOWN:
		        	getAllMessageFlag = true;
		            break;
		            
		        case MotionEvent.ACTION_MOVE :
		        	getAllMessageFlag = true;
		        	break;
				default:
					break;
				}
				// Returns false so the list still scrolls and handles clicks itself.
				return false;
			}
		});
	      
}
	public void updateUserTypingStatus(String isTyping, String roomId)
	{
		new UserTypingUtil(isTyping,roomId, new InterfaceAsyncResponse()
	    {
	        @Override 
	        public void asyncFinished(String response)
	        {
	            // A null response is ignored. A malformed JSON reply is only printed and does not
	            // reach the caller.
	            if (response != null) 
	            {
	                try 
	                {
	                    JSONObject jsonObjectResponse = new JSONObject(response);
	                    statusResponse = jsonObjectResponse.getString("status");
	                    statusResponse.equalsIgnoreCase("success");
	                } 
	                catch (JSONException e)
	                {
	                    e.printStackTrace();
	                }
	            }
	        }

	    }).execute();
	}
	
	public void updateUserStopTyping()
	{
		// Sends the stop-typing status 2000 ms later on the UI thread. Every call schedules its
		// own send.
		Timer timer = new Timer() ;
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						
						updateUserTypingStatus("0",roomId);
			               
						
					}});
				
			}}, 2000);
	}
	
	
		
}
