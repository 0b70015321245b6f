/*
 * State is shared in static fields: execute starts a run by posting a runnable to the main looper;
 * each message handles one queued action through executeNext and reposts itself, and the message
 * that finds the queue empty calls finish. Callbacks get onProgress with the action's index at 0
 * and 100, then one onMessage summary. sCallbacks is used from execute and from the runnable
 * without locking, so execute and release belong on the main thread. release drops pending
 * messages and callbacks and ends the run.
 */
package mobi.cylerix.instabike.managers;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.receivers.OfflineActionNotificationReceiver;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinSets;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instabike.utils.NotificationUtils;
import mobi.cylerix.instabike.utils.OfflineUtils;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ShareUtils;
import mobi.cylerix.instabike.view.OfflineWidget;

/**
 * Runs the offline queue on the main looper, one action per message, oldest first: the photo is
 * drawn through its stored crop with its skin on top, the action is marked executed and a
 * notification offers the share it was queued for. A run that is going on takes the callbacks of
 * later calls instead of starting again.
 */
public final class OfflineActionManager
{
	/**
	 * Side in pixels that both the decode and the output square are held under.
	 */
	private static final int MAX_SIZE = 2048;

	private static Handler sHandler;
	private static boolean sIsRunning = false;
	/**
	 * Position of the current action within this run, from 0; it is what onProgress receives.
	 */
	private static int sActionIndex;
	/**
	 * Actions drawn successfully in this run, shown in the final summary.
	 */
	private static int sReadyCount;
	/**
	 * Callbacks of every execute call during one run; finish empties it.
	 */
	private static final List<OfflineWidget.ActionCallback> sCallbacks = new ArrayList<OfflineWidget.ActionCallback>();

	public static void execute(Context context)
	{
		execute(context, null);
	}

