/*
 * Builds and posts notifications and creates the PendingIntents they launch. Both
 * createNotification overloads fill a Notification.Builder from their arguments, build it and pass
 * it to dispatchNotification, which posts it under the given id. The overload taking subText
 * differs only by setting the sub-text line. Posting again with the same id replaces the shown
 * notification, and cancelNotification removes it by id.
 */
package mobi.cylerix.instabike.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public final class NotificationUtils {

	public static void cancelNotification(Context context,
			int notificationId) {
		NotificationManager notificationManager = getNotificationManager(context);
		notificationManager.cancel(notificationId);
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent reuses the
	 * same PendingIntent and replaces its extras. The broadcast and service variants below follow
	 * the same rule.
	 */
	public static PendingIntent createPendingIntentForActivity(Context context,
			Intent intent) {
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static PendingIntent createPendingIntentForBroadcast(
			Context context, Intent intent) {
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static PendingIntent createPendingIntentForService(Context context,
			Intent intent) {
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static int createNotification(Context context, boolean autoCancel,
			int notificationId, int smallIcon, Bitmap largeIcon,
			String contentTitle, String contentText, String contentInfo,
			boolean ticker, PendingIntent pendingIntent) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(smallIcon);
		// A null large icon leaves the builder without one.
		if (largeIcon != null)
			builder.setLargeIcon(largeIcon);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setAutoCancel(autoCancel);
		builder.setContentInfo(contentInfo);
		// When a ticker is requested, it repeats the content text.
		if (ticker)
			builder.setTicker(contentText);
		// A null pendingIntent leaves no content intent on the notification.
		if (pendingIntent != null)
			builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		return dispatchNotification(context, notification, notificationId);
	}

	public static int createNotification(Context context, boolean autoCancel,
			int notificationId, int smallIcon, Bitmap largeIcon,
			String contentTitle, String contentText, String subText,
			String contentInfo, boolean ticker, PendingIntent pendingIntent) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(smallIcon);
		if (largeIcon != null)
			builder.setLargeIcon(largeIcon);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setSubText(subText);
		builder.setAutoCancel(autoCancel);
		builder.setContentInfo(contentInfo);
		if (ticker)
			builder.setTicker(contentText);
		if (pendingIntent != null)
			builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		return dispatchNotification(context, notification, notificationId);
	}

	public static Bitmap createNotificationLargeIcon(Context context,
			int largeIconResId) {
		Resources resources = context.getResources();
		// Scales the decoded resource to the system's notification large-icon size, with filtering
		// on; the Bitmap overload below scales the given picture the same way.
		int height = resources
				.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		int width = resources
				.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		Bitmap iconBitmap = BitmapFactory.decodeResource(
				context.getResources(), largeIconResId);
		return Bitmap.createScaledBitmap(iconBitmap, width, height, true);
	}

	public static Bitmap createNotificationLargeIcon(Context context,
			Bitmap picture) {
		Resources resources = context.getResources();
		int height = resources
				.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		int width = resources
				.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		return Bitmap.createScaledBitmap(picture, width, height,
				true);
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static int dispatchNotification(Context context,
			Notification notification, int notificationId) {
		NotificationManager notificationManager = getNotificationManager(context);
		// Any exception from posting is swallowed, so the caller gets the id back even when
		// nothing was shown.
		try {
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
		}
		return notificationId;
	}
}
