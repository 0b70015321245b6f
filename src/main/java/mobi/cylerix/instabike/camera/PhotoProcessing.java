/*
 * Renders a square JPEG of the photo with the skin and logo drawn over it, working off the main
 * thread. The constructor runs on the main thread and captures what the views hold: a copy of the
 * foreground's drawing cache as the skin, and, when the attacher shows a bitmap, that bitmap and
 * its display matrix. It then starts the task. The background step either redraws the shown photo
 * through that matrix or decodes photoPath and centre-crops it. It then stretches the skin over
 * the square, adds the logo and compresses the result to the output file. The result code goes to
 * the listener on the main thread.
 */
package mobi.cylerix.instabike.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Bakes the skin into the picture: the photo (as the attacher shows it on the square foreground,
 * or centre-cropped from photoPath), then the foreground's drawing cache and the logo overlay,
 * written as JPEG to output. Starts on construction; the listener hears back on the main thread.
 */
public class PhotoProcessing extends AsyncTask<Void, Void, Integer>
{

	public interface PhotoProcessinglistener
	{
		void onPhotoProcessingError(int error);
		void onPostExecute();
	}

	/**
	 * Codes returned by doInBackground; any value but RESULT_OK goes to onPhotoProcessingError.
	 */
	public static final int RESULT_OK = 0;
	public static final int ERROR_OUT_OF_MEMORY = 1;
	public static final int ERROR_NO_PHOTO = 2;
	public static final int ERROR_SAVE = 3;

	/**
	 * Upper bound in pixels on the output side, and the threshold for subsampling when decoding
	 * from file.
	 */
	private static final int MAX_SIZE = 2048;

	private Context mContext;
	private SkinsManager mSkinsManager;
	private RelativeLayout mForeground;
	private String mPhotoPath;
	private File mOutput;
	private PhotoProcessinglistener mListener;

	/**
	 * ARGB copy of the foreground's drawing cache, taken in the constructor so the background
	 * thread never reads the view.
	 */
	private Bitmap mSkin;
	/**
	 * Null means the photo is decoded from mPhotoPath instead of redrawn from the screen.
	 */
	private Bitmap mShownPhoto;
	private Matrix mShownMatrix;
	/**
	 * Side in view pixels of the square that the skin and the display matrix refer to.
	 */
	private int mForegroundSize;

	public PhotoProcessing(Context context, SkinsManager skinsManager, PhotoViewAttacher attacher, RelativeLayout foreground,
			Constants.shareAction shareAction, String photoPath, File output, String hashtags, PhotoProcessinglistener listener)
			{
		mContext = context;
		mSkinsManager = skinsManager;
		mForeground = foreground;
		mPhotoPath = photoPath;
		mOutput = output;
		mListener = listener;

		// The views are read here, on the main thread; the rest runs in the background.
		mForegroundSize = foreground.getWidth();
		// Quality is set and the cache enabled before getDrawingCache, so that call builds it;
		// only a successful onPostExecute turns it off again.
		foreground.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
		foreground.setDrawingCacheEnabled(true);
		Bitmap cache = foreground.getDrawingCache();
		if (cache != null)
		{
			// Copied so the task draws from its own bitmap rather than the view's cache.
			mSkin = cache.copy(Bitmap.Config.ARGB_8888, false);
		}
		if (attacher != null)
		{
			ImageView imageView = attacher.getImageView();
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof BitmapDrawable)
			{
				mShownPhoto = ((BitmapDrawable) drawable).getBitmap();
				mShownMatrix = attacher.getDisplayMatrix();
				// A width of 0 means the image view is not laid out, and the foreground's width is
				// kept.
				if (imageView.getWidth() > 0)
				{
					mForegroundSize = imageView.getWidth();
				}
			}
		}
		// Starts at once; an AsyncTask can execute only once, so every processing needs a new
		// instance.
		execute();
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		// Without the skin or a positive side there is nothing to scale against; this check also
		// keeps the divisions below from dividing by zero.
		if (mSkin == null || mForegroundSize <= 0)
		{
			return ERROR_NO_PHOTO;
		}
		try
		{
			Bitmap result;
			if (mShownPhoto != null)
			{
				// Short side of the shown photo, raised to at least the view side and capped at
				// MAX_SIZE: a 3000x4000 photo on a 1080 view gives min(2048, max(1080, 3000)) =
				// 2048, and a 640x480 one gives 1080.
				int size = Math.min(MAX_SIZE, Math.max(mForegroundSize, Math.min(mShownPhoto.getWidth(), mShownPhoto.getHeight())));
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				Matrix matrix = new Matrix(mShownMatrix);
				// The matrix maps into view pixels; scaling by size / view side, e.g. 2048 / 1080
				// ≈ 1.9, makes the same framing fill the larger square.
				matrix.postScale((float) size / mForegroundSize, (float) size / mForegroundSize);
				canvas.drawBitmap(mShownPhoto, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
			}
			else
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// Bounds-only decode fills outWidth and outHeight without allocating pixels; a
				// file that cannot be read gives no positive side.
				BitmapFactory.decodeFile(mPhotoPath, options);
				int side = Math.min(options.outWidth, options.outHeight);
				if (side <= 0)
				{
					return ERROR_NO_PHOTO;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// Doubles the sample size while the next halving would still leave at least
				// MAX_SIZE: a 6000 side gives 3000 ≥ 2048, then 1500 < 2048, so inSampleSize stays
				// 2.
				while (side / (options.inSampleSize * 2) >= MAX_SIZE)
				{
					options.inSampleSize *= 2;
				}
				Bitmap photo = BitmapFactory.decodeFile(mPhotoPath, options);
				if (photo == null)
				{
					return ERROR_NO_PHOTO;
				}
				// Centred square of the short side; a 3000 crop is drawn scaled down into a 2048
				// result.
				int crop = Math.min(photo.getWidth(), photo.getHeight());
				int left = (photo.getWidth() - crop) / 2;
				int top = (photo.getHeight() - crop) / 2;
				int size = Math.min(MAX_SIZE, crop);
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(photo, new Rect(left, top, left + crop, top + crop), new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
				photo.recycle();
			}

			int size = result.getWidth();
			Canvas canvas = new Canvas(result);
			// The skin is stretched to the output square whatever its own size, and the logo is
			// drawn last, over both.
			canvas.drawBitmap(mSkin, new Rect(0, 0, mSkin.getWidth(), mSkin.getHeight()), new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
			PhotoUtils.addLogoOverlay(mContext, ResourcesUtils.getResources(), mSkinsManager, canvas, size, size);

			FileOutputStream stream = new FileOutputStream(mOutput);
			try
			{
				// compress reports failure with false, which becomes ERROR_SAVE.
				if (!result.compress(Bitmap.CompressFormat.JPEG, 95, stream))
				{
					return ERROR_SAVE;
				}
			}
			finally
			{
				stream.close();
			}
			result.recycle();
		}
		catch (OutOfMemoryError e)
		{
			// Large bitmaps can exhaust the heap; this case is reported apart from other failures.
			return ERROR_OUT_OF_MEMORY;
		}
		catch (Exception e)
		{
			// Other exceptions, such as the output file failing to open, count as save errors.
			return ERROR_SAVE;
		}
		return RESULT_OK;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (result == RESULT_OK)
		{
			// On success the drawing cache enabled in the constructor is switched off before the
			// listener hears back.
			mForeground.setDrawingCacheEnabled(false);
			mListener.onPostExecute();
		}
		else
		{
			mListener.onPhotoProcessingError(result);
		}
	}
}
