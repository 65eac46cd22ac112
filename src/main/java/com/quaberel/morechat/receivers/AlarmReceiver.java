/*
 * Turns an alarm broadcast into a status update: when the Intent carries extras, it reads the user
 * id, status, time and broadcast strings and starts a MoreChatStatusUpdateUtil task with them.
 */
package com.quaberel.morechat.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaberel.morechat.utils.MoreChatStatusUpdateUtil;

public class AlarmReceiver extends BroadcastReceiver{
	
	Bundle statusBundle;
	String loginUserId, status, setTime, broadCast;
	MoreChatStatusUpdateUtil moreChatStatusUpdateUtil;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		statusBundle = intent.getExtras();
		// An Intent without extras is ignored; an individual missing key arrives as null and is
		// passed on unchanged.
		if (statusBundle!= null) {
			loginUserId = statusBundle.getString("loginUserId");
			status = statusBundle.getString("status");
			setTime = statusBundle.getString("setTime");
			broadCast = statusBundle.getString("broadCast");
			moreChatStatusUpdateUtil = new MoreChatStatusUpdateUtil(loginUserId, context, status, setTime, broadCast);
			moreChatStatusUpdateUtil.execute();
		}
		
	}

}
