/*
 * Shows one male and one female avatar, each as a looping frame animation, and returns the user's
 * pick to the caller. onCreate finds the views and registers this activity as their click
 * listener, then loads both genders' avatars from AvatarDatasource. It picks one avatar per gender
 * and builds an AnimationDrawable from that avatar's numbered PNG frames. The animation is started
 * later through a posted Runnable. Tapping a figure finishes with RESULT_OK and a "gender" extra
 * of "1" for male or "0" for female. The back arrow finishes without setting a result.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.dbhelper.AvatarDatasource;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/*****************************************************************************************
 * Class name 			: ChooseAvatarActivity
 * 
 * Purpose				: This class lets the user choose a male or female avatar. 
 * 
 * Pre-requisite	 	: The Activity has to be called
 * 
 ********************************************************************************************/

public class ChooseAvatarActivity extends Activity implements View.OnClickListener{
	
	Typeface typefaceBold;
	Typeface typefaceRegular;
	RelativeLayout moreChatHeaderBackArrowParrent;
	RelativeLayout chooseAvatarGirlParrent;
	RelativeLayout chooseAvatarBoyParrent;
	TextView moreChatHeaderBackText;
	TextView moreChatHeaderFrndName;
	ImageView chooseAvatarGirlAnim;
	ImageView chooseAvatarBoyAnim;
	
	/**
	 * Gender codes, used both as the database filter passed to getAllAvatars and as the "gender"
	 * value returned in the result intent.
	 */
	static final String maleAvatar = "1";
	static final String femaleAvatar = "0";
	
	/*
	 * Datasource used to fetch avatars details from the database.
	 * */
	AvatarDatasource avatarDatasource;
	
	/**
	 * Avatars of each gender as returned by the datasource; only their values are used, in the
	 * map's iteration order.
	 */
	LinkedHashMap <String, AvatarsListBean> maleAvatarsHashMap;
	LinkedHashMap <String, AvatarsListBean> femaleAvatarsHashMap;
	
	/**
	 * Copies of the map values, so that an avatar can be picked by index.
	 */
	ArrayList<AvatarsListBean> maleAvatarsArrayList;
	ArrayList<AvatarsListBean> femaleAvatarsArrayList;
	
	AvatarsListBean maleAvatarsBean;
	AvatarsListBean femaleAvatarsBean;
	
	/**
	 * Kept in fields because the UsersStarter and FrndsStarter runnables start them after the
	 * build method has returned.
	 */
	AnimationDrawable animationUser;
	AnimationDrawable animationFrnd;
	
	/**
	 * The "User" fields hold the male avatar's details and the "Frnd" fields the female's, each
	 * filled from a bean by virtualAnimationUser or virtualAnimationFrnd.
	 */
	String avatarsIdUser;
	String avatarsNameUser;
	String avatarsGenderUser;
	String avatarsBaseURLUser;
	String avatarsAnimationUser;
	String avatarsCountUser;
	String avatarsTimestampUser;
	String avatarsAnimFolderUser;
	String avatarsAnimPicPathUser;
	
