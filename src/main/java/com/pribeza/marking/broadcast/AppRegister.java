/*
 * Receives broadcasts and does nothing with them, since onReceive has an empty body.
 */
package com.pribeza.marking.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
	}

}
