/*
 * Handles any broadcast by starting IndexActivity; the intent's action and extras are never read.
 */
package com.pribeza.marking.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribeza.marking.view.IndexActivity;

public class SwitchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//清除IndexActivity以上的activity，并重启IndexActivity 
		  Intent mStartActivity = new Intent(context, IndexActivity.class);
		  mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  // Needed because a receiver's context is not an Activity, and starting an activity from
		  // such a context requires the new-task flag.
		  mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(mStartActivity);
	}

}
