package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.adapters.MoreChatLanguageSetAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatLanguageSetUtil;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One-to-one chat screen: last-seen display, copy/forward selection handling,
 * message date stamping, sticker and emoticon popups, and language selection
 * popups.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements
		InterfaceEditMsg, NetworkChangeInterface,
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		OnClickListener, InterfaceForStickers, ChatListEditInterface

{

	ListView moreChatingList;
	EmojiconEditText moreChatingMsgEdit;
	ImageView moreChatingAttach, moreChatingSmile, moreChatingAttachClose;

	public static MoreChatChatingListAdapter moreChatChatingListAdapter = null;
	AutoScrollingTextView moreChatHeaderLastSeenTime;

	View footerView;

	/**
	 * Date of the most recently appended message. Null means nothing has been appended yet, so the
	 * first message gets no header. Being static, it outlives a single screen instance.
	 */
	static String dateStampPrvs = null;
	/**
	 * Date of the most recently prepended older message, tracked apart from dateStampPrvs because
	 * older messages are added at the top.
	 */
	static String dateStampPrvsOLD = null;

	public static RelativeLayout chatEditOptionsParrent;
	public static RelativeLayout chatAllEditOptionParrent,
			chatHeaderNormalOptions;

	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans,
			chatDetailsItemBeansTemp;
	static int messageTypeCounter = 0; // messageTypeCounter for checking element should be one for copy text

	public static String roomId = null;

	String lastSeenDateHolder, lastSeenTimeHolder, lastSeenDateTime;
	static MoreChatChatingListItemBean moreChatChatingListItemBean;

	public static MoreChatOneToOneChatActivity oneToOneChatActivity = null;
	public static String chatType;
	
	static MoreChatLanguageSetAdapter moreChatLanguageSetAdapter;
	public static int selectLanguagePosition = 0;
	
	Point languagePoint;
	RelativeLayout moreChatLanguageChooseParrentNew;
	
	

	/**
	 * Enters copy/forward mode once. The flag stops the footer from being added again on repeated
	 * callbacks.
	 */
	@Override
	public void chatListEditAsyncFinished() {

		if (!copyForwardFlag) {
			copyForwardFlag = true;
			moreChatingList.addFooterView(footerView);
			moreChatChatingListAdapter.notifyDataSetChanged();

			chatAllEditOptionParrent.setVisibility(View.VISIBLE);
			chatEditOptionsParrent.setVisibility(View.VISIBLE);
			chatHeaderNormalOptions.setVisibility(View.GONE);

		}
	}

	static String friendsLastSeen;
	public static boolean copyForwardFlag = false;
	public static boolean copyForwardFinishFlag = true;

	/**
	 * friendsLastSeen is read as "date time" split at its first space. A value with no space makes
	 * substring(0, -1) throw.
	 */
	public void lastSeenBeforeTyping() {

		if (chatType.equalsIgnoreCase("onetoone")) {

			if (friendsLastSeen.equals("")) {
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			} else if (friendsLastSeen.equals("0000-00-00 00:00:00")) {
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			} else {
				long dateDiff = MoreChatDateTimeUtil
						.convertUtcToLocalDate(friendsLastSeen);

				// A value below 60 from convertUtcToLocalDate is shown as online.
				if (dateDiff < 60) {
					if (!moreChatHeaderLastSeenTime.getText().toString()
							.equalsIgnoreCase("online")) {
						moreChatHeaderLastSeenTime
								.setText(getResources().getString(
										R.string.online_text));
					}
				} else {
					if (friendsLastSeen != null) {
						// lastSeenDateTime still holds the last built string here, so the text is
						// only rebuilt when the label no longer matches it.
						if (!moreChatHeaderLastSeenTime.getText().toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.last_seen_text)
												+ " "
												+ lastSeenDateTime)) {

							lastSeenDateHolder = friendsLastSeen.substring(0,
									friendsLastSeen.indexOf(" "));

							lastSeenTimeHolder = friendsLastSeen
									.substring(friendsLastSeen.indexOf(" ") + 1);
							lastSeenTimeHolder = MoreChatDateTimeUtil
									.convertUtcToLocalTime(lastSeenTimeHolder);

							lastSeenDateTime = MoreChatCommonUtil
									.lastSeenDate(lastSeenDateHolder) + " at "
									+ MoreChatDateTimeUtil
											.TweentyFourTo12(lastSeenTimeHolder);

							moreChatHeaderLastSeenTime.setText(getResources()
									.getString(R.string.last_seen_text)
									+ " "
									+ lastSeenDateTime);
						}
					}
				}
				moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Leaves copy/forward mode and drops every selection. The view-state changes mirror
	 * chatListEditAsyncFinished.
	 */
	public void disableCopyForward() {

		copyForwardFlag = false;
		copyForwardFinishFlag = false;
		// removeFooterView may fail if the footer was never attached. Any exception is ignored so
		// the mode still resets.
		try {
			moreChatingList.removeFooterView(footerView);
		} catch (Exception e) {
		}
		
		if (moreChatChatingListAdapter != null) {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		chatAllEditOptionParrent.setVisibility(View.GONE);
		chatHeaderNormalOptions.setVisibility(View.VISIBLE);
		chatEditOptionsParrent.setVisibility(View.GONE);

		if (MoreChatGlobalStates.chatDetailsItemSelected.size() > 0) {
			MoreChatGlobalStates.chatDetailsItemSelected.clear();
		}

	}

	/**
	 * Removes selected messages from the database and the in-memory list. The selection map is
	 * emptied before deletion starts.
	 */
	public void deleteSelectedChatMSG() {
		// delete message from database
		MoreChatGlobalStates.chatListItemSelected = new ArrayList<MoreChatChatingListItemBean>(
				MoreChatGlobalStates.chatDetailsItemSelected.values());
		MoreChatGlobalStates.chatDetailsItemSelected.clear();
		// Ascending position order is required for the index shift below.
		Collections.sort(MoreChatGlobalStates.chatListItemSelected,
				MoreChatChatingListItemBean.compareByPosition);
		MoreChatMessageDatasource datasource = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);

		datasource.open();
		for (int i = 0; i < MoreChatGlobalStates.chatListItemSelected.size(); i++) {
			MoreChatChatingListItemBean itemBean = MoreChatGlobalStates.chatListItemSelected
					.get(i);
			datasource.deleteSelectedChatMessage(itemBean.getMsgId());
			// Each earlier removal moves later rows up by one, so the i-th item sits at its
			// position minus i. Example: positions 3 and 5 are removed at 3, then at 4.
			chatDetailsItemBeans.remove(itemBean.getChatMsgPosition() - i);
			if (moreChatChatingListAdapter != null) {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
		}

		datasource.close();

		MoreChatGlobalStates.chatListItemSelected.clear();
	}

	/**
	 * messageTypeCounter counts selected non-text items. Zero means copy. One single item means
	 * share, unless it is a location. Anything else hides both.
	 */
	public void decideCopyOrShare(int position) {
		if (chatDetailsItemBeansTemp.size() > 0) {

			if (messageTypeCounter == 0) {
				Toast.makeText(getApplicationContext(), "Copy Text",
						Toast.LENGTH_SHORT).show();
			} else if (messageTypeCounter == 1) {
				if (chatDetailsItemBeansTemp.size() == 1) {
					String messageTypeTemp = chatDetailsItemBeansTemp.get(0)
							.getMessageType();
					if (messageTypeTemp
							.equals(MoreChatGlobalStates.locationDataType)) {
						Toast.makeText(getApplicationContext(),
								"Hide share & Copy.", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Share Media.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Hide share & Copy.", Toast.LENGTH_SHORT).show();
				}
			} else if (messageTypeCounter > 1) {
				Toast.makeText(getApplicationContext(),
						"Hide share & Copy.", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Must be paired with messageTypeCounterMinus on deselect, or decideCopyOrShare sees a wrong
	 * count.
	 */
	public void messageTypeCounterPlus(int i) {
		String messageTypeTemp = chatDetailsItemBeans.get(i).getMessageType();
		if (!messageTypeTemp.equals(MoreChatGlobalStates.messageDataType)) {
			messageTypeCounter++;
		}
	}

	public void messageTypeCounterMinus(int i) {
		String messageTypeTemp = chatDetailsItemBeans.get(i).getMessageType();
		if (!messageTypeTemp.equals(MoreChatGlobalStates.messageDataType)) {
			messageTypeCounter--;
		}
	}

	/**
	 * Keeps chatDetailsItemBeansTemp sorted by numeric message id, inserting before the first
	 * larger id. Example: ids 3, 7 plus 5 give 3, 5, 7. Equal ids land after the existing ones. A
	 * non-numeric id makes parseInt throw.
	 */
	public void actionOnChatingList(int i) {
		String newMessageId = chatDetailsItemBeans.get(i).getMsgId();
		int j = 0;
		for (j = 0; j < chatDetailsItemBeansTemp.size(); j++) {
			String oldMessageId = chatDetailsItemBeansTemp.get(j).getMsgId();
			if (Integer.parseInt(oldMessageId) > Integer
					.parseInt(newMessageId)) {
				chatDetailsItemBeansTemp.add(j, chatDetailsItemBeans.get(i));
				break;
			}
		}
		// j reaches size only when no larger id was found, so the item is appended.
		if (j == chatDetailsItemBeansTemp.size()) {
			chatDetailsItemBeansTemp.add(chatDetailsItemBeans.get(i));
		}

	}

	/**
	 * Below Honeycomb only the older android.text clipboard exists. The lint suppression covers
	 * the newer branch.
	 */
	@SuppressLint("NewApi")
	public void copyText(String text) {
		if (text.length() > 0) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboardMgr = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboardMgr.setText(text);
			} else {
				android.content.ClipboardManager clipboardMgr = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied text", text);
				clipboardMgr.setPrimaryClip(clip);
			}
		} else {
			Toast.makeText(getApplicationContext(), "Sorry no text to copy!!!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inserts a date header when an appended message starts a new day. The first call only records
	 * the date.
	 */
	public void messageDateCompair(String msgDate, String dummyMessageid) {

		if (dateStampPrvs != null) {
			if (!dateStampPrvs.equals(msgDate)) {

				moreChatChatingListItemBean = new MoreChatChatingListItemBean();
				moreChatChatingListItemBean.setMsgDate(msgDate);
				moreChatChatingListItemBean.setMsgDateFlag(true);

				if (dummyMessageid != null && dummyMessageid.length() > 0) {
					// A pending message is already the last row, so the header goes just before
					// it. The pool gets size - 1, which is the message's shifted index. The list
					// must be non-empty here.
					chatDetailsItemBeans.add(chatDetailsItemBeans.size() - 1,
							moreChatChatingListItemBean);
					msgResponseRef.addLocalPool(dummyMessageid,
							chatDetailsItemBeans.size() - 1);
				} else {
					chatDetailsItemBeans.add(moreChatChatingListItemBean);
				}

				dateStampPrvs = msgDate;
			}
		} else {
			dateStampPrvs = msgDate;
		}

	}

	/**
	 * For older messages loaded newest to oldest. When the day changes, the header closes the
	 * group just finished, so it carries the previous date and goes to the top.
	 */
	public void messageDateCompairOLD(String msgDate) {
		if (dateStampPrvsOLD != null) {
			if (!dateStampPrvsOLD.equals(msgDate)) {

				moreChatChatingListItemBean = new MoreChatChatingListItemBean();
				moreChatChatingListItemBean.setMsgDate(dateStampPrvsOLD);
				moreChatChatingListItemBean.setMsgDateFlag(true);
				chatDetailsItemBeans.add(0, moreChatChatingListItemBean);
				dateStampPrvsOLD = msgDate;

			} else {
				dateStampPrvsOLD = msgDate;
			}
		} else {
			dateStampPrvsOLD = msgDate;
		}
	}

	private void scrollMyListViewToBottom() {
		// Posting defers the selection until the list has processed pending changes. getCount() -
		// 1 is the last row.
		moreChatingList.post(new Runnable() {
			@Override
			public void run() {
				// select the last row once the list has been laid out
				if (moreChatingList != null
						&& moreChatChatingListAdapter != null) {
					moreChatingList.setSelection(moreChatChatingListAdapter
							.getCount() - 1);
				}
			}
		});
	}

	MsgResponseManager msgResponseRef;

	RelativeLayout footerAttachmentOptionsParrent, moreChatLanguageChooseParrent;
	LinearLayout moreChatingSmileParrent;

	Fragment moreChatFragment = null;
	FragmentManager moreChatFragmentManager = null;
	FragmentTransaction moreChatFragmentTransaction = null;

	boolean isEmojiVisible = false;
	boolean isEmoticonShowFlag = false;

	public void intializeLanguagePopUp() {
	}

	// get points for language and emoticon
	boolean isLanguage = true;

	/**
	 * Screen positions are only valid after layout, so anchors are taken when focus changes.
	 * isLanguage picks which views anchor point and languagePoint.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int[] location = new int[2];

		if (isLanguage) {
			moreChatLanguageChooseParrent.getLocationOnScreen(location);
		} else {
			moreChatingSmileParrent.getLocationOnScreen(location);
		}

		point = new Point();
		point.x = location[0];
		point.y = location[1];
		
		
		int[] languageLocation = new int[2];

		if (isLanguage) {
			moreChatLanguageChooseParrentNew = (RelativeLayout) findViewById(R.id.moreChatLanguageChooseParrentId);
			moreChatLanguageChooseParrentNew.getLocationOnScreen(languageLocation);
		} else {
			moreChatingSmile = (ImageView) findViewById(R.id.moreChatingSmileId);
			moreChatingSmile.getLocationOnScreen(languageLocation);
		}

		languagePoint = new Point();
		languagePoint.x = languageLocation[0];
		languagePoint.y = languageLocation[1];

	}

	// end of get emoticon and language
	// sticker Emoticon
	RelativeLayout chooseStickerParrent, chooseEmoticParrent;

	GridView chatStickersGrid;

	/**
	 * Shows the chooser between stickers and emoji above p. The keyboard and attachment panel are
	 * closed first so they do not overlap it.
	 */
	public void showStickerEmoticon(final Activity context, Point p) {
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.stickerEmoticPopup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.sticker_emotic_popup,
				viewGroup);
		final PopupWindow popupStickerEmotic = new PopupWindow(context);
		popupStickerEmotic.setContentView(layout);
		popupStickerEmotic.setWidth(LayoutParams.WRAP_CONTENT);
		popupStickerEmotic.setHeight(LayoutParams.WRAP_CONTENT);
		popupStickerEmotic.setFocusable(true);// for remove popupcontroll

		int OFFSET_X = 35;
		int OFFSET_Y = (int) context
				.getResources()
				.getDimension(R.dimen.sticker_emotic_yposition);

		// Clear the default translucent background
		popupStickerEmotic.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popupStickerEmotic.showAtLocation(layout, Gravity.BOTTOM, p.x - OFFSET_X, p.y
				+ OFFSET_Y);

		// choose sticker and emoticon
		chooseStickerParrent = (RelativeLayout) layout
				.findViewById(R.id.chooseStickerParrentId);
		chooseEmoticParrent = (RelativeLayout) layout
				.findViewById(R.id.chooseEmoticParrentId);

		// Stickers and the emoji fragment are mutually exclusive. Each choice shows one and hides
		// the other, and isEmojiVisible records which one is showing.
		chooseStickerParrent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				popupStickerEmotic.dismiss();
				
				chatStickersGrid.setVisibility(View.VISIBLE);
				moreChatFragmentTransaction = moreChatFragmentManager
						.beginTransaction();
				moreChatFragmentTransaction.hide(moreChatFragment);
				moreChatFragmentTransaction.commit();
					
				isEmojiVisible = false;

				isEmoticonShowFlag = true;
			}
		});

		chooseEmoticParrent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				popupStickerEmotic.dismiss();
				
				// show emoji frag.
				moreChatFragmentTransaction = moreChatFragmentManager
						.beginTransaction();
				moreChatFragmentTransaction.show(moreChatFragment);
				moreChatFragmentTransaction.commit();

				isEmojiVisible = true;

				chatStickersGrid.setVisibility(View.GONE);

				isEmoticonShowFlag = true;
			}
		});

		hisdeSoftInPutKey();

		footerAttachmentOptionsParrent.setVisibility(View.GONE);
		moreChatingAttach.setVisibility(View.VISIBLE);
		moreChatingAttachClose.setVisibility(View.GONE);

		// if any emoji or sticker exists remove it here
		hideEmoticonRelated();
		// Reset on every opening. Only a choice in the popup sets it again.
		if (isEmoticonShowFlag) {
			isEmoticonShowFlag = false;
		}

	}

	// end of sticker
	
	// language popup layout declaration
	ListView morechatLanguageChooseListNew;

	// array list of language
	ArrayList<String> moreChatLanguageArrayList;
	
	Point point;
	RelativeLayout moreChaturrentLanguagePopupParrent;
	public static String fromLaguage;
	MoreChatLanguageSetUtil moreChatLanguageSetUtil;
	RelativeLayout layout;
	
	private void showPopup(final Activity context, Point p) {
		
		// Integer sizes: width is w/3 - w/9 and height is h/2 - h/8. Example: 1080x1920 gives
		// 240x720.
		int popupWidth = (MoreChatCommonUtil.getWidth(getApplicationContext()) / 3)
				- ((MoreChatCommonUtil.getWidth(getApplicationContext()) / 3) / 3);
		int popupHeight = (MoreChatCommonUtil.getHeight(getApplicationContext()) / 2)
				- ((MoreChatCommonUtil.getHeight(getApplicationContext()) / 2) / 4);

		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.morechat_language_select_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);// for remove popupcontroll

		int OFFSET_X = 35;
		int OFFSET_Y = (int) context
				.getResources()
				.getDimension(R.dimen.language_translator_yposition);

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x - OFFSET_X, p.y
				+ OFFSET_Y);

		morechatLanguageChooseListNew = (ListView) layout
				.findViewById(R.id.morechatLanguageChooseListId);

		// With an empty language list no adapter is set and the list shows nothing.
		if (moreChatLanguageArrayList.size() > 0) {
			moreChatLanguageSetAdapter = new MoreChatLanguageSetAdapter(MoreChatOneToOneChatActivity.this,moreChatLanguageArrayList);
			morechatLanguageChooseListNew.setAdapter(moreChatLanguageSetAdapter);
		}
		

		morechatLanguageChooseListNew
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {

						if (arg2 == 0) {
							selectLanguagePosition = 0;
						} else {
							selectLanguagePosition = arg2;
						}
						popup.dismiss();
						
						

						// Row 0 is the device language, used as both target and source with the
						// flag false. Other rows translate from fromLaguage.
						if (arg2 == 0) {
							
						
							String deviceLanguage = moreChatLanguageArrayList.get(0).toString();
						
						
							moreChatLanguageSetUtil = new MoreChatLanguageSetUtil(roomId,
									MoreChatOneToOneChatActivity.this,
									
									deviceLanguage, deviceLanguage, false);
						
						} else {
							moreChatToFromLaguageFlag = false;
							
							
							moreChatLanguageSetUtil = new MoreChatLanguageSetUtil(roomId,
									MoreChatOneToOneChatActivity.this,
									
									moreChatLanguageArrayList.get(arg2).toString(),
									fromLaguage, true);
						}
							
							// selectLanguagePosition is already updated even when offline. The
							// thread-pool executor keeps the task from waiting behind other serial
							// AsyncTasks.
							if (isInternetConnected()) {
								moreChatLanguageSetUtil.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							} else {
								Toast.makeText(getApplicationContext(),
										"Please check your network connection!!!",
										Toast.LENGTH_SHORT).show();
							}
					}

				});
	}

	/**
	 * Uses the message field's window token, so the field must already be bound.
	 */
	public void hisdeSoftInPutKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View view = moreChatingMsgEdit;
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void hidePopupLayout() {
		moreChatToFromLaguageFlag = false;
		// chosen language layout
		moreChaturrentLanguagePopupParrent.setVisibility(View.GONE);
	}
	
	boolean moreChatToFromLaguageFlag = false;

}
