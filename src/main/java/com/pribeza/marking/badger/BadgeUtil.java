/*
 * Resets the app icon badge. No state is kept; each call goes straight to the system
 * NotificationManager obtained from the given context.
 */
package com.pribeza.marking.badger;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 桌面图标角标工具类
 */
public class BadgeUtil {
	// 清空角标：取消本应用的全部通知
	public static void resetBadgeCount(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
