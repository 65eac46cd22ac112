/*
 * Activity that fetches the sticker catalogue, stores each sticker in the local
 * ChatStickersDataSource table and lists them. onCreate binds views, then starts
 * GetChatStickersUtil, whose callback feeds the response to parseMyChatStickers and closes its
 * progress dialog. Purchase responses arriving through asyncFinished go through the same parser,
 * with a flag that moves the changed stickers to the end of the list. Stickers from all responses
 * accumulate in a LinkedHashMap keyed by id, and the displayed list is rebuilt from it.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.ChatStickersAdapter;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.dbhelper.ChatStickersDataSource;
import com.quaberel.morechat.utils.GetChatStickersUtil;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatStickersGalleryActivity extends Activity implements View.OnClickListener,InterfaceAsyncResponse
{

	Typeface typefaceBold;
	Typeface typefaceRegular;

	RelativeLayout chatStickersHeaderBackParrent;
	TextView chatStickersHeaderBackText;
	TextView chatStickersHeaderText;
	
	ListView chatStickersList;
	
	ChatStickersAdapter chatStickersAdapter;
	
	/**
	 * Keyed by sticker id, so a repeated id replaces its bean instead of adding a row; insertion
	 * order decides the list order.
	 */
	LinkedHashMap<String,ChatStickersListBean> chatStickersHashList;
	
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	
	ChatStickersDataSource chatStickersDataSource;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_stickers_gallery);
		getActionBar().hide();
		
		moreChatInitialization();
		moreChatFunctionalities();
		
	}
	
	private void moreChatInitialization()
	{
		typefaceBold=TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(this);

		chatStickersHeaderBackParrent=(RelativeLayout)findViewById(R.id.chatStickersHeaderBackParrentId);
		chatStickersHeaderBackText=(TextView)findViewById(R.id.chatStickersHeaderBackTextId);
		chatStickersHeaderText=(TextView)findViewById(R.id.chatStickersHeaderTextId);
		
		chatStickersList=(ListView)findViewById(R.id.chatStickersListId);
		
		chatStickersHeaderBackText.setTypeface(typefaceBold);
		chatStickersHeaderText.setTypeface(typefaceBold);
		
		chatStickersHeaderBackParrent.setOnClickListener(this);
	}

	private void moreChatFunctionalities()
	{
		chatStickersDataSource=new ChatStickersDataSource(this);
		
		chatStickersHashList=new LinkedHashMap<String, ChatStickersListBean>();
		
		initializeChatWall();
		
	}

	private void initializeChatWall()
	{
		// The response arrives in the callback together with a dialog that parseChatStickers
		// dismisses if it is still showing.
		new GetChatStickersUtil(this,new InterfaceWallAsyncResponse() {
			
			@Override
			public void asyncFinished(String chatStickersResponse, Dialog chatStickersProgressDialog)
			{
				parseChatStickers(chatStickersResponse,chatStickersProgressDialog);
			}
		}).execute();
	}

	private void parseChatStickers(String chatStickersResponse, Dialog chatStickersProgressDialog)
	{
		parseMyChatStickers(chatStickersResponse, false);
		
		if(chatStickersProgressDialog.isShowing())
		{
			chatStickersProgressDialog.dismiss();
		}
		
	}
	
	/**
	 * Scratch fields reused for each sticker while parsing; afterwards they hold the last
	 * sticker's values.
	 */
	String stickersId;
	String stickersName;
	String stickersDescription;
	String stickersPic;
	String stickersIsFree;
	String stickersIsActive;
	String stickersCost;
	String stickersTimestamp;
	String stickersIsPurchesed;
	public void parseMyChatStickers(String myStickersResponse,boolean buyStickersFlag)
	{
		try
		{
			// A null response shows the failure toast, both for the initial load and for a
			// purchase.
			if(myStickersResponse!=null)
			{

				JSONObject parrentObject=new JSONObject(myStickersResponse);
	    		// Result is read before status is checked, so a response without Result throws
	    		// JSONException and is dropped in the catch below.
	    		JSONObject resultObject=parrentObject.getJSONObject("Result");

	    		if(parrentObject.has("status"))
	    		{
	    			String status=parrentObject.getString("status");

	    			if(status.equals("success"))
	    			{
	    				JSONArray stickersArray=resultObject.getJSONArray("stickers");
	    				
	    				// Null before the first successful parse. Once cleared, the list stays
	    				// empty if the map is still empty, and refreshStickersList then does
	    				// nothing.
	    				if(chatStickersArrayList!=null)
	    				{
	    					chatStickersArrayList.clear();
	    				}
	    				
	    				chatStickersDataSource.open();
	    				
	    				for(int stickerItteration=0;stickerItteration<stickersArray.length();stickerItteration++)
	    				{

	    					JSONObject stickersObject=stickersArray.getJSONObject(stickerItteration);
	    					
	    					stickersId=stickersObject.getString("id");
	    					stickersName=stickersObject.getString("name");
	    					stickersDescription=stickersObject.getString("description");
	    					stickersPic=stickersObject.getString("photo");
	    					stickersIsFree=stickersObject.getString("isfree");
	    					stickersIsActive=stickersObject.getString("isactive");
	    					stickersCost=stickersObject.getString("cost");
	    					// timestamp and ispurchased are optional and become empty strings when
	    					// absent; the other keys are required, and a missing one ends the
	    					// parse at that sticker.
	    					if(stickersObject.has("timestamp"))
	    					{
	    						stickersTimestamp=stickersObject.getString("timestamp");
	    					}
	    					else
	    					{
	    						stickersTimestamp="";
	    					}
	    					
	    					if(stickersObject.has("ispurchased"))
	    					{
	    						stickersIsPurchesed=stickersObject.getString("ispurchased");
	    					}
	    					else
	    					{
	    						stickersIsPurchesed="";
	    					}
	    					
	    					ArrayList<ChatStickersListBean> chatStickersArrayListTemp=chatStickersDataSource.isStickerAvailable(stickersId);

	    					// An existing row for this id is updated; otherwise a new one is
	    					// created.
	    					if(chatStickersArrayListTemp.size()>0)
	    					{
	    						chatStickersDataSource.updateStickers(stickersId, stickersName, stickersDescription, stickersPic, stickersIsFree, stickersIsActive, stickersCost,stickersTimestamp,stickersIsPurchesed);
	    					}
	    					else
	    					{
	    						chatStickersDataSource.createStickers(stickersId, stickersName, stickersDescription, stickersPic, stickersIsFree, stickersIsActive, stickersCost,stickersTimestamp,stickersIsPurchesed);
	    					}
	    					
	    					ChatStickersListBean chatStickersListBean=new ChatStickersListBean();
	    					
	    					chatStickersListBean.setStickersId(stickersId);
	    					chatStickersListBean.setStickersName(stickersName);
	    					chatStickersListBean.setStickersDescription(stickersDescription);
	    					chatStickersListBean.setStickersPic(stickersPic);
	    					chatStickersListBean.setStickersIsFree(stickersIsFree);
	    					chatStickersListBean.setStickersIsActive(stickersIsActive);
	    					chatStickersListBean.setStickersCost(stickersCost);
	    					chatStickersListBean.setStickersTimestamp(stickersTimestamp);
	    					chatStickersListBean.setStickersIsPurchesed(stickersIsPurchesed);

	    					// Calling put on an existing key keeps its old position, while remove
	    					// then put moves it to the end. With order A, B, C, a purchase
	    					// response holding B gives A, C, B; an initial load holding B keeps A,
	    					// B, C.
	    					if(!buyStickersFlag)
	    					{
		    					chatStickersHashList.put(stickersId, chatStickersListBean);
	    					}
	    					else
	    					{
	    						chatStickersHashList.remove(stickersId);
	    						chatStickersHashList.put(stickersId, chatStickersListBean);
	    					}
							
	    				}
	    				
	    				chatStickersDataSource.close();
	    				
	    				// Entries for ids missing from this response stay in the map, so the
	    				// rebuilt list still shows them.
	    				if(chatStickersHashList.size()>0)
	    				{
	    					chatStickersArrayList=new ArrayList<ChatStickersListBean>(chatStickersHashList.values());
	    				}

						refreshStickersList();
	    				
	    			}
	    			
	    		}
	    		
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Buying Failure", Toast.LENGTH_SHORT).show();
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	public void refreshStickersList()
	{
		// A new adapter is built on every refresh; a null or empty list skips this and keeps
		// whatever adapter is already set.
		if(chatStickersArrayList!=null && chatStickersArrayList.size()>0)
		{
			chatStickersAdapter = new ChatStickersAdapter(this,
					chatStickersArrayList,chatStickersHashList,this);
	
			chatStickersList.setAdapter(chatStickersAdapter);
		}
	}
	
	@Override
	public void onClick(View clickedParrent)
	{
		switch(clickedParrent.getId())
		{
		case R.id.chatStickersHeaderBackParrentId:
		{
			finish();
			break;
		}
		
		}
		
	}

	@Override
	public void asyncFinished(String chatBuyStickersResponse)
	{
		// Passing true moves each sticker in the purchase response to the end of the list.
		parseMyChatStickers(chatBuyStickersResponse, true);
		
	}
	
}