	String avatarsIdFrnd;
	String avatarsNameFrnd;
	String avatarsGenderFrnd;
	String avatarsBaseURLFrnd;
	String avatarsAnimationFrnd;
	String avatarsCountFrnd;
	String avatarsTimestampFrnd;
	String avatarsAnimFolderFrnd;
	String avatarsAnimPicPathFrnd;
	
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: onCreate
	 * 
	 * Purpose				: This method is called when the activity is created
	 * 
	 * Pre-requisite	 	: None
	 * 
	 *------------------------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_avatar);
		getActionBar().hide();
		
		// Order matters: moreChatFunctionalities hands chooseAvatarBoyAnim and
		// chooseAvatarGirlAnim to the animation builders, so findViewById must have run first.
		moreChatInitialization();
		moreChatFunctionalities();		
	}

	/*-----------------------------------------------------------------------------------------
	 * Method name 			: moreChatInitialization
	 * 
	 * Purpose				: This method will initialize all the XMLs
	 * 
	 * Pre-requisite	 	: Creation of activity 
	 * 
	 *------------------------------------------------------------------------------------------*/
	private void moreChatInitialization() {

		// Typeface functionality:
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		
		//initialize the views:
		moreChatHeaderBackArrowParrent = (RelativeLayout)findViewById(R.id.moreChatHeaderBackArrowParrentId);
		chooseAvatarGirlParrent = (RelativeLayout)findViewById(R.id.chooseAvatarGirlParrentId);
		chooseAvatarBoyParrent = (RelativeLayout)findViewById(R.id.chooseAvatarBoyParrentId);
		moreChatHeaderBackText = (TextView)findViewById(R.id.moreChatHeaderBackTextId);
		moreChatHeaderFrndName = (TextView)findViewById(R.id.moreChatHeaderFrndNameId);
		chooseAvatarGirlAnim = (ImageView)findViewById(R.id.chooseAvatarGirlAnimId);
		chooseAvatarBoyAnim = (ImageView)findViewById(R.id.chooseAvatarBoyAnimId);
		
		moreChatHeaderBackText.setTypeface(typefaceBold);
		moreChatHeaderFrndName.setTypeface(typefaceBold);
		
		moreChatHeaderBackArrowParrent.setOnClickListener(this);
		chooseAvatarGirlParrent.setOnClickListener(this);
		chooseAvatarBoyParrent.setOnClickListener(this);
	}

	/*-----------------------------------------------------------------------------------------
	 * Method name 			: moreChatFunctionalities
	 * 
	 * Purpose				: Loads the avatars and starts their animations.
	 * 
	 * Pre-requisite	 	: Creation of activity 
	 * 
	 *------------------------------------------------------------------------------------------*/
	private void moreChatFunctionalities() {
		
		//initialize avatar databse connection
		avatarDatasource=new AvatarDatasource(getApplicationContext());
		// The connection is open only for the two getAllAvatars calls and is closed before any
		// animation work starts.
		avatarDatasource.open();
		
		maleAvatarsHashMap = avatarDatasource.getAllAvatars(maleAvatar);
		femaleAvatarsHashMap = avatarDatasource.getAllAvatars(femaleAvatar);		
		avatarDatasource.close();
		
		//animating boy avatar:
		if(maleAvatarsHashMap.size()>0){
			
			// LinkedHashMap.values() keeps insertion order, so list indexes follow the order in
			// which the datasource filled the map.
			maleAvatarsArrayList = new ArrayList<AvatarsListBean>(maleAvatarsHashMap.values());
			
			//create beans of avatars:
			if(maleAvatarsArrayList.size() >= 4) {
				maleAvatarsBean = maleAvatarsArrayList.get(3);
			} else {
				maleAvatarsBean = maleAvatarsArrayList.get(0);
			}
			virtualAnimationUser(chooseAvatarBoyAnim, maleAvatarsBean);
		}
		
		//animating girl avatar:
		if(femaleAvatarsHashMap.size()>0){
			
			femaleAvatarsArrayList = new ArrayList<AvatarsListBean>(femaleAvatarsHashMap.values());
			
			//create bean of female avatar:
			if(femaleAvatarsArrayList.size() >= 3) {
				femaleAvatarsBean = femaleAvatarsArrayList.get(2);
			} else {
				femaleAvatarsBean = femaleAvatarsArrayList.get(0);
			}
			virtualAnimationFrnd(chooseAvatarGirlAnim, femaleAvatarsBean);
		}

	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: virtualAnimationUser
	 * 
	 * Purpose				: Animates figure on receiving bean of male avatars.
	 * 
	 * Pre-requisite	 	: None
	 * 
	 *------------------------------------------------------------------------------------------*/
	public void virtualAnimationUser(ImageView animImageView, AvatarsListBean avatarsListBean) {
		
		int countFrame;
		Drawable avatarsAnimDrawable;
		try {
			
			//set data:
			avatarsIdUser = avatarsListBean.getAvatarsId();
			avatarsNameUser = avatarsListBean.getAvatarsName();
			avatarsGenderUser = avatarsListBean.getAvatarsGender();
			avatarsBaseURLUser = avatarsListBean.getAvatarsBaseURL();
			avatarsAnimationUser = avatarsListBean.getAvatarsAnimation();
			avatarsCountUser = avatarsListBean.getAvatarsCount();
			avatarsTimestampUser = avatarsListBean.getAvatarsTimestamp();
			// The returned string is used as the directory that holds the frame images for this
			// avatar's name.
			avatarsAnimFolderUser = AvatarCommonUtil.createAndSaveFile(getApplicationContext(), avatarsNameUser);
			
			//setting animation
			animationUser = new AnimationDrawable();
			
			//adding frames on the basics of frame count.
			countFrame = Integer.valueOf(avatarsCountUser);
			// The count string is parsed to an int and frames are numbered from 1; for animation
			// name "walk" and count "3", frames walk1.png, walk2.png and walk3.png are read from
			// the folder. If the count is 0 or less, no frames are added. If the count does not
			// parse, or any other exception is thrown, the catch below ends the method and the
			// view gets no animation.
			for (int i = 1; i <= countFrame; i++) {
				avatarsAnimPicPathUser =  avatarsAnimFolderUser + File.separator + avatarsAnimationUser + i + ".png"; 
				// Male frames are produced through AvatarCommonUtil.flipAnimation, not read
				// directly with Drawable.createFromPath as the female frames are.
				avatarsAnimDrawable = AvatarCommonUtil.flipAnimation(avatarsAnimPicPathUser, this);
				// Each frame is shown for 83 ms, so 10 frames take 830 ms per loop.
				animationUser.addFrame(avatarsAnimDrawable, 83);
			}
			
			// setOneShot(false) makes the frames repeat until stopped.
			animationUser.setOneShot(false);
			animImageView.setImageDrawable(animationUser);
			// start() is posted to the view's queue rather than called here, so it runs after
			// onCreate has returned.
			animImageView.post(new UsersStarter());
			
		}catch (Exception e) {}
	}
	
	/*-----------------------------------------------------------------------------------------
	 * Method name 			: virtualAnimationFrnd
	 * 
	 * Purpose				: Animates figure on receiving bean of female avatars.
	 * 
	 * Pre-requisite	 	: None
	 * 
	 *------------------------------------------------------------------------------------------*/
	public void virtualAnimationFrnd(ImageView animImageView, AvatarsListBean avatarsListBean) {
		
		int countFrame;
		Drawable avatarsAnimDrawable;
		try {
			
			//set data:
			avatarsIdFrnd = avatarsListBean.getAvatarsId();
			avatarsNameFrnd = avatarsListBean.getAvatarsName();
			avatarsGenderFrnd = avatarsListBean.getAvatarsGender();
			avatarsBaseURLFrnd = avatarsListBean.getAvatarsBaseURL();
			avatarsAnimationFrnd = avatarsListBean.getAvatarsAnimation();
			avatarsCountFrnd = avatarsListBean.getAvatarsCount();
			avatarsTimestampFrnd = avatarsListBean.getAvatarsTimestamp();
			avatarsAnimFolderFrnd = AvatarCommonUtil.createAndSaveFile(getApplicationContext(), avatarsNameFrnd);
			
			//setting animation
			animationFrnd = new AnimationDrawable();
			
			//adding frames on the basics of frame count.
			countFrame = Integer.valueOf(avatarsCountFrnd);
			for (int i = 1; i <= countFrame; i++) {
				avatarsAnimPicPathFrnd =  avatarsAnimFolderFrnd + File.separator + avatarsAnimationFrnd + i + ".png"; 
				// Female frames are decoded straight from the file path.
				avatarsAnimDrawable = Drawable.createFromPath(avatarsAnimPicPathFrnd);
				animationFrnd.addFrame(avatarsAnimDrawable, 83);
			}
			
			animationFrnd.setOneShot(false);
			animImageView.setImageDrawable(animationFrnd);
			// Deferred start of the female animation, as for the male one.
			animImageView.post(new FrndsStarter());
			
		}catch (Exception e) {}
	}

	/*-----------------------------------------------------------------------
	 * Method name 	:   onClick(View v) 
	 *
	 * Description 	:	Handle on click events.
	 * 
	 * -------------------------------------------------------------------------*/
	
	@Override
	public void onClick(View view) {
		
		Intent backIntent;
		
		switch (view.getId()) {
		
		case R.id.moreChatHeaderBackArrowParrentId:
			// No setResult call is made here, so the caller receives Activity.RESULT_CANCELED.
			finish();
			break;
		
		case R.id.chooseAvatarGirlParrentId:
			
			backIntent = new Intent();
			// The caller reads the chosen gender from the "gender" extra, here "0".
			backIntent.putExtra("gender", femaleAvatar);
			setResult(RESULT_OK, backIntent);
			finish();
			
			break;
		case R.id.chooseAvatarBoyParrentId:
			
			backIntent = new Intent();
			backIntent.putExtra("gender", maleAvatar);
			setResult(RESULT_OK, backIntent);
			finish();
			
			break;
		}
	}
	
	/*-----------------------------------------------------------------------
	 * Class name 	:   UsersStarter 
	 *
	 * Description 	:	Starts the male avatar animation
	 * 
	 * -------------------------------------------------------------------------*/
	class UsersStarter implements Runnable {
		
		/**
		 * Runs on the main thread through View.post and starts whatever AnimationDrawable
		 * animationUser holds at that time.
		 */
		@Override
		public void run() {
			animationUser.start();
		}
	}
	
	/*-----------------------------------------------------------------------
	 * Class name 	:   FrndsStarter 
	 *
	 * Description 	:	Starts the female avatar animation
	 * 
	 * -------------------------------------------------------------------------*/
	class FrndsStarter implements Runnable {
		
		/**
		 * Counterpart of UsersStarter for animationFrnd.
		 */
		@Override
		public void run() {
			animationFrnd.start();
		}
	}
	
}
