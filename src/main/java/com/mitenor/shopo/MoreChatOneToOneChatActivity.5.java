package com.mitenor.shopo;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.Utils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One-to-one chat screen. A single onClick switch handles the footer, attachment, language, header
 * and edit-dialog buttons, dispatched by view id.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, InterfaceForStickers, ChatListEditInterface {


    EmojiconEditText moreChatingMsgEdit;
    RelativeLayout footerAttachmentParrent, footerRecordParrent;
    RelativeLayout footerAttachmentOptionsParrent;
    ImageView moreChatingAttach, moreChatingAttachClose;
    Dialog imageVideoChooseDialog;
    String currentLatitude, currentLongitude;
    public static String fromLaguage, toLaguage;
    /**
     * Request codes for startActivityForResult. Each must stay distinct so results can be told
     * apart.
     */
    int takePhotoCamera = 0, takeAudioGallery = 2, takeContacts = 3, takeVideoGallery = 5, takeVideoCamera = 6;
    boolean isEmoticonShowFlag = false;
    TextView morechatDialogPhotoText, morechatDialogVideoText;
    //    camera intent
    private Uri imageUri, fileUriVideo;
    public static String roomId = null;
    boolean cameraGalleryFlag = false;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans, chatDetailsItemBeansForDB;
    View headerView;


    String userAvtrId, frndAvtrId;
    /**
     * This static instance is the Context passed to LocationUtil, GPSTracker and the virtual chat
     * intent. It must be assigned before those buttons can be clicked.
     */
    public static MoreChatOneToOneChatActivity oneToOneChatActivity;
    Point languagePoint;
    Dialog languageSelectDialog;

    boolean isLanguage = true;
    int editItemPos;
    MoreChatChatingListItemBean editedItemBean;
    Dialog editMsgDialog;

    public static String chatType;
    static String frendsName, frendsNo, countryCode, dateStampPrvsOLD = null, friendProfilePicUrl;
    String senderPic4ProfilePage = "";
    boolean moreChatToFromLaguageFlag = false;
    ListView moreChatingList;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadEarlierHeaderParrentId:
                String chatDate = "";
                String messageID = "";
                boolean chkDummyFlag = false;


                // get(0) requires at least one loaded message, so the header must only be
                // clickable while the list is non-empty.
                chatDate = chatDetailsItemBeans.get(0).getMsgDate();
                // Static, so the oldest date seen stays shared across instances of this screen.
                dateStampPrvsOLD = chatDate;


                // Index 0 is the oldest loaded message and anchors the next page. The user's own
                // messages are keyed by their temporary message id and others' by the server id.
                // chkDummyFlag tells loadOlderChat which kind of id it receives.
                if (chatDetailsItemBeans.get(0).getUserId().equals(MoreChatGlobalStates.loginUserId)) {
                    messageID = chatDetailsItemBeans.get(0).getChatTempMessageId();
                    chkDummyFlag = true;
                } else {
                    messageID = chatDetailsItemBeans.get(0).getMsgId();
                    chkDummyFlag = false;
                }
                // A null id leaves no anchor to page from, so the header is removed and the button
                // stops offering older messages.
                if (messageID != null) {
                    loadOlderChat(roomId, messageID, chkDummyFlag);
                } else {
                    moreChatingList.removeHeaderView(headerView);
                }
                break;

            case R.id.moreChatingAttachParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                hisdeSoftInPutKey();

                // Toggles the options panel by the attach icon's visibility. isShown is also false
                // when an ancestor is hidden, which then opens the panel.
                if (moreChatingAttach.isShown()) {
                    moreChatingAttach.setVisibility(View.GONE);
                    moreChatingAttachClose.setVisibility(View.VISIBLE);
                    footerAttachmentOptionsParrent.setVisibility(View.VISIBLE);
                } else {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                footerAttachmentParrent.setVisibility(View.VISIBLE);
                footerRecordParrent.setVisibility(View.GONE);
                break;

            case R.id.moreChatingMicParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                hisdeSoftInPutKey();

                // The mic button always leaves the options panel visible and swaps the attachment
                // footer for the record footer.
                if (!footerAttachmentOptionsParrent.isShown()) {
                    footerAttachmentOptionsParrent.setVisibility(View.VISIBLE);
                }

                footerAttachmentParrent.setVisibility(View.GONE);
                footerRecordParrent.setVisibility(View.VISIBLE);
                break;


            case R.id.moreChatingSendParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                String msgText = "";
                // The box is cleared before posting, so a second tap finds it empty and sends
                // nothing. Empty text is never posted, but whitespace-only text counts as
                // non-empty.
                if (moreChatingMsgEdit != null && moreChatingMsgEdit.getText().toString().length() > 0) {

                    msgText = moreChatingMsgEdit.getText().toString();
                    moreChatingMsgEdit.setText("");
                    postMessage(msgText, MoreChatGlobalStates.messageDataType);
                }
                break;


            case R.id.moreChatContactParrentId:
                // Each attachment choice first collapses the options panel and restores the attach
                // icon.
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, takeContacts);
                break;

            case R.id.moreChatLocationParrentId:
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }


                // A known location is tried first. Success returns at once so the GPS fallback
                // does not post a second location. An exception also returns, so the fallback runs
                // only when the location is null.
                Location location = LocationUtil.getLocation(oneToOneChatActivity);
                if (location != null) {
                    try {
                        currentLatitude = String.valueOf(location.getLatitude());
                        currentLongitude = String.valueOf(location.getLongitude());
                        postLocation(currentLatitude, currentLongitude, MoreChatGlobalStates.locationDataType);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // No known location: fall back to the GPS tracker
                try {
                    // Whatever coordinates GPSTracker reports are posted as they are, with no
                    // check for a missing fix.
                    GPSTracker gps = new GPSTracker(oneToOneChatActivity);
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    currentLatitude = String.valueOf(latitude);
                    currentLongitude = String.valueOf(longitude);
                    postLocation(currentLatitude, currentLongitude, MoreChatGlobalStates.locationDataType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.moreChatAudioParrentId:
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                Intent galleryAudiointent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryAudiointent, takeAudioGallery);
                break;

            case R.id.moreChatVideoParrentId:

                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                // ACTION_GET_CONTENT inside a chooser lets any app that offers video content
                // supply the file.
                Intent picVideo = new Intent();
                picVideo.setType("video/*");
                picVideo.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(picVideo, "Select Video"), takeVideoGallery);

                break;

            case R.id.moreChatPhotoParrentId:
                // One dialog serves both camera and gallery. This flag records which was chosen,
                // and the labels are rewritten to match before it is shown.
                cameraGalleryFlag = false;
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                morechatDialogPhotoText.setText("Take Photo");
                morechatDialogVideoText.setText("Take Video");
                imageVideoChooseDialog.show();
                break;


            case R.id.moreChatGalleryParrentId:
                cameraGalleryFlag = true;
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                morechatDialogPhotoText.setText("Pick Photo");
                morechatDialogVideoText.setText("Pick Video");
                imageVideoChooseDialog.show();
                break;

            case R.id.moreChatFromLaguageId:
                // false means the dialog sets the source language, true the target language.
                moreChatToFromLaguageFlag = false;
                languageSelectDialog.show();
                break;

            case R.id.moreChatToLaguageId:
                moreChatToFromLaguageFlag = true;
                languageSelectDialog.show();
                break;

            case R.id.moreChatHeaderTextParrentId:
                Intent frndIntent = new Intent(this, MoreChatOtherProfileActivity.class);

                frndIntent.putExtra("roomId", roomId);

                // Extras are added only when non-empty, so the profile screen sees a missing key
                // rather than an empty string.
                if (frendsName != null && frendsName.length() > 0) {
                    frndIntent.putExtra("frendsName", frendsName);
                }
                if (frendsNo != null && frendsNo.length() > 0) {
                    frndIntent.putExtra("frendsNo", frendsNo);
                }
                if (countryCode != null && countryCode.length() > 0) {
                    frndIntent.putExtra("countryCode", countryCode);
                }

                if (chatType != null && chatType.length() > 0) {
                    frndIntent.putExtra("chatType", chatType);
                }

                if (friendProfilePicUrl != null && friendProfilePicUrl.length() > 0) {
                    frndIntent.putExtra("friendProfilePicUrl", friendProfilePicUrl);
                }

                if (!senderPic4ProfilePage.equals("")) {
                    frndIntent.putExtra("senderPic4ProfilePage", senderPic4ProfilePage);
                }

                if (roomId != null && !roomId.equals("")) {
                    frndIntent.putExtra("roomId", roomId);
                }

                startActivity(frndIntent);
                break;

            case R.id.moreChatHeaderBackArrowParrentId:
                finish();
                break;

            case R.id.moreChatLanguageChooseParrentId:
                // The popup needs an anchor point, so nothing happens until languagePoint is set.
                if (languagePoint != null) {
                    isLanguage = true;
                    showPopup(this, languagePoint);
                }
                break;

            case R.id.editDoneParrentId:
                // The edit is applied before the dialog closes, using the item and position stored
                // when editing began.
                onEditDonePressed(editedItemBean, editItemPos);
                editMsgDialog.dismiss();
                break;

            case R.id.editMsgBackId:
                editMsgDialog.dismiss();
                break;

            case R.id.virtualChatParrentId:
                Intent chatVirtualIntent = new Intent(oneToOneChatActivity, VirtualChatActivity.class);
                chatVirtualIntent.putExtra("frendsName", frendsName);
                chatVirtualIntent.putExtra("frendsNo", frendsNo);
                chatVirtualIntent.putExtra("countryCode", countryCode);
                chatVirtualIntent.putExtra("roomId", roomId);
                chatVirtualIntent.putExtra("fromLaguage", fromLaguage);
                chatVirtualIntent.putExtra("toLaguage", toLaguage);

                chatVirtualIntent.putExtra("userAvtrId", userAvtrId);
                chatVirtualIntent.putExtra("frndAvtrId", frndAvtrId);


                // The newest stored message id is passed on, or "-1" when nothing is stored.
                if (chatDetailsItemBeansForDB != null && chatDetailsItemBeansForDB.size() > 0) {
                    chatVirtualIntent.putExtra("lastMsgId", chatDetailsItemBeansForDB.get(chatDetailsItemBeansForDB.size() - 1).getMsgId());
                } else {
                    chatVirtualIntent.putExtra("lastMsgId", "-1");
                }

                startActivity(chatVirtualIntent);


                break;

        }

    }

    /**
     * Starts the camera with EXTRA_OUTPUT, so the full-size photo is written to imageUri. The
     * field is kept for when the result comes back under takePhotoCamera.
     */
    public void takeCameraPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            imageUri = MoreChatCommonUtil.getOutputMediaFile(
                    Utils.moreChatCameraOneToOnePhoto, "camera_img");
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fallback name is "camera_img_chat" + 8 date digits + "_" + 6 time digits +
            // ".jpg". Two shots within the same second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File photo = new File(Environment.getExternalStorageDirectory(), "camera_img_chat" + timeStamp + ".jpg");
            imageUri = Uri.fromFile(photo);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, takePhotoCamera);
    }

    /**
     * Same pattern as the photo capture. The recording goes to fileUriVideo and is returned under
     * takeVideoCamera.
     */
    public void takeCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            fileUriVideo = MoreChatCommonUtil.getOutputMediaVideoFileUri(
                    Utils.moreChatCameraOneToOneVideo);
        } catch (Exception ex) {
            ex.printStackTrace();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File video = new File(Environment.getExternalStorageDirectory(), "camera_video_chat" + timeStamp + ".mp4");
            fileUriVideo = Uri.fromFile(video);
        }

        MoreChatCommonUtil.getDeviceName();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriVideo);
        // Quality 0 asks the camera app for its low-quality setting, which keeps files small.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        startActivityForResult(intent, takeVideoCamera);
    }
}
