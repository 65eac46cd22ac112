/*
 * onCreateView builds a bare ListView. Each onResume calls loadRoomMessages, which opens
 * MoreChatMessageDatasource, copies the room's messages, closes it and sets a new adapter over the
 * copy. A null room id skips the database and shows an empty list.
 */
package com.quaberel.morechat.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quaberel.morechat.adapters.MoreOneToOneChatListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.util.ArrayList;

/**
 * Shows the stored text messages of the current room (MoreChatGlobalStates.chatRoomId), own ones
 * and the friend's, read from the local message table. The list is read again on every resume.
 */
public class MoreChatChatingListFragment extends Fragment {

	ListView moreChatChatingList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		moreChatChatingList = new ListView(getActivity());
		moreChatChatingList.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// With no divider and a transparent cache colour hint, rows are drawn without separators
		// and without a solid background while scrolling.
		moreChatChatingList.setDivider(null);
		moreChatChatingList.setCacheColorHint(Color.TRANSPARENT);
		// Always-scroll transcript mode plus stacking from the bottom keep the last message in
		// view and scroll to rows as they are added.
		moreChatChatingList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		moreChatChatingList.setStackFromBottom(true);
		return moreChatChatingList;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRoomMessages();
	}

	private void loadRoomMessages() {
		ArrayList<MoreChatChatingListItemBean> roomMessages = new ArrayList<MoreChatChatingListItemBean>();
		String roomId = MoreChatGlobalStates.chatRoomId;
		if (roomId != null) {
			MoreChatMessageDatasource moreChatMessageDatasource = new MoreChatMessageDatasource(getActivity());
			moreChatMessageDatasource.open();
			// addAll copies into a list owned here, so the adapter is given roomMessages and not
			// the datasource's list.
			roomMessages.addAll(moreChatMessageDatasource.getAllChatMessage(roomId));
			moreChatMessageDatasource.close();
		}
		// The adapter builds its rows once, so a new one is set for each reload.
		moreChatChatingList.setAdapter(new MoreOneToOneChatListAdapter(getActivity(), roomMessages));
	}
}
