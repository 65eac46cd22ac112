/*
 * Holds one phone-book contact and its chat status as strings. Only the name and number can be
 * read back. compareByName sorts contacts by name, ignoring case, with unnamed contacts last.
 */
package com.quaberel.morechat.beans;

import java.util.Comparator;

/**
 * One phone-book contact (the columns of phContactTable) and its chat status.
 */
public class MoreChatPhoneContactListItemBean {

	String phContactId;
	String phChatContactStatus;
	String phContactName;
	String phContactNumber;

	/**
	 * The id and chat status have setters but no getters in this class.
	 */
	public void setPhContactId(String phContactId) {
		this.phContactId = phContactId;
	}
	public void setPhChatContactStatus(String phChatContactStatus) {
		this.phChatContactStatus = phChatContactStatus;
	}
	public String getPhContactName() {
		return phContactName;
	}
	public void setPhContactName(String phContactName) {
		this.phContactName = phContactName;
	}
	public String getPhContactNumber() {
		return phContactNumber;
	}
	public void setPhContactNumber(String phContactNumber) {
		this.phContactNumber = phContactNumber;
	}

	/** Sorts by name, ignoring case; contacts without a name go last. */
	public static Comparator<MoreChatPhoneContactListItemBean> compareByName = new Comparator<MoreChatPhoneContactListItemBean>() {
		@Override
		public int compare(MoreChatPhoneContactListItemBean lhs, MoreChatPhoneContactListItemBean rhs) {
			// Two nulls compare as equal; a null name always sorts after a named one, so a sorted
			// list has unnamed contacts at the end.
			String l = lhs.getPhContactName(), r = rhs.getPhContactName();
			if (l == null)
				return r == null ? 0 : 1;
			if (r == null)
				return -1;
			return l.compareToIgnoreCase(r);
		}
	};
}