	public static void execute(Context context, OfflineWidget.ActionCallback callback)
	{
		// Added before the running check, so a call made during a run joins it instead of being
		// lost.
		if (callback != null)
			sCallbacks.add(callback);
		if (sIsRunning)
			return;

		sIsRunning = true;
		sActionIndex = 0;
		sReadyCount = 0;
		// The runnable keeps this context across many messages, so the application context is held
		// rather than the caller's.
		final Context appContext = context.getApplicationContext();
		ResourcesUtils.initializeWithResources(appContext.getResources());
		sHandler = new Handler(Looper.getMainLooper());
		sHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// After release the run stops here without calling finish.
				if (!sIsRunning)
					return;
				// One action per message, so other main-thread messages can run between actions.
				if (executeNext(appContext))
					sHandler.post(this);
				else
					finish(appContext);
			}
		});
	}

	public static void release()
	{
		if (sHandler != null)
			sHandler.removeCallbacksAndMessages(null);
		sHandler = null;
		sIsRunning = false;
		sCallbacks.clear();
	}

	/**
	 * Returns false when the queue is empty. A failed action is marked executed too, so it is
	 * not tried for ever.
	 */
	private static boolean executeNext(Context context)
	{
		OfflineActionsCursor action = OfflineUtils.getOfflineAction();
		if (action == null)
			return false;

		int index = sActionIndex++;
		for (OfflineWidget.ActionCallback callback : sCallbacks)
			callback.onProgress(index, 0);
		try
		{
			// Only picture actions are drawn; other kinds are still marked executed but not
			// counted.
			if (action.isActionPicture() && executePicture(context, action))
				sReadyCount++;
		}
		catch (Exception e)
		{
		}
		catch (OutOfMemoryError e)
		{
		}
		OfflineUtils.setOfflineActionExecuted(action.getID());
		action.close();
		for (OfflineWidget.ActionCallback callback : sCallbacks)
			callback.onProgress(index, 100);
		return true;
	}

	private static void finish(Context context)
	{
		sIsRunning = false;
		OfflineUtils.deleteUnusedOfflineActions();
		// For example, 5 queued actions with 3 drawn put 3 into the message.
		String summary = context.getString(R.string.offline_widget_executing_result_message, sReadyCount);
		// A copy is iterated so a callback that calls execute again registers into an empty list
		// for a new run, which can start because sIsRunning is already false.
		List<OfflineWidget.ActionCallback> callbacks = new ArrayList<OfflineWidget.ActionCallback>(sCallbacks);
		sCallbacks.clear();
		for (OfflineWidget.ActionCallback callback : callbacks)
			callback.onMessage(summary);
	}

	private static boolean executePicture(Context context, OfflineActionsCursor action) throws Exception
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size; a file that cannot be decoded leaves outWidth or outHeight at 0 or
		// less.
		BitmapFactory.decodeFile(action.getMediaPath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return false;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the halved short side stays at MAX_SIZE or more: for
		// 9000x6000, 6000/2=3000 gives 2, then 6000/4=1500 stops, so the photo decodes at
		// 4500x3000.
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE)
			options.inSampleSize *= 2;
		Bitmap photo = BitmapFactory.decodeFile(action.getMediaPath(), options);
		if (photo == null)
			return false;

		// Rotating swaps width and height but keeps the short side, so the size below is
		// unaffected.
		int rotation = PhotoUtils.rotationForImage(context, Uri.fromFile(new File(action.getMediaPath())));
		if (rotation != 0)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
		}

		// The crop rect is where the photo sat on the square foreground of the screen width.
		JSONArray rect = new JSONArray(action.getCropRect());
		// The short side is scaled back by inSampleSize, then held between the screen width and
		// MAX_SIZE: the 4500x3000 example gives min(2048, max(1080, 6000)) = 2048 on a 1080-wide
		// screen, while a 800x600 photo gives 1080.
		int size = Math.min(MAX_SIZE, Math.max(width, Math.min(photo.getWidth(), photo.getHeight()) * options.inSampleSize));
		// Maps screen pixels to output pixels, e.g. 2048/1080 ≈ 1.9; 1 when the output is
		// screen-sized.
		float scale = (float) size / width;
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The JSON array holds left, top, right and bottom in screen pixels, each scaled to the
		// output.
		canvas.drawBitmap(photo, null, new RectF((float) rect.getDouble(0) * scale, (float) rect.getDouble(1) * scale,
				(float) rect.getDouble(2) * scale, (float) rect.getDouble(3) * scale), new Paint(Paint.FILTER_BITMAP_FLAG));
		// The photo is no longer needed once drawn, and the skin rendering below needs memory.
		photo.recycle();

		RelativeLayout foreground = new RelativeLayout(context);
		SkinsBase skin = SkinSets.getSkin(action.getSkinSet(), action.getSkin(), foreground, width,
				metrics.heightPixels, ModelFacade.getLocalizationModel());
		skin.initSkin();
		// initSkin put the skin's view, hidden, first on the foreground.
		View skinView = foreground.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skinView.getLayoutParams();
		// Passing 0 clears the rule, so exactly one of top and bottom alignment holds.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, action.isSkinUp() ? RelativeLayout.TRUE : 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, action.isSkinUp() ? 0 : RelativeLayout.TRUE);
		skinView.setVisibility(View.VISIBLE);
		Calendar taken = action.getLocalTimestamp();
		// A missing timestamp is passed on as null.
		skin.setTodayDate(taken == null ? null : taken.getTime());
		skin.displayText();
		// Laid out as a square of the screen width, as on screen; canvas.scale then stretches the
		// drawing to the output size.
		foreground.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY));
		foreground.layout(0, 0, width, width);
		canvas.scale(scale, scale);
		foreground.draw(canvas);

		File file = PhotoUtils.getOutputMediaFile(Constants.IMG_FINAL, context);
		FileOutputStream stream = new FileOutputStream(file);
		try
		{
			// A failed compress leaves no notification; executeNext still marks the action
			// executed.
			if (!result.compress(Bitmap.CompressFormat.JPEG, 95, stream))
				return false;
		}
		finally
		{
			stream.close();
		}

		// The file as data keeps each action's pending intent apart.
		Intent intent = new Intent(context, OfflineActionNotificationReceiver.class);
		intent.setAction(OfflineActionNotificationReceiver.INTENT_ACTION_SHARE);
		intent.setData(Uri.fromFile(file));
		intent.putExtra("file", file.getAbsolutePath());
		intent.putExtra("mime", ShareUtils.MIME_IMAGE_JPEG);
		// The receiver reads the file path, MIME type, share target and skin name from these
		// extras.
		intent.putExtra("shareTo", action.getShareTo());
		intent.putExtra("skinName", skin.getSkinName());
		// The action's ID serves as the notification ID, so each action gets its own notification.
		NotificationUtils.createNotification(context, true, action.getID(), R.drawable.share,
				NotificationUtils.createNotificationLargeIcon(context, result),
				context.getString(R.string.offline_notification_title),
				context.getString(R.string.offline_notification_message), null, true,
				NotificationUtils.createPendingIntentForBroadcast(context, intent));
		// Recycled only after the large icon has been built from it.
		result.recycle();
		return true;
	}
}
