/*
 * Keeps three maps, keyed by a message's dummy id, for the open chat: placeholder row positions,
 * unsent messages and pending edits. All are LinkedHashMaps, so the list getters return messages
 * in first-insertion order; putting an id again replaces its value but keeps its place. Positions
 * must be shifted with increaseLocalPoolValue whenever a row is inserted at the top, or later
 * lookups point at the wrong row.
 */
package com.quaberel.morechat.utils;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messages of the open chat that wait for the server, by their dummy (temp) id: the list
 * position of each placeholder row, the unsent messages, and the edited messages not sent yet.
 */
public class MsgResponseManager {

	private final LinkedHashMap<String, Integer> localPool = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, MoreChatChatingListItemBean> localPoolData = new LinkedHashMap<String, MoreChatChatingListItemBean>();
	private final LinkedHashMap<String, MoreChatChatingListItemBean> editedPoolData = new LinkedHashMap<String, MoreChatChatingListItemBean>();

	/** Records the list position of the placeholder row of a message being sent. */
	public void addLocalPool(String dummyId, int position) {
		localPool.put(dummyId, position);
	}

	/** The recorded list position, or null when the id is not pending. */
	public Integer getPositionFromLocalPool(String dummyId) {
		return localPool.get(dummyId);
	}

	public void clearLocalPool(String dummyId) {
		localPool.remove(dummyId);
	}

	/** A row was inserted at the top of the list: every recorded position moves down by one. */
	public void increaseLocalPoolValue() {
		for (Map.Entry<String, Integer> entry : localPool.entrySet()) {
			// setValue changes an entry in place, which iteration allows; for example {a=0, b=3}
			// becomes {a=1, b=4}.
			entry.setValue(entry.getValue() + 1);
		}
	}

	public void addOneToLocalPoolData(String dummyId, MoreChatChatingListItemBean message) {
		localPoolData.put(dummyId, message);
	}

	public void addLocalPoolData(LinkedHashMap<String, MoreChatChatingListItemBean> messages) {
		// Merges into the pool; ids already present take the new message, and a null map changes
		// nothing.
		if (messages != null)
			localPoolData.putAll(messages);
	}

	/** The unsent messages in the order they were added (a copy). */
	public ArrayList<MoreChatChatingListItemBean> getLocalPoolDataList() {
		return new ArrayList<MoreChatChatingListItemBean>(localPoolData.values());
	}

	/** The message was sent: it leaves the unsent pool. */
	public void clearLocalPoolData(String dummyId) {
		localPoolData.remove(dummyId);
	}

	/** Replaces the edited pool with the edits still pending in the database. */
	public void addEditedPoolData(LinkedHashMap<String, MoreChatChatingListItemBean> messages) {
		// Unlike addLocalPoolData this clears first, so edits absent from the new map are dropped;
		// a null map leaves the pool empty.
		editedPoolData.clear();
		if (messages != null)
			editedPoolData.putAll(messages);
	}

	/** The edited messages not sent yet, in order (a copy). */
	public ArrayList<MoreChatChatingListItemBean> getEditedPoolData() {
		return new ArrayList<MoreChatChatingListItemBean>(editedPoolData.values());
	}
}
