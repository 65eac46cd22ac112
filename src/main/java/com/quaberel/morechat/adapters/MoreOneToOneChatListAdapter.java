/*
 * Turns a list of chat message beans into row objects and serves them to a list view. The
 * constructor walks the beans once: it skips date markers and media messages, and wraps each
 * remaining text message in a user row if the logged-in user sent it, otherwise in a friend row.
 * Count, view type and view all come from this prebuilt rows list. Beans added to the list
 * afterwards do not appear until a new adapter is built.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.util.ArrayList;
import java.util.List;

public class MoreOneToOneChatListAdapter extends BaseAdapter {

	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;

	List<Row> rows;

	/**
	 * These static fields only hold values for the current bean inside the constructor loop, and
	 * every instance shares them.
	 */
	static Boolean msgDateFlag;
	static String moreChatUserID;
	static String moreChatMsgDataType;

	public MoreOneToOneChatListAdapter(Activity activity,
			ArrayList<MoreChatChatingListItemBean> itemBeans) {
		this.chatDetailsItemBeans = itemBeans;

		rows = new ArrayList<Row>();
		for (MoreChatChatingListItemBean details : chatDetailsItemBeans) {

			// Date tag entries are skipped
			msgDateFlag = details.getMsgDateFlag();
			// Entries flagged as message dates are skipped, so date markers never get a row.
			if (msgDateFlag != null && msgDateFlag == true) {

			} else {

				// The user id and message type must be non-null, because both are compared with
				// equals calls. A message counts as the user's own when its user id equals
				// MoreChatGlobalStates.loginUserId.
				moreChatUserID = details.getUserId();
				moreChatMsgDataType = details.getMessageType();

				// MY MSG ONLY ADD IF NOT MEDIA DATATYPE
				if (moreChatUserID.equals(MoreChatGlobalStates.loginUserId)) {
					// IF MEDIA DATATYPE THE NO NEED TO ADD MY MSG
					if (moreChatMsgDataType
							.equalsIgnoreCase(MoreChatGlobalStates.pictureDataTye)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.contactDatatype)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.locationDataType)) {
						// NO NEED TO ROWS MY MEDIA MSG OT ADD LIST
					} else {
						// ADD MY MSG
						rows.add(new MoreChatUserTextMsgAdapter(activity,
								LayoutInflater.from(activity), details));
					}

				} else {
					// IF MEDIA DATATYPE THE NO NEED TO ADD FRIENDS MSG
					if (moreChatMsgDataType
							.equalsIgnoreCase(MoreChatGlobalStates.pictureDataTye)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.contactDatatype)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)
							|| moreChatMsgDataType
									.equalsIgnoreCase(MoreChatGlobalStates.locationDataType)) {
						// NO NEED TO ROWS FRIENDS MEDIA MSG OT ADD LIST
					} else {
						// Text messages from anyone other than the logged-in user become friend
						// rows. For example, the beans [date marker, own text, friend picture,
						// friend text] give the rows [user row, friend row] and a count of 2.
						rows.add(new MoreChatFrndTextMsgAdapter(activity,
								LayoutInflater.from(activity), details));
					}
				}

			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// Each row reports its own type, so the list only recycles a view between rows of the same
		// type.
		return rows.get(position).getViewType();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the bean, so callers cannot get the message object
		// through getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row binds the possibly recycled view itself and returns it.
		return rows.get(position).getView(convertView);
	}

}
