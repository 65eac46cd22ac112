/*
 * Enumerates the two row kinds used to tell chat rows apart.
 */
package com.quaberel.morechat.adapters;

public enum RowType {
	MoreChatUserTextRow,MoreChatFrndTextRow
}
