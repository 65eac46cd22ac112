/*
 * Runs a one-to-one chat screen. On creation it asks the server for a room id, and once that
 * arrives it fetches the room's messages, then polls for them every two seconds, rebuilding the
 * list with a date header row wherever the date changes. Text, picture, audio, contact and
 * location sends each add a local row at once, then post a JSON body through a GetChatRoom task,
 * and the post reply triggers a fresh fetch. The static operation field must be set before a
 * GetChatRoom is constructed, because each task copies it and acts on that copy. The flags
 * postMsgFlag, chatDetailsItemBeansBoolean and firstTimeFlag decide whether a fetched list
 * replaces the rows on screen. Attachments come back through onActivityResult, and an emoticon
 * popup is sized to the keyboard height measured on each layout pass.
 */
package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two emoji callbacks so picked emoticons edit moreChatingMsgEdit, and
 * View.OnClickListener so a single onClick switch handles both the footer buttons and the
 * attach-dialog rows.
 */
public class MoreChatChatingListActivity extends FragmentActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		View.OnClickListener, ChatListEditInterface {

	Fragment moreChatFragment = null;
	FragmentManager moreChatFragmentManager = null;
	FragmentTransaction moreChatFragmentTransaction = null;
	ListView listView;
	LinearLayout moreChatingAttachParrent, moreChatingSmileParrent,
			moreChatingSendParrent, moreChatingMicParrent;
	EmojiconEditText moreChatingMsgEdit;
	TextView moreChatingSend;
	ImageView moreChatingMicInactive, moreChatingMicActive;
	ListView moreChatingList;
	/**
	 * Created in moreChatInitialization and used by onResume to load the friend's picture into the
	 * header; being static, a later instance replaces it.
	 */
	static ImageLoader imageLoader;
	boolean isRunning = true;
	/**
	 * Carries the self-rescheduling polling runnable posted in onResume; onDestroy clears
	 * everything posted to it.
	 */
	Handler handler;// chat room
	/**
	 * serverResponse is an activity field, so every GetChatRoom task writes its reply here in
	 * doInBackground and reads it back in onPostExecute.
	 */
	String serverResponse = null, serverRequest = null;
	MoreChatChatingListAdapter moreChatChatingListAdapter;
	/**
	 * Backs the list adapter and holds both message rows and date header rows; a qualifying fetch
	 * clears and refills it.
	 */
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	/**
	 * Scratch reference: each builder (post methods, messageDateCompair, the fetch loop) points it
	 * at a new bean before filling and adding it.
	 */
	MoreChatChatingListItemBean moreChatChatingListItemBean;
	/**
	 * roomId stays null until the room reply is parsed; while it is null the polling loop skips
	 * fetching, and every request body sends it as room_id.
	 */
	public static String roomId = null, // chat room
			operation = null;
	String TAG = "ChatMessages";
	/**
	 * Set by every post method; the next successful fetch reply that sees it true is not applied
	 * to the list and only clears it.
	 */
	public static boolean postMsgFlag = false;
	boolean getAllMessageFlag = false;
	String strDate, strTime, strDuration, strPlay, strFilename;
	/**
	 * Request codes handed to startActivityForResult and compared against requestCode in
	 * onActivityResult to choose how the returned data is read.
	 */
	int takePhotoCamera = 0, takePhotoGallery = 1, takeAudioGallery = 2,
			takeContacts = 3, takeLocation = 4, takeVideoGallery = 5;
	/**
	 * Built once in moreChatInitialization and shown from the attach button; each of its rows
	 * dismisses it in onClick before launching a picker.
	 */
	Dialog attachDialog;
	EditText textMessage;
	RelativeLayout moreChatGalleryParrent, moreChatPhotoParrent,
			moreChatVideoParrent, moreChatAudioParrent,
			moreChatLocationParrent, moreChatContactParrent;
	static final int moreChatMapRequestCode = 99;
	String statusResponse;
	/**
	 * Static and filled from the launching intent's extras; onResume shows it in the header only
	 * when it is non-empty.
	 */
	static String frendsName; // chat room
	static String friendProfilePicUrl; // chat room
	TextView moreChatHeaderText;
	ImageView moreChatHeaderLogo, moreChatHeaderLogoFrame;
	// files
	public static String messageDataType = "message",
			pictureDataTye = "pic", videoDataType = "video",
			audioDataType = "audio", locationDataType = "location",
			fileDataType = "file", contactDatatype = "contact";
	String selectedImagePath;
	InputStream capturePhotoInputStream;
	Bitmap capturePhotoBitmap;
	/**
	 * chatDetailsItemBeansBoolean is set by each post and forces the next applied fetch to rebuild
	 * the list, after which it is cleared; firstTimeFlag is set when the room id arrives and
	 * allows one rebuild when the local and server message counts are equal.
	 */
	static boolean chatDetailsItemBeansBoolean = false, firstTimeFlag = false;
	/**
	 * Recorded by the polling runnable as the row count just before each fetch is started.
	 */
	static int chatListCurrentSize = 0;
	/**
	 * Date of the last message placed by messageDateCompair. Being static, it is not reset when
	 * the list is cleared and it outlives an activity instance within the process.
	 */
	static String dateStampPrvs = null;
	// date header rows currently in chatDetailsItemBeans
	int dateHeaderCount = 0;
	// location gettters
	Runnable mHandlerTask;
	DateFormat format;
	String currentLatitude, currentLongitude;
	Geocoder geocoder;
	LocationManager locationManager;
	String bestProvider;
	// for Typeface
	Typeface typefaceBold, typefaceRegular;
	// Emoticons
	private LinearLayout parentLayout, emoticonsCover;
	/**
	 * Emoticon popup built once in enablePopUpView; its height follows keyboardHeight each time
	 * the smile button opens it.
	 */
	private PopupWindow popupWindow;
	/**
	 * isKeyBoardVisible and keyboardHeight are updated by the layout listener in
	 * checkKeyboardHeight and read when the popup is opened.
	 */
	private boolean isKeyBoardVisible;
	private int keyboardHeight;
	private View popUpView;
	Bundle bundle;
	RelativeLayout layout;
	Intent chatScreenIntent;
	TextView empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// moreChatInitialization must run before moreChatFunctionalities, because the latter
		// attaches listeners to views and sizes layouts that the former looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_chatting_screen_new);
		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}

	/**
	 * Looks up the header, list, footer and emoticon views, builds the attach dialog, and starts
	 * the room-id request; every clickable view routes to this activity's onClick.
	 */
	private void moreChatInitialization() {
		chatScreenIntent = getIntent();
		bundle = chatScreenIntent.getExtras();
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		moreChatHeaderText = (TextView) findViewById(R.id.moreChatHeaderFrndNameId);
		moreChatHeaderLogo = (ImageView) findViewById(R.id.moreChatHeaderFrndPicId);
		moreChatHeaderLogoFrame = (ImageView) findViewById(R.id.moreChatHeaderBackArrowId);
		moreChatingList = (ListView) findViewById(R.id.moreChatingListId);
		parentLayout = (LinearLayout) findViewById(R.id.list_parent_new);
		emoticonsCover = (LinearLayout) findViewById(R.id.emoticonsCoverId);
		// Emoticons
		popUpView = getLayoutInflater().inflate(R.layout.morechat_emoticons_popup, null);
		moreChatingAttachParrent = (LinearLayout) findViewById(R.id.moreChatingAttachParrentId);
		moreChatingSmileParrent = (LinearLayout) findViewById(R.id.moreChatingSmileParrentId);
		moreChatingSendParrent = (LinearLayout) findViewById(R.id.moreChatingSendParrentId);
		moreChatingMicParrent = (LinearLayout) findViewById(R.id.moreChatingMicParrentId);
		moreChatingMsgEdit = (EmojiconEditText) findViewById(R.id.moreChatingMsgEditId);
		moreChatingSend = (TextView) findViewById(R.id.moreChatingSendId);
		moreChatingMicInactive = (ImageView) findViewById(R.id.moreChatingMicInactiveId);
		moreChatingMicActive = (ImageView) findViewById(R.id.moreChatingMicActiveId);
		// for typefaces
		moreChatingMsgEdit.setTypeface(typefaceRegular);
		moreChatingSend.setTypeface(typefaceRegular);
		// on click listeners
		moreChatingAttachParrent.setOnClickListener(this);
		moreChatingSmileParrent.setOnClickListener(this);
		moreChatingSendParrent.setOnClickListener(this);
		moreChatingMicParrent.setOnClickListener(this);
		// chat room
		chatDetailsItemBeans = new ArrayList<MoreChatChatingListItemBean>();
		handler = new Handler();
		// Asynchronous: the request runs in the background, and its onPostExecute starts the first
		// message fetch once a room id is parsed.
		getRoomId();
		imageLoader = new ImageLoader(getApplicationContext());
		// for dialogue in chat screen
		attachDialog = new Dialog(this);
		attachDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		attachDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		attachDialog.setContentView(R.layout.morechat_attach_popup);
		moreChatGalleryParrent = (RelativeLayout) attachDialog
				.findViewById(R.id.moreChatGalleryParrentId);
		moreChatPhotoParrent = (RelativeLayout) attachDialog.findViewById(R.id.moreChatPhotoParrentId);
		moreChatVideoParrent = (RelativeLayout) attachDialog.findViewById(R.id.moreChatVideoParrentId);
		moreChatAudioParrent = (RelativeLayout) attachDialog.findViewById(R.id.moreChatAudioParrentId);
		moreChatLocationParrent = (RelativeLayout) attachDialog.findViewById(R.id.moreChatLocationParrentId);
		moreChatContactParrent = (RelativeLayout) attachDialog.findViewById(R.id.moreChatContactParrentId);
		// on click for dialog
		moreChatGalleryParrent.setOnClickListener(this);
		moreChatPhotoParrent.setOnClickListener(this);
		moreChatVideoParrent.setOnClickListener(this);
		moreChatAudioParrent.setOnClickListener(this);
		moreChatLocationParrent.setOnClickListener(this);
		moreChatContactParrent.setOnClickListener(this);

	}

	/**
	 * Calls changeKeyboardHeight before enablePopUpView so the popup is built with the
	 * dimension-resource height; the layout listener added next replaces it with the measured
	 * keyboard height once the keyboard appears.
	 */
	private void moreChatFunctionalities() {
		float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
		changeKeyboardHeight((int) popUpheight);
		enablePopUpView();
		checkKeyboardHeight(parentLayout);
		enableFooterView();
		// to get friends data
		if (bundle != null) {
			frendsName = bundle.getString("frendsName");
			friendProfilePicUrl = bundle.getString("friendProfilePicUrl");
		}
		moreChatingMsgEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The Done key sends like the send button: non-empty text is cleared from
						// the box and then posted; returning false leaves the editor's default
						// Done handling in place.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (moreChatingMsgEdit != null) {
								if (moreChatingMsgEdit.getText().toString().length() > 0) {
									String msg = moreChatingMsgEdit.getText().toString();
									moreChatingMsgEdit.setText("");
									postMessage(msg, messageDataType);
								}
							}
						}
						return false;
					}
				});
		// edit text change listener
		moreChatingMsgEdit.addTextChangedListener(new TextWatcher() {
			// onTextChanged shows send on any change, and afterTextChanged then settles the final
			// state by length. For example, deleting the last character leaves length 0, so mic
			// shows and send hides.
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				moreChatingMicParrent.setVisibility(View.GONE);
				moreChatingSendParrent.setVisibility(View.VISIBLE);
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void afterTextChanged(Editable arg0) {
				if (moreChatingMsgEdit.getText().toString().length() > 0) {
					moreChatingMicParrent.setVisibility(View.GONE);
					moreChatingSendParrent.setVisibility(View.VISIBLE);
				} else {
					moreChatingMicParrent.setVisibility(View.VISIBLE);
					moreChatingSendParrent.setVisibility(View.GONE);
				}
			}
		});
	}

	// change the keyboard height
	private void changeKeyboardHeight(int height) {
		// Heights of 100 pixels or less are ignored, so a measured 80 keeps the previous height; a
		// larger value also resizes emoticonsCover, which reserves that space under the list.
		if (height > 100) {
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, keyboardHeight);
			emoticonsCover.setLayoutParams(params);
		}
	}

	// enabling the pop up view(emoticons)
	private void enablePopUpView() {
		// Built with the height current at this point; the last argument false makes the popup
		// non-focusable, so the edit box and keyboard keep input focus while emoticons are shown.
		popupWindow = new PopupWindow(popUpView,
				LinearLayout.LayoutParams.FILL_PARENT, keyboardHeight, false);
		// Hiding the cover on dismiss gives the reserved space back to the list.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				emoticonsCover.setVisibility(LinearLayout.GONE);
			}
		});
	}

	// to check keyboard visible or not
	int previousHeightDiffrence = 0;

	/**
	 * Runs on every global layout pass of parentLayout to estimate the keyboard height from how
	 * much of the screen the visible frame leaves uncovered.
	 */
	private void checkKeyboardHeight(final View parentLayout) {
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(r);
						int screenHeight = parentLayout.getRootView().getHeight();
						// Example: root height 1920 and visible bottom 1100 give 820, which is
						// above 100, so the keyboard counts as visible and keyboardHeight becomes
						// 820.
						int heightDifference = screenHeight - (r.bottom);
						// A shrink of more than 50 pixels since the last pass is taken as the
						// keyboard closing; for example 820 dropping to 0 dismisses the popup.
						if (previousHeightDiffrence - heightDifference > 50) {
							popupWindow.dismiss();
						}
						previousHeightDiffrence = heightDifference;
						if (heightDifference > 100) {
							isKeyBoardVisible = true;
							changeKeyboardHeight(heightDifference);
						} else {
							isKeyBoardVisible = false;
						}
					}
				});
	}

	// footer view operations
	private void enableFooterView() {
		// Tapping into the text box closes the emoticon popup so the keyboard can take its place.
		moreChatingMsgEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Updates the header from the static friend fields, then starts a loop that fetches
		// messages every 2000 ms; the runnable reposts itself after each run, so it continues
		// until onDestroy removes it.
		super.onResume();
		if (frendsName != null && frendsName.length() > 0) {
			moreChatHeaderText.setText(frendsName);
		}
		if (friendProfilePicUrl != null && friendProfilePicUrl.length() > 0) {
			imageLoader.DisplayImage(friendProfilePicUrl,
					moreChatHeaderLogo);
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				// While the room request is still pending roomId is null, so this pass fetches
				// nothing but the loop still reschedules.
				if (roomId != null) {
					// getting chit details if room id present
					chatListCurrentSize = chatDetailsItemBeans.size();
					getAllMassages();
				}
				handler.postDelayed(this, 2000);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every callback and message on the handler, which stops the polling
		// loop.
		handler.removeCallbacksAndMessages(null);
	}

	/* get Room id call */
	public void getRoomId() {
		// operation must be set before construction, since the task copies it into taskOperation
		// when built.
		operation = "chatRroomId";
		GetChatRoom chatRoom = new GetChatRoom();
		chatRoom.execute(0);
	}

	/* get All Messages call */
	@SuppressLint("NewApi")
	public void getAllMassages() {
		// From API 11 onward, execute runs tasks one at a time on a serial executor;
		// executeOnExecutor with the thread pool lets a fetch run alongside other pending tasks,
		// such as an in-flight post.
		operation = "getMessages";
		GetChatRoom chatRoom = new GetChatRoom();
		if (Build.VERSION.SDK_INT >= 11) {
			chatRoom.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			chatRoom.execute(0);
		}
	}

	/**
	 * Adds a header row before a message whose date differs from the previous message's date,
	 * counting it in dateHeaderCount. The first date ever seen is only recorded, so dates A, A, B
	 * add one header, for B. Because dateStampPrvs survives a rebuild, on a later fetch the first
	 * message gets a header only if its date differs from the last date placed earlier.
	 */
	public void messageDateCompair(String msgDate) {
		if (dateStampPrvs != null) {
			if (!dateStampPrvs.equals(msgDate)) {
				moreChatChatingListItemBean = new MoreChatChatingListItemBean();
				moreChatChatingListItemBean.setMsgDate(msgDate);
				moreChatChatingListItemBean.setMsgDateFlag(true);
				chatDetailsItemBeans.add(moreChatChatingListItemBean);
				dateHeaderCount++;
				dateStampPrvs = msgDate;
			}
		} else {
			dateStampPrvs = msgDate;
		}
	}

	// Scroll my list to bottom
	private void scrollMyListViewToBottom() {
		// Needs the adapter to exist; every caller creates it first when it is null.
		moreChatingList.setSelection(moreChatChatingListAdapter.getCount() - 1);
	}

	// used in voice recording
	private static final String AUDIO_RECORDER_FOLDER = "Recorder";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp3";
	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	/**
	 * output_formats and file_exts are paired by the index currentFormat, which stays 0 here, so
	 * AMR_NB output goes with the first extension.
	 */
	private MediaRecorder recorder = null;
	private int output_formats[] = { MediaRecorder.OutputFormat.AMR_NB,
			MediaRecorder.OutputFormat.THREE_GPP };
	private String file_exts[] = { AUDIO_RECORDER_FILE_EXT_MP4,
			AUDIO_RECORDER_FILE_EXT_3GP };
	private int currentFormat = 0;

	/**
	 * Creates the Recorder folder under external storage if needed and builds a random file name
	 * there. Math.random() * 32767 truncated gives 0 to 32766, so 1234 yields ".../Recorder/1234"
	 * plus the extension. The path is also stored in Utils.strurl, which stopRecording reads.
	 */
	private String getFilename() {
		// To create diiectory
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, AUDIO_RECORDER_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}
		int random = (int) (Math.random() * Short.MAX_VALUE);
		Utils.strurl = file.getAbsolutePath() + "/" + random
				+ file_exts[currentFormat];
		return Utils.strurl;
	}

	// start recording
	private void startRecording() {
		// MediaRecorder needs source, output format, encoder and output file set in this order
		// before prepare. The maximum duration is 10 * 60 * 1000 = 600000 ms, ten minutes, after
		// which the info listener is called.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(output_formats[currentFormat]);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(getFilename());
		recorder.setOnErrorListener(errorListener);
		recorder.setOnInfoListener(infoListener);
		recorder.setMaxDuration(10 * 60 * 1000);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * errorListener and infoListener only toast the what/extra codes reported by the recorder.
	 */
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			Toast.makeText(MoreChatChatingListActivity.this,
					"Error: " + what + ", " + extra, Toast.LENGTH_SHORT)
					.show();
		}
	};

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			Toast.makeText(MoreChatChatingListActivity.this,
					"Warning: " + what + ", " + extra, Toast.LENGTH_SHORT)
					.show();
		}
	};

	// stop recording
	private void stopRecording() {
		// Only acts if startRecording left a recorder; stop, reset and release must run in that
		// order before the file is read back.
		if (null != recorder) {
			recorder.stop();
			recorder.reset();
			recorder.release();
			// Posts the file named in Utils.strurl; the extension is the text after the last dot,
			// so ".../1234.mp3" posts with "mp3".
			File recordedAudio = new File(Utils.strurl);
			Uri uri = Uri.fromFile(recordedAudio);
			MediaPlayer play = MediaPlayer.create(this, uri);
			recorder = null;
			// To post Audio file
			postAudio(recordedAudio, audioDataType, Utils.strurl.substring(
					Utils.strurl.lastIndexOf(".") + 1, Utils.strurl.length()),
					Utils.strurl);
		}
	}

	// To post message
	public void postMessage(String message, String type) {
		// Set even when the text turns out empty, so a later task built without setting operation
		// again would copy "postMessage".
		operation = "postMessage";
		String newMessage = message.trim();
		if (newMessage.length() > 0) {
			postMsgFlag = true;
			moreChatChatingListItemBean = new MoreChatChatingListItemBean();
			moreChatChatingListItemBean.setMessageType(type);
			moreChatChatingListItemBean.setMsgId("");
			moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setSenderName("");
			moreChatChatingListItemBean.setProfileImgUrl("");
			moreChatChatingListItemBean.setActualMsg(newMessage);
			moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
			moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
			moreChatChatingListItemBean.setMsgToFromFlag(false);
			chatDetailsItemBeans.add(moreChatChatingListItemBean);
			chatDetailsItemBeansBoolean = true;
			// The adapter is created on the first row added here or by a fetch; after that,
			// notifyDataSetChanged redraws the shared list.
			if (moreChatChatingListAdapter == null) {
				moreChatChatingListAdapter = new MoreChatChatingListAdapter(
						this, chatDetailsItemBeans, null);
				moreChatingList.setAdapter(moreChatChatingListAdapter);
			} else {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
			scrollMyListViewToBottom();
			GetChatRoom chatRoom = new GetChatRoom(newMessage, type);
			chatRoom.execute(0);
		}
	}

	// To post Picture
	public void postPicture(Bitmap pictureBitmap, String type, String extention) {
		operation = "postMessage";
		Bitmap newPictureBitmap = pictureBitmap;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		if (extention.equalsIgnoreCase("jpg") || extention.equalsIgnoreCase("jpeg")) {
			newPictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		} else if (extention.equalsIgnoreCase("png")) {
			newPictureBitmap
					.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		} else {
			newPictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		}
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		String encodedBitmap = Base64.encodeToString(byteArray, Base64.DEFAULT);
		postMsgFlag = true;
		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("");
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileBitmap(pictureBitmap);
		moreChatChatingListItemBean.setFileData(encodedBitmap);
		moreChatChatingListItemBean.setFileExtn(extention);
		moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
		moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;
		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(this,
					chatDetailsItemBeans, null);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}
		scrollMyListViewToBottom();
		GetChatRoom chatRoom = new GetChatRoom(encodedBitmap, extention, type);
		chatRoom.execute(0);
	}

	/**
	 * Joins lines with their terminators dropped, so a file holding "a", a line break and "b"
	 * returns "ab".
	 */
	public static String readFileAsString(String filePath) throws IOException {
		String results = "";
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		String line;
		while ((line = reader.readLine()) != null) {
			results += line;
		}
		reader.close();
		return results;
	}

	// To post Audio
	public void postAudio(File audioFile, String type, String extention,
			String selectedAudioPath) {
		operation = "postMessage";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(
					audioFile));
			int read;
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
				out.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] audioBytes = out.toByteArray();
		String encodedAudio = Base64.encodeToString(audioBytes, Base64.DEFAULT);
		postMsgFlag = true;
		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("");
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileAudio(audioFile);
		moreChatChatingListItemBean.setFileData(encodedAudio);
		moreChatChatingListItemBean.setFileExtn(extention);
		moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
		moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;
		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(this,
					chatDetailsItemBeans, null);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}
		scrollMyListViewToBottom();
		GetChatRoom chatRoom = new GetChatRoom(encodedAudio, extention, type);
		chatRoom.execute(0);
	}

	/**
	 * Returns null when the URI cannot be opened or read, since both exceptions are caught here.
	 */
	public byte[] convertByteArray(Uri videoUri) {
		byte[] inputData = null;
		try {
			InputStream iStream = getContentResolver().openInputStream(videoUri);
			inputData = getBytes(iStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputData;
	}

	/**
	 * Reads until end of stream (-1) in 1 KB chunks and returns the bytes; the stream is left open
	 * for the caller to close.
	 */
	public byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	// To show the Sent video in screen
	private void postVedio(Uri videoUri, File videoFile, Bitmap videoThumb,
			String type, String extention, String selectedVideoPath) {
		operation = "postMessage";
		String encodedVideo = null;
		File file = videoFile;
		try {

			FileInputStream is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(
					(int) file.length());
			int bytesRead;
			byte[] b = new byte[1024];
			while ((bytesRead = is.read(b)) != -1) {
				bos.write(b, 0, bytesRead);
			}
			encodedVideo = Base64.encodeToString(bos.toByteArray(),
					Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		postMsgFlag = true;
		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("");
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileVideo(videoFile);
		moreChatChatingListItemBean.setFileData(encodedVideo);
		moreChatChatingListItemBean.setVideoThumb(videoThumb);
		moreChatChatingListItemBean.setFileExtn(extention);
		moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
		moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;
		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(this,
					chatDetailsItemBeans, null);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}
		scrollMyListViewToBottom();
		GetChatRoom chatRoom = new GetChatRoom(encodedVideo, extention, type);
		chatRoom.execute(0);
	}

	// To post a contact card to the other user
	public void postContact(File fileContact, String contactName,
			String contactNumber, String type, String extention) {
		operation = "postMessage";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(
					fileContact));
			int read;
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
				out.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] audioBytes = out.toByteArray();
		String encodedContact = Base64.encodeToString(audioBytes, Base64.DEFAULT);
		postMsgFlag = true;
		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("");
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setContactName(contactName);
		if (contactNumber != null) {
			moreChatChatingListItemBean.setContactNumber(contactNumber);
		} else {
			moreChatChatingListItemBean.setContactNumber("");
		}
		moreChatChatingListItemBean.setFileData(encodedContact);
		moreChatChatingListItemBean.setFileExtn(extention);
		moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
		moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;
		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(this,
					chatDetailsItemBeans, null);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}
		scrollMyListViewToBottom();
		GetChatRoom chatRoom = new GetChatRoom(encodedContact,
				extention, type);
		chatRoom.execute(0);
	}

	// To post the current location to the other user
	public void postLocation(String latitude, String langitude, String type) {
		operation = "postMessage";
		if (latitude != null && langitude != null) {
			postMsgFlag = true;
			moreChatChatingListItemBean = new MoreChatChatingListItemBean();
			moreChatChatingListItemBean.setMessageType(type);
			moreChatChatingListItemBean.setMsgId("");
			moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setSenderName("");
			moreChatChatingListItemBean.setProfileImgUrl("");
			moreChatChatingListItemBean.setLatitude(latitude.substring(0,
					latitude.lastIndexOf(".") + 3));
			moreChatChatingListItemBean.setLangitude(langitude.substring(0,
					langitude.lastIndexOf(".") + 3));
			moreChatChatingListItemBean.setMsgTime(MoreChatDateTimeUtil.morechatTimeFormat());
			moreChatChatingListItemBean.setMsgDate(MoreChatDateTimeUtil.morechatDateFormat());
			moreChatChatingListItemBean.setMsgToFromFlag(false);
			chatDetailsItemBeans.add(moreChatChatingListItemBean);
			chatDetailsItemBeansBoolean = true;
			if (moreChatChatingListAdapter == null) {
				moreChatChatingListAdapter = new MoreChatChatingListAdapter(this,
						chatDetailsItemBeans, null);
				moreChatingList.setAdapter(moreChatChatingListAdapter);
			} else {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
			scrollMyListViewToBottom();
			// The "" argument only selects the four-argument constructor for coordinates.
			GetChatRoom chatRoom = new GetChatRoom(latitude, langitude,
					type, "");
			chatRoom.execute(0);
		}
	}

	// activity result after picking a photo, audio, video or contact
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == takePhotoCamera) {
				if (data != null && data.getData() != null) {
					// The previous capture's bitmap is recycled before a new one is decoded into
					// the same field.
					if (capturePhotoBitmap != null) {
						capturePhotoBitmap.recycle();
					}
					try {
						Uri selectedImageUri = data.getData();
						// This stream only serves the null check and close in finally; decodeUri
						// opens its own streams.
						capturePhotoInputStream = getContentResolver()
								.openInputStream(selectedImageUri);
						capturePhotoBitmap = decodeUri(selectedImageUri);
						selectedImagePath = getPath(selectedImageUri,
								getContentResolver());
						if (capturePhotoBitmap != null) {
							// The extension passed is the text after the last dot of the resolved
							// path, e.g. "IMG_1.jpg" gives "jpg".
							postPicture(capturePhotoBitmap, pictureDataTye, selectedImagePath
									.substring(selectedImagePath.lastIndexOf(".") + 1,
											selectedImagePath.length()));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						Toast.makeText(MoreChatChatingListActivity.this,
								"Error Large Image", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					} finally {
						// Runs after success or any caught failure: the toast appears whenever no
						// bitmap or no stream was obtained, and an opened stream is then closed.
						if (capturePhotoBitmap == null
								|| capturePhotoInputStream == null) {
							Toast.makeText(MoreChatChatingListActivity.this,
									"Can't create Bitmap.", Toast.LENGTH_LONG)
									.show();
						}
						if (capturePhotoInputStream != null) {
							try {
								capturePhotoInputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (requestCode == takePhotoGallery) {
				if (data != null && data.getData() != null) {
					Uri selectedImageUri = data.getData();
					try {
						capturePhotoInputStream = getContentResolver()
								.openInputStream(selectedImageUri);
						capturePhotoBitmap = decodeUri(selectedImageUri);
						selectedImagePath = getPath(selectedImageUri,
								getContentResolver());
						if (capturePhotoBitmap != null) {
							postPicture(capturePhotoBitmap, pictureDataTye, selectedImagePath
									.substring(selectedImagePath.lastIndexOf(".") + 1,
											selectedImagePath.length()));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						Toast.makeText(MoreChatChatingListActivity.this,
								"Error Large Image", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == takeAudioGallery) {
				if (data != null && data.getData() != null) {
					try {
						// Resolves the picked audio to a file path through the media DATA column
						// and posts that file.
						String selectedAudioPath = getRealPathFromURI(
								getApplicationContext(), data.getData());
						File audioFile = new File(selectedAudioPath);
						if (audioFile != null) {
							postAudio(audioFile, audioDataType, selectedAudioPath
									.substring(selectedAudioPath.lastIndexOf(".") + 1,
											selectedAudioPath.length()),
									selectedAudioPath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == takeVideoGallery) {
				if (data != null && data.getData() != null) {
					try {
						String selectedVideoPath = getRealPathFromURI(
								getApplicationContext(), data.getData());
						// Example: "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM/tempvideo.gzip", in
						// the same folder as the source.
						String destinaton_zip_filepath = selectedVideoPath
								.substring(0, selectedVideoPath.lastIndexOf("/") + 1)
								+ "tempvideo.gzip";
						File videoFile = new File(selectedVideoPath);
						Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(
								selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
						if (videoFile != null) {
							// Writes a gzip copy of the video to the temp path.
							gzipFile(selectedVideoPath, destinaton_zip_filepath, videoThumb,
									videoFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == takeContacts) {
				if (data != null && data.getData() != null) {
					String number = null;
					String name = null;
					Uri contactData = data.getData();
					// Reads the picked contact's id and name, and when HAS_PHONE_NUMBER is "1"
					// takes the first phone row matching that contact id.
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
						String hasPhone = c.getString(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						if (hasPhone.equalsIgnoreCase("1")) {
							Cursor phones = getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = " + id, null, null);
							phones.moveToFirst();
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							System.out.println("number is:" + number);
						}
						name = c.getString(c
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					}
					// If the cursor had no row, name stays null and the file becomes "null.vcf".
					String vfile = name + ".vcf";
					Cursor phones = managedQuery(contactData, null, null, null, null);
					phones.moveToFirst();
					// For each row, fetches the contact's vCard through its lookup key, writes it
					// to a .vcf file at the external storage root, and posts that file as a
					// contact.
					do {
						String lookupKey = phones.getString(phones.getColumnIndex("lookup"));
						Uri uri = Uri.withAppendedPath(
								ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
						try {
							AssetFileDescriptor fd = getApplicationContext()
									.getContentResolver().openAssetFileDescriptor(uri, "r");
							FileInputStream fis = fd.createInputStream();
							// The buffer is sized from the descriptor's declared length and filled
							// by a single read.
							byte[] buf = new byte[(int) fd.getDeclaredLength()];
							fis.read(buf);
							String VCard = new String(buf);
							String path = Environment.getExternalStorageDirectory()
									.toString() + File.separator + vfile;
							FileOutputStream mFileOutputStream = new FileOutputStream(
									path, true);
							mFileOutputStream.write(VCard.toString().getBytes());
							postContact(new File(path), name, number,
									contactDatatype, path.substring(
											path.lastIndexOf(".") + 1,
											path.length()));
							phones.moveToNext();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} while (phones.moveToNext());
				}
			}
		}
		// Checked separately from RESULT_OK, so it applies whatever the request code.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Streams the source through GZIPOutputStream in 1 KB chunks; finish writes the gzip trailer
	 * before close.
	 */
	public void gzipFile(String source_filepath,
			String destinaton_zip_filepath, Bitmap videoThumb, File videoFile) {
		byte[] buffer = new byte[1024];
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(
					destinaton_zip_filepath);
			GZIPOutputStream gzipOuputStream = new GZIPOutputStream(
					fileOutputStream);
			FileInputStream fileInput = new FileInputStream(source_filepath);
			int bytes_read;
			while ((bytes_read = fileInput.read(buffer)) > 0) {
				gzipOuputStream.write(buffer, 0, bytes_read);
			}
			fileInput.close();
			gzipOuputStream.finish();
			gzipOuputStream.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the DATA column synchronously on the calling thread and returns the first row's value.
	 */
	private String getRealPathFromURI(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(context, contentUri, proj, null,
				null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * First decodes only the bounds, then halves the size while both halves stay at least 100.
	 * Example 1000x800: 500x400 gives scale 2, 250x200 scale 4, 125x100 scale 8, and the next
	 * halves 62x50 stop it, so the image decodes at about 125x100.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
		final int REQUIRED_SIZE = 100;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage),
				null, o2);
	}

	/**
	 * Prefers the DATA column; if the query is refused with SecurityException, it trims the URI
	 * path via tryToGetStoragePath, and if the query returns null, it falls back to the raw URI
	 * path.
	 */
	public String getPath(Uri uri, ContentResolver contentResolver) {
		String result;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor;
		try {
			cursor = contentResolver.query(uri, projection, null, null, null);
		} catch (SecurityException e) {
			String path = uri.getPath();
			result = tryToGetStoragePath(path);
			return result;
		}
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(columnIndex);
			cursor.close();
		} else {
			result = uri.getPath();
		}
		return result;

	}

	/**
	 * Example: "/external//storage/emulated/0/a.jpg" has "//storage" at 9, so the result starts at
	 * 10: "/storage/emulated/0/a.jpg". Without a match the path is returned unchanged.
	 */
	private String tryToGetStoragePath(String path) {
		int actualPathStart = path.indexOf("//storage");
		if (actualPathStart != -1 && actualPathStart < path.length()) {
			return path.substring(actualPathStart + 1, path.length());
		}
		return path;
	}

	/**
	 * One task per request. What it sends and how it handles the reply depend on the static
	 * operation field as it was when the task was built, not on which constructor was used.
	 */
	public class GetChatRoom extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Filled by whichever constructor is used and read in doInBackground: messageData and type
		 * for text, plus extention for files, latitude and langitude for location.
		 */
		String request = "room_id", messageData = null, extention = null, type = null,
				latitude = null, langitude = null;
		String taskOperation = operation;
		private InputStream moreChatUserInputStream = null;

		/**
		 * Used for the room-id request and for message fetches, which need no payload.
		 */
		public GetChatRoom() {

		}

		public GetChatRoom(String messageData, String type) {
			this.messageData = messageData;
			this.type = type;
		}

		public GetChatRoom(String messageData, String extention, String type) {
			this.messageData = messageData;
			this.extention = extention;
			this.type = type;
		}

		/**
		 * extra is not stored; it only gives this constructor a signature distinct from the
		 * three-String one.
		 */
		public GetChatRoom(String latitude, String langitude, String type, String extra) {
			this.latitude = latitude;
			this.langitude = langitude;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				JSONObject objJson = new JSONObject();
				// operation is copied into taskOperation when the task is built, so a later
				// getRoomId, getAllMassages or post call does not change how an earlier task still
				// in flight builds its request and handles its response.
				if (taskOperation == "chatRroomId") {
					objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
					objJson.accumulate("req_user_id", MoreChatGlobalStates.chatUserId);
					serverResponse = fetchHttp(objJson, GlobalConst.FRIENDS_GET_ROOM_API);
					Log.d("Server Roomid Response:", serverResponse);
				} else if (taskOperation == "postMessage") {
					if (type.equals(messageDataType)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("message", messageData);
						// The time field is the local date and time joined by one space, using the
						// same formatters as the local rows.
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
						Log.d("Server Response:", serverResponse);
					} else if (type.equals(pictureDataTye)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("type", type);
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						objJson.accumulate("filedata", messageData);
						objJson.accumulate("extn", extention);
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
					} else if (type.equals(audioDataType)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("type", type);
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						objJson.accumulate("filedata", messageData);
						objJson.accumulate("extn", extention);
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
					} else if (type.equals(videoDataType)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("type", type);
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						objJson.accumulate("filedata", messageData);
						objJson.accumulate("extn", extention);
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
					} else if (type.equals(contactDatatype)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("type", type);
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						objJson.accumulate("filedata", messageData);
						objJson.accumulate("extn", extention);
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
					} else if (type.equals(locationDataType)) {
						objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
						objJson.accumulate("room_id", roomId);
						objJson.accumulate("type", type);
						objJson.accumulate("time", MoreChatDateTimeUtil
								.morechatDateFormat()
								+ " "
								+ MoreChatDateTimeUtil.morechatTimeFormat());
						objJson.accumulate("lat", latitude);
						objJson.accumulate("lng", langitude);
						serverResponse = fetchHttp(objJson, GlobalConst.postMessaeURL);
					}
				} else {
					objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
					objJson.accumulate("room_id", roomId);
					serverResponse = fetchHttp(objJson, GlobalConst.getMessaeURL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (serverResponse != null) {
				// On success, reads Result.Data.room_id, then sets firstTimeFlag before the first
				// fetch so that fetch's reply may rebuild even when counts match.
				if (taskOperation == "chatRroomId") {
					try {
						JSONObject json = new JSONObject(serverResponse);
						statusResponse = json.getString("status");
						if (statusResponse.equalsIgnoreCase("success")) {
							JSONObject json_LL = json.getJSONObject("Result");
							JSONObject innerJsonObject = json_LL.getJSONObject("Data");
							roomId = innerJsonObject.getString("room_id");
							if (roomId != null) {
								firstTimeFlag = true;
								getAllMassages();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (taskOperation == "getMessages") {
					try {
						JSONObject json = new JSONObject(serverResponse);
						statusResponse = json.getString("status");
						if (statusResponse.equalsIgnoreCase("success")) {
							JSONObject json_LL = json.getJSONObject("Result");
							// A post sets postMsgFlag, so the next successful fetch reply leaves
							// the list as is and only clears the flag.
							if (!postMsgFlag) {
								JSONArray resultArray = json_LL.getJSONArray("Data");
								// Header rows are subtracted to compare message counts. Example: 5
								// rows with 2 headers make 3 messages; a server list of 4 triggers
								// a rebuild.
								int beanSize = chatDetailsItemBeans.size() - dateHeaderCount;
								// getting chit details for first time or post then get messages
								if (beanSize < resultArray.length() || chatDetailsItemBeansBoolean || (beanSize == resultArray.length() && firstTimeFlag)) {
									dateHeaderCount = 0;
									chatDetailsItemBeans.clear();
									for (int i = 0; i < resultArray.length(); i++) {
										String dataType = resultArray.getJSONObject(i).getString("type");
										String messageid = resultArray.getJSONObject(i).getString("messageid");
										String userid = resultArray.getJSONObject(i).getString("userid");
										String sender = resultArray.getJSONObject(i).getString("sender");
										String senderpic = resultArray.getJSONObject(i).getString("senderpic");
										String message = resultArray.getJSONObject(i).getString("message");
										String time = resultArray.getJSONObject(i).getString("time");
										String postPic = null;
										if (resultArray.getJSONObject(i).has("fileurl")) {
											postPic = resultArray.getJSONObject(i).getString("fileurl");
										}
										String lat = null, lng = null;
										if (resultArray.getJSONObject(i).has("lat")
												&& resultArray.getJSONObject(i).has("lng")) {
											lat = resultArray.getJSONObject(i).getString("lat");
											lng = resultArray.getJSONObject(i).getString("lng");
										}
										// The offset from positionSeparatorForDateTime splits the
										// server time: the part before it becomes the date, the
										// rest the time.
										int offset = MoreChatDateTimeUtil.positionSeparatorForDateTime(time);
										String dateStamp = time.substring(0, offset);
										String timeStamp = time.substring(offset, time.length());
										// Called before the message row is added, so a header
										// lands above the first message of its date.
										messageDateCompair(dateStamp);
										moreChatChatingListItemBean = new MoreChatChatingListItemBean();
										moreChatChatingListItemBean.setMessageType(dataType);
										moreChatChatingListItemBean.setMsgId(messageid);
										moreChatChatingListItemBean.setUserId(userid);
										moreChatChatingListItemBean.setSenderName(sender);
										moreChatChatingListItemBean.setProfileImgUrl(senderpic);
										moreChatChatingListItemBean.setActualMsg(message);
										moreChatChatingListItemBean.setMsgTime(timeStamp);
										moreChatChatingListItemBean.setMsgDate(dateStamp);
										if (postPic != null) {
											moreChatChatingListItemBean.setPostImgUrl(postPic);
										}
										if (lat != null && lng != null) {
											// Same two-places-after-the-dot cut as postLocation,
											// e.g. "48.85661" becomes "48.85".
											moreChatChatingListItemBean.setLatitude(lat.substring(0,
													lat.lastIndexOf(".") + 3));
											moreChatChatingListItemBean.setLangitude(lng.substring(
													0, lng.lastIndexOf(".") + 3));
										}

										// Every row from the server is flagged false here, like
										// local rows.
										moreChatChatingListItemBean.setMsgToFromFlag(false);
										chatDetailsItemBeans.add(moreChatChatingListItemBean);
									}
								}
								// When the server has more messages, or after a post, or on the
								// first equal count, the adapter is set again; an existing adapter
								// is reattached and the list scrolled to the bottom.
								if (beanSize < resultArray.length()) {
									if (moreChatChatingListAdapter == null) {
										moreChatChatingListAdapter = new MoreChatChatingListAdapter(
												MoreChatChatingListActivity.this,
												chatDetailsItemBeans, null);
										moreChatingList.setAdapter(moreChatChatingListAdapter);
									} else {
										moreChatingList.setAdapter(moreChatChatingListAdapter);
										scrollMyListViewToBottom();
									}
								} else {
									if (chatDetailsItemBeansBoolean) {
										if (moreChatChatingListAdapter == null) {
											moreChatChatingListAdapter = new MoreChatChatingListAdapter(
													MoreChatChatingListActivity.this,
													chatDetailsItemBeans, null);
											moreChatingList.setAdapter(moreChatChatingListAdapter);
										} else {
											moreChatingList.setAdapter(moreChatChatingListAdapter);
											scrollMyListViewToBottom();
										}
									} else if (beanSize == resultArray.length() && firstTimeFlag) {
										if (moreChatChatingListAdapter == null) {
											moreChatChatingListAdapter = new MoreChatChatingListAdapter(
													MoreChatChatingListActivity.this,
													chatDetailsItemBeans, null);
											moreChatingList.setAdapter(moreChatChatingListAdapter);
										} else {
											moreChatingList.setAdapter(moreChatChatingListAdapter);
											scrollMyListViewToBottom();
										}
										firstTimeFlag = false;
									}
								}
								// Cleared after one applied reply, so only the first fetch after a
								// post forces a rebuild.
								if (chatDetailsItemBeansBoolean) {
									chatDetailsItemBeansBoolean = false;
								}
							} else {
								postMsgFlag = false;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (taskOperation == "postMessage") {
					try {
						JSONObject json = new JSONObject(serverResponse);
						statusResponse = json.getString("status");
						if (statusResponse.equalsIgnoreCase("success")) {
							json.getJSONObject("Result");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getAllMassages();

				}
			}
		}

		/**
		 * Sends the JSON as a UTF-8 POST body with JSON Accept and Content-type headers through a
		 * new DefaultHttpClient, and returns the whole reply body as one string.
		 */
		public String fetchHttp(JSONObject objJson, String url)
				throws ClientProtocolException, IOException {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			StringEntity entity = new StringEntity(objJson.toString(), "UTF-8");
			httppost.setEntity(entity);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			HttpResponse response = httpClient.execute(httppost);
			moreChatUserInputStream = response.getEntity().getContent();
			return convertInputStreamToString(moreChatUserInputStream);
		}

		/**
		 * Line terminators are dropped, so a multi-line reply arrives joined on one line; the
		 * stream is closed after reading.
		 */
		private String convertInputStreamToString(InputStream inputStream)
				throws IOException {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line = "";
			String result = "";
			while ((line = bufferedReader.readLine()) != null) {
				result += line;
			}
			/* Close Stream */
			inputStream.close();
			return result;
		}
	}

	@Override
	public void onClick(View view) {
		
		Intent cameraIntentChat;
		Intent galleyIntent;
		Intent galleryIntent;
		Intent contactIntent;
		Location location;
		
		switch (view.getId()) {
			case R.id.moreChatGalleryParrentId:
				attachDialog.dismiss();
				galleyIntent = new Intent();
				galleyIntent.setType("image/*");
				galleyIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(galleyIntent, "Select Picture"),
						takePhotoGallery);
				break;
			case R.id.moreChatPhotoParrentId:
				attachDialog.dismiss();
				cameraIntentChat = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntentChat, takePhotoCamera);
				break;
			// The video row only closes the dialog.
			case R.id.moreChatVideoParrentId:
				attachDialog.dismiss();
				break;
			case R.id.moreChatAudioParrentId:
				attachDialog.dismiss();
				galleryIntent = new Intent(
						android.content.Intent.ACTION_PICK,
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, takeAudioGallery);
				break;
			case R.id.moreChatLocationParrentId:
				attachDialog.dismiss();
				locationManager = (LocationManager) this
						.getSystemService(Context.LOCATION_SERVICE);
				// Criteria specify the location provider
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setCostAllowed(true);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				// With enabledOnly false, the chosen provider may be a disabled one; a null
				// last-known location then shows "Location Not found" and nothing is posted.
				bestProvider = locationManager.getBestProvider(criteria, false);
				// Geiting the last know location
				location = locationManager.getLastKnownLocation(bestProvider);
				if (location == null) {
					Toast.makeText(MoreChatChatingListActivity.this,
							"Location Not found", Toast.LENGTH_LONG).show();
				} else {
					geocoder = new Geocoder(MoreChatChatingListActivity.this);
					try {
						// Getting the latitude from location and sending to
						// other users
						currentLatitude = String.valueOf(location.getLatitude());
						currentLongitude = String.valueOf(location.getLongitude());
						postLocation(currentLatitude, currentLongitude, locationDataType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.moreChatContactParrentId:
				attachDialog.dismiss();
				contactIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactIntent, takeContacts);
				break;
			case R.id.moreChatingAttachParrentId:
				attachDialog.show();
				break;
			case R.id.moreChatingSmileParrentId:
				// Toggles the emoticon popup. When the keyboard is hidden, the cover is shown so
				// the list shrinks above the popup; when the keyboard is up, the popup sits over
				// it and the cover stays hidden.
				if (!popupWindow.isShowing()) {
					popupWindow.setHeight((int) (keyboardHeight));
					if (isKeyBoardVisible) {
						emoticonsCover.setVisibility(LinearLayout.GONE);
					} else {
						emoticonsCover.setVisibility(LinearLayout.VISIBLE);
					}
					popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
				} else {
					popupWindow.dismiss();
				}
				break;
			case R.id.moreChatingSendParrentId:
				// Hides the soft keyboard, then posts the box's text and clears it, like the Done
				// key.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(moreChatingMsgEdit.getWindowToken(), 0);
				}
				if (moreChatingMsgEdit != null) {
					if (moreChatingMsgEdit.getText().toString().length() > 0) {
						String msg = moreChatingMsgEdit.getText().toString();
						moreChatingMsgEdit.setText("");
						postMessage(msg, messageDataType);
					}
				}
				break;
			case R.id.moreChatingMicParrentId:
				// Utils.recordClick flips between 0 and 1, so alternate taps start and stop
				// recording and swap the mic icons.
				if (Utils.recordClick == 0) {
					Utils.recordClick = 1;
					Toast.makeText(MoreChatChatingListActivity.this, "Start Recording",
							Toast.LENGTH_SHORT).show();
					moreChatingMicInactive.setVisibility(View.GONE);
					moreChatingMicActive.setVisibility(View.VISIBLE);
					// To start a recording
					startRecording();
				} else if (Utils.recordClick == 1) {
					Utils.recordClick = 0;
					Toast.makeText(MoreChatChatingListActivity.this, "Stop Recording",
							Toast.LENGTH_SHORT).show();
					moreChatingMicInactive.setVisibility(View.VISIBLE);
					moreChatingMicActive.setVisibility(View.GONE);
					stopRecording();
				}
				break;
		}
	}

	// A long press on a message: this screen has no edit options to show.
	@Override
	public void chatListEditAsyncFinished() {
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Inserts the picked emoticon into the message box.
		EmojiconsFragment.input(moreChatingMsgEdit, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Deletes backwards in the message box for the emoticon backspace key.
		EmojiconsFragment.backspace(moreChatingMsgEdit);
	}

}
