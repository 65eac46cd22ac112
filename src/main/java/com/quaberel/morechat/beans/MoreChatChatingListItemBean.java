/*
 * Holds every field a chat message row may need (text, media, location, contact, translation and
 * delivery state), most of them as strings. A few derived getters work on profileImgUrl, a
 * comma-separated list of picture paths: they split it and return the first or a random entry, or
 * "" when it is empty. compareByPosition orders items by chatMsgPosition so a list can be put back
 * into display order.
 */
package com.quaberel.morechat.beans;

import android.graphics.Bitmap;
import java.io.File;
import java.util.Comparator;
import java.util.Random;

/**
 * One chat message (or a date header row when msgDateFlag is set), as shown in the conversation list.
 * profileImgUrl holds the sender's pictures, comma-separated, as the server sends them.
 */
public class MoreChatChatingListItemBean {

	String msgId;
	String senderName;
	String messageRoomId;
	String userId;
	String actualMsg;
	String messageType;
	String postImgUrl;
	String latitude;
	/**
	 * Spelled langitude here and in its accessors; callers use that spelling.
	 */
	String langitude;
	String msgTime;
	String msgDate;
	String chatMessageTranslated;
	String chatMessageFromLanguage;
	String chatMessageToLanguage;
	String chatMessageSeen;
	String chatMessageSeenTime;
	String chatFileThumbnail;
	String chatAvatarId;
	String chatIsSent;
	String chatTempMessageId;
	String chatIsEditSent;
	String chatAudioTime;
	String contactNumber;
	String contactName;
	/**
	 * Comma-separated picture paths with no getter of its own; it is read only through
	 * profilePics.
	 */
	String profileImgUrl;
	String chatIsRemoved;
	String fileData;
	String fileExtn;
	/**
	 * The three flags are Boolean objects, so an unset one is null, and unboxing it in a condition
	 * throws NullPointerException.
	 */
	Boolean msgToFromFlag;
	Boolean singleTickFlag;
	Boolean msgDateFlag;
	/**
	 * The bitmap and file fields hold loaded media in memory; they are not part of the string data
	 * the setters above store.
	 */
	Bitmap fileBitmap;
	File fileAudio;
	File fileVideo;
	Bitmap videoThumb;
	/**
	 * Used only for ordering through compareByPosition; it defaults to 0 when never set.
	 */
	int chatMsgPosition;

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getMessageRoomId() {
		return messageRoomId;
	}
	public void setMessageRoomId(String messageRoomId) {
		this.messageRoomId = messageRoomId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getActualMsg() {
		return actualMsg;
	}
	public void setActualMsg(String actualMsg) {
		this.actualMsg = actualMsg;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getPostImgUrl() {
		return postImgUrl;
	}
	public void setPostImgUrl(String postImgUrl) {
		this.postImgUrl = postImgUrl;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLangitude() {
		return langitude;
	}
	public void setLangitude(String langitude) {
		this.langitude = langitude;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgDate() {
		return msgDate;
	}
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
	public String getChatMessageTranslated() {
		return chatMessageTranslated;
	}
	public void setChatMessageTranslated(String chatMessageTranslated) {
		this.chatMessageTranslated = chatMessageTranslated;
	}
	public String getChatMessageFromLanguage() {
		return chatMessageFromLanguage;
	}
	public void setChatMessageFromLanguage(String chatMessageFromLanguage) {
		this.chatMessageFromLanguage = chatMessageFromLanguage;
	}
	public String getChatMessageToLanguage() {
		return chatMessageToLanguage;
	}
	public void setChatMessageToLanguage(String chatMessageToLanguage) {
		this.chatMessageToLanguage = chatMessageToLanguage;
	}
	public String getChatMessageSeen() {
		return chatMessageSeen;
	}
	public void setChatMessageSeen(String chatMessageSeen) {
		this.chatMessageSeen = chatMessageSeen;
	}
	public String getChatMessageSeenTime() {
		return chatMessageSeenTime;
	}
	public void setChatMessageSeenTime(String chatMessageSeenTime) {
		this.chatMessageSeenTime = chatMessageSeenTime;
	}
	public String getChatFileThumbnail() {
		return chatFileThumbnail;
	}
	public void setChatFileThumbnail(String chatFileThumbnail) {
		this.chatFileThumbnail = chatFileThumbnail;
	}
	public String getChatAvatarId() {
		return chatAvatarId;
	}
	public void setChatAvatarId(String chatAvatarId) {
		this.chatAvatarId = chatAvatarId;
	}
	public String getChatIsSent() {
		return chatIsSent;
	}
	public void setChatIsSent(String chatIsSent) {
		this.chatIsSent = chatIsSent;
	}
	public String getChatTempMessageId() {
		return chatTempMessageId;
	}
	public void setChatTempMessageId(String chatTempMessageId) {
		this.chatTempMessageId = chatTempMessageId;
	}
	public String getChatIsEditSent() {
		return chatIsEditSent;
	}
	public void setChatIsEditSent(String chatIsEditSent) {
		this.chatIsEditSent = chatIsEditSent;
	}
	public String getChatAudioTime() {
		return chatAudioTime;
	}
	public void setChatAudioTime(String chatAudioTime) {
		this.chatAudioTime = chatAudioTime;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}
	public void setChatIsRemoved(String chatIsRemoved) {
		this.chatIsRemoved = chatIsRemoved;
	}
	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
	public void setFileExtn(String fileExtn) {
		this.fileExtn = fileExtn;
	}
	public Boolean getMsgToFromFlag() {
		return msgToFromFlag;
	}
	public void setMsgToFromFlag(Boolean msgToFromFlag) {
		this.msgToFromFlag = msgToFromFlag;
	}
	/**
	 * Returns a Boolean despite the is prefix, so it can return null.
	 */
	public Boolean isSingleTickFlag() {
		return singleTickFlag;
	}
	public void setSingleTickFlag(Boolean singleTickFlag) {
		this.singleTickFlag = singleTickFlag;
	}
	public Boolean getMsgDateFlag() {
		return msgDateFlag;
	}
	public void setMsgDateFlag(Boolean msgDateFlag) {
		this.msgDateFlag = msgDateFlag;
	}
	public Bitmap getFileBitmap() {
		return fileBitmap;
	}
	public void setFileBitmap(Bitmap fileBitmap) {
		this.fileBitmap = fileBitmap;
	}
	public File getFileAudio() {
		return fileAudio;
	}
	public void setFileAudio(File fileAudio) {
		this.fileAudio = fileAudio;
	}
	public void setFileVideo(File fileVideo) {
		this.fileVideo = fileVideo;
	}
	public Bitmap getVideoThumb() {
		return videoThumb;
	}
	public void setVideoThumb(Bitmap videoThumb) {
		this.videoThumb = videoThumb;
	}
	public int getChatMsgPosition() {
		return chatMsgPosition;
	}
	public void setChatMsgPosition(int chatMsgPosition) {
		this.chatMsgPosition = chatMsgPosition;
	}

	/** The date of the message, as stored in msgDate (dd-MM-yyyy). */
	public String getLastConvertationDate() {
		return msgDate;
	}

	/**
	 * For "a.jpg,b.jpg" this gives "a.jpg"; for a null or empty list it gives "". An input such as
	 * ",b.jpg" gives "" as well, because split keeps a leading empty entry.
	 */
	public String getFriendsZeroIndexPicUrl() {
		String[] pics = profilePics();
		return pics.length == 0 ? "" : pics[0];
	}

	/**
	 * A new Random each call means repeated calls, for example on each redraw, can pick different
	 * pictures.
	 */
	public String getRandomProfileImageUrl() {
		String[] pics = profilePics();
		return pics.length == 0 ? "" : pics[new Random().nextInt(pics.length)];
	}

	/**
	 * String.split drops trailing empty entries, so "a.jpg," gives one element; a null or empty
	 * field gives an empty array rather than a one-element array holding "".
	 */
	private String[] profilePics() {
		if (profileImgUrl == null || profileImgUrl.length() == 0)
			return new String[0];
		return profileImgUrl.split(",");
	}

	/** Sorts by list position, lowest first. */
	public static Comparator<MoreChatChatingListItemBean> compareByPosition = new Comparator<MoreChatChatingListItemBean>() {
		@Override
		public int compare(MoreChatChatingListItemBean lhs, MoreChatChatingListItemBean rhs) {
			// Compares with < and == rather than by subtracting, so very large or negative
			// positions cannot overflow; equal positions return 0.
			return lhs.getChatMsgPosition() < rhs.getChatMsgPosition() ? -1
					: (lhs.getChatMsgPosition() == rhs.getChatMsgPosition() ? 0 : 1);
		}
	};
}
