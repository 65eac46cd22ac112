/*
 * Carries one edited message: its id, both languages, the original text and the translated text.
 * The id and languages can only be set, not read back from this class.
 */
package com.quaberel.morechat.beans;

/**
 * A message edited locally and waiting to be sent: the fields PostEditedMessage posts.
 */
public class EditedMsgBean {

	String messageId;
	String fromLanguage;
	String toLanguage;
	String actualMsg;
	/**
	 * The translated text, kept beside actualMsg so both can be sent together.
	 */
	String transMessage;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public void setFromLanguage(String fromLanguage) {
		this.fromLanguage = fromLanguage;
	}
	public void setToLanguage(String toLanguage) {
		this.toLanguage = toLanguage;
	}
	public String getActualMsg() {
		return actualMsg;
	}
	public void setActualMsg(String actualMsg) {
		this.actualMsg = actualMsg;
	}
	public String getTransMessage() {
		return transMessage;
	}
	public void setTransMessage(String transMessage) {
		this.transMessage = transMessage;
	}
}
