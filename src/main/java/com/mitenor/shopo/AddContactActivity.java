package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.utils.MoreChatDownloadContactUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

/**
 * Shows a shared contact, whose name comes from a vcf path and whose number is optional, and lets
 * the user save it to the phone's contacts.
 */
public class AddContactActivity extends Activity implements View.OnClickListener {

	boolean isAdded;
	Activity activityRef;
	RelativeLayout backIcon, conatctLayout;
	ProgressBar contactProgress;
	
	TextView addContact, contactName, contactNumber;
	
	String vcfName, name, num;
	Typeface typefaceBold, typefaceRegular;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_contact_chat_activity);
		activityRef = this;
		
		typefaceBold=TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(this);
		
		getActionBar().hide();
		
		contactName = (TextView)findViewById(R.id.contactName);
		contactNumber = (TextView)findViewById(R.id.contactNumber);
		addContact = (TextView)findViewById(R.id.addContact);
		
		TextView headerText=(TextView)findViewById(R.id.moreChatAboutHeaderTextId);
		headerText.setTypeface(typefaceBold);
		
		TextView headerTextBack=(TextView)findViewById(R.id.moreChatAboutHeaderBackTextId);
		headerTextBack.setTypeface(typefaceRegular);
		
		backIcon = (RelativeLayout)findViewById(R.id.moreChatAboutHeaderBackParrentId);
		
		
		addContact.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		
		Intent contactIntent = getIntent();
		
		// The "name" extra is a file path. The shown name is the text between the last "/" and the
		// last ".", so "/contacts/card.vcf" gives "card". The path must contain a "." after its
		// last "/".
		vcfName = contactIntent.getExtras().getString("name");
		name =vcfName.substring(vcfName.lastIndexOf("/") + 1, vcfName.lastIndexOf("."));
		num = contactIntent.getExtras().getString("num");
		
		contactName.setText(name);
		
		// The number extra may be absent; in that case the number row is hidden.
		if(num != null)
		{
			contactNumber.setText(num);
		}
		else
		{
			contactNumber.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;
			
		case R.id.addContact:
			
			// Only a non-empty number can be looked up. Without one, the download runs with no
			// duplicate check.
			if(num != null && !num.equalsIgnoreCase(""))
			{
				boolean conactFlag = checkContactsAvability(num);
				if(conactFlag)
				{
					Toast.makeText(activityRef, name+" already added to your contacts.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					MoreChatDownloadContactUtil moreChatDownloadContactUtil = new MoreChatDownloadContactUtil(
							activityRef, vcfName, num);
					moreChatDownloadContactUtil.execute();
				}
			}
			else
			{
				MoreChatDownloadContactUtil moreChatDownloadContactUtil = new MoreChatDownloadContactUtil(
						activityRef, vcfName, num);
				moreChatDownloadContactUtil.execute();
			}
			
			break;
		}
	}
	
	/**
	 * Returns true when PhoneLookup finds any contact for the number; matching follows the
	 * platform's phone-number rules.
	 */
	public boolean checkContactsAvability(String number) 
	{
	    boolean flag=true;

        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));

        String[] mPhoneNumberProjection = { "_id", "number", "display_name" };
        Cursor cur = getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
		try 
		{
	        if (cur.moveToFirst())
	        {
	            flag= true;
	        }
	        else
	        {
	        	flag=  false;
	        }
	    }
	    finally 
	    {
		     // The cursor is closed even when moveToFirst throws.
		     if (cur != null)
		     {
		         cur.close();   
		     }
	    }
	    return flag;
	}
}
