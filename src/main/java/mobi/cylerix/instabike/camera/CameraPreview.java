package mobi.cylerix.instabike.camera;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import mobi.cylerix.instabike.events.AddPhotoEvent;
import mobi.cylerix.instabike.events.CameraFilterVisibilityEvent;
import mobi.cylerix.instabike.events.CameraFlashVisibilityEvent;
import mobi.cylerix.instabike.events.CropEnabledEvent;
import mobi.cylerix.instabike.events.Event;
import mobi.cylerix.instabike.events.SurfaceChangedEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.gesture.PhotoGestureListener;
import mobi.cylerix.instabike.interfaces.IOverlay;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.utils.DialogUtils;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The camera screen under the skin: the live android.hardware.Camera preview, the taken or
 * imported photo (with its crop layer), and the recorded or imported video.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback
{
	public interface MediaRecorderListener
	{
		void onMediaRecordingStarted(boolean isRestartRecording);

		void onMediaRecordingStarted();

		void onMediaRecordingTick(String maxTime, String remainingTime);

		void onMediaRecordingProgress(int max, int progress, String recording, boolean minimalDuration);

		void onMediaRecordingStopped();

		void onMediaRecordingError();

		void onMediaPlayerStarted();

		void onMediaPlayerVideoIsValid(boolean isValidVideoSize, boolean isValidVideoDuration);

		void onMediaEncodingStarted();

		void onMediaEncodingProgress(int max, int progress, String encoding);

		void onMediaEncodingCompleted(Uri uri, String dir, String original, String encoded);

		void onMediaEncodingError(String customMessage);
	}

	/**
	 * False from the moment a picture is taken until its file is written.
	 */
	public static boolean IS_PICTURE_SAVE_COMPLETE = true;

	public boolean isGallery = false;
	public boolean mIsGestureSkin = true;
	public File mCurrentVideoFile;
	public PhotoViewAttacher mAttacher;

	final MainFragment mFragment;
	final IOverlay mOverlay;
	final int mActionBarHeight;
	int mWindowRotation;
	LatLng mLatLng;
	MediaRecorderListener mMediaRecorderListener;

	Camera mCamera;
	int mCameraId = 0;
	SurfaceView mSurfaceView;
	SurfaceHolder mHolder;
	boolean mIsSurfaceReady = false;
	boolean mIsResumed = false;
	String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
	String mColorEffect = Camera.Parameters.EFFECT_NONE;

	ImageView mPhotoView;
	ShowcaseView mShowcaseViewCrop;
	File mPictureFile;
	final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			onPicture(data);
		}
	};

	public CameraPreview(MainFragment fragment, Context context, int actionBarHeight, IOverlay overlay)
	{
		super(context);
		mFragment = fragment;
		mActionBarHeight = actionBarHeight;
		mOverlay = overlay;

		setBackgroundColor(Color.BLACK);
		// The photo is larger than its square when zoomed; the part outside shows under the bars.
		setClipChildren(false);

		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
	}

	public void setWindowRotation(int windowRotation)
	{
		mWindowRotation = windowRotation;
	}

	/* ---------------------------------------------------------------- lifecycle */

	public void onResume()
	{
		mIsResumed = true;
		if (isGallery || mPhotoView != null)
		{
			isGallery = false;
			removePhoto();
		}
		openCamera();
	}

	public void onPause()
	{
		mIsResumed = false;
		closeCamera();
	}

	public void release()
	{
		mIsResumed = false;
		closeCamera();
		removePhoto();
		mHolder.removeCallback(this);
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
		{
			parent.removeView(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		mIsSurfaceReady = true;
		if (mCamera != null)
		{
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mIsSurfaceReady = true;
		if (mCamera != null)
		{
			startPreview();
		}
		sendEvent(new SurfaceChangedEvent(mSurfaceView.getLeft(), mSurfaceView.getTop(), width, height));
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mIsSurfaceReady = false;
		if (mCamera != null)
		{
			mCamera.stopPreview();
		}
	}

	/**
	 * The bars follow the image under them: the photo's bounds when one is shown, else the
	 * preview's.
	 */
	public void onSurfaceChanged(Bundle bundle)
	{
		if (mAttacher != null)
		{
			reportOverlay(mAttacher.getDisplayRect());
		}
		else
		{
			reportOverlay(new RectF(0, -mActionBarHeight, getWidth(), getHeight() - mActionBarHeight));
		}
	}

	/* ---------------------------------------------------------------- camera */

	final void openCamera()
	{
		if (mCamera != null || !mIsResumed || Camera.getNumberOfCameras() == 0)
		{
			return;
		}
		try
		{
			mCamera = Camera.open(mCameraId);
		}
		catch (RuntimeException e)
		{
			mCamera = null;
		}
		if (mCamera == null)
		{
			DialogUtils.showToast(getContext(), ResourcesUtils.getString(R.string.generic_error_message));
			return;
		}

		Camera.Parameters parameters = mCamera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes != null && flashModes.contains(mFlashMode))
		{
			parameters.setFlashMode(mFlashMode);
		}
		List<String> effects = parameters.getSupportedColorEffects();
		if (effects != null && effects.contains(mColorEffect))
		{
			parameters.setColorEffect(mColorEffect);
		}
		mCamera.setParameters(parameters);
		mCamera.setDisplayOrientation(getCameraRotation());

		sendEvent(new CameraFlashVisibilityEvent(hasFlash(parameters) ? View.VISIBLE : View.GONE));
		sendEvent(new CameraFilterVisibilityEvent(effects != null && effects.size() > 1 ? View.VISIBLE : View.GONE));

		mSurfaceView.setVisibility(View.VISIBLE);
		startPreview();
	}

	final void startPreview()
	{
		try
		{
			if (mIsSurfaceReady)
			{
				mCamera.setPreviewDisplay(mHolder);
			}
			mCamera.startPreview();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	final void closeCamera()
	{
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Degrees the sensor image is turned to stand upright on the screen.
	 */
	final int getCameraRotation()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int degrees = 0;
		switch (mWindowRotation)
		{
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	final boolean isFrontFacing()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	static boolean hasFlash(Camera.Parameters parameters)
	{
		List<String> modes = parameters.getSupportedFlashModes();
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
	}

	public boolean isSwitchCameraAvailable()
	{
		return Camera.getNumberOfCameras() > 1;
	}

	public void switchCamera()
	{
		if (!isSwitchCameraAvailable())
		{
			return;
		}
		closeCamera();
		mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
		openCamera();
	}

	/**
	 * Steps to the camera's next flash mode (off, auto, on) and shows it on the button.
	 */
	public void changeFlash(ImageView button)
	{
		if (mCamera == null)
		{
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes == null)
		{
			return;
		}
		String[] order = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON };
		int index = 0;
		for (int i = 0; i < order.length; i++)
		{
			if (order[i].equals(mFlashMode))
			{
				index = i;
			}
		}
		for (int i = 1; i <= order.length; i++)
		{
			String mode = order[(index + i) % order.length];
			if (modes.contains(mode))
			{
				mFlashMode = mode;
				break;
			}
		}
		parameters.setFlashMode(mFlashMode);
		mCamera.setParameters(parameters);
		if (button != null)
		{
			if (Camera.Parameters.FLASH_MODE_ON.equals(mFlashMode))
			{
				button.setImageResource(R.drawable.button_flash_on);
			}
			else if (Camera.Parameters.FLASH_MODE_AUTO.equals(mFlashMode))
			{
				button.setImageResource(R.drawable.button_flash_auto);
			}
			else
			{
				button.setImageResource(R.drawable.button_flash_off);
			}
		}
	}

	/**
	 * Steps through the camera's colour effects.
	 */
	public void changeFilter()
	{
		if (mCamera == null)
		{
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> effects = parameters.getSupportedColorEffects();
		if (effects == null || effects.isEmpty())
		{
			return;
		}
		mColorEffect = effects.get((effects.indexOf(mColorEffect) + 1) % effects.size());
		parameters.setColorEffect(mColorEffect);
		mCamera.setParameters(parameters);
	}

	/* ---------------------------------------------------------------- photo */

	/**
	 * The shot is on its way: a share tapped before its file is written waits for it.
	 */
	public void takePictureProcess()
	{
		IS_PICTURE_SAVE_COMPLETE = false;
	}

	public void takePhoto()
	{
		if (mCamera == null)
		{
			IS_PICTURE_SAVE_COMPLETE = true;
			mFragment.buttonsOn();
			return;
		}
		IS_PICTURE_SAVE_COMPLETE = false;
		Camera.Parameters parameters = mCamera.getParameters();
		if (mLatLng != null)
		{
			parameters.setGpsLatitude(mLatLng.latitude);
			parameters.setGpsLongitude(mLatLng.longitude);
			parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);
		}
		mCamera.setParameters(parameters);
		mCamera.takePicture(null, null, mPictureCallback);
	}

	/**
	 * The JPEG is turned upright and cut to the square the skin covers. That photo is shown under
	 * the skin and kept as IMG_ORIGINAL (mCurrentPhotoPath); the same photo with the skin drawn in
	 * is written to IMG_FINAL.
	 */
	final void onPicture(byte[] data)
	{
		Bitmap picture = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (picture == null)
		{
			IS_PICTURE_SAVE_COMPLETE = true;
			DialogUtils.showToast(getContext(), ResourcesUtils.getString(R.string.generic_error_message));
			mFragment.viewCamera();
			mFragment.buttonsOn();
			return;
		}

		final Bitmap photo = cropToSquare(picture);
		if (photo != picture)
		{
			picture.recycle();
		}
		final int size = photo.getWidth();
		final Bitmap skinned = photo.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap overlay = mOverlay.createOverlay(size, size);
		new Canvas(skinned).drawBitmap(overlay, 0, 0, null);
		overlay.recycle();

		final File original = PhotoUtils.getOutputMediaFile(Constants.IMG_ORIGINAL, getContext());
		mPictureFile = PhotoUtils.getOutputMediaFile(Constants.IMG_FINAL, getContext());
		final File pictureFile = mPictureFile;
		final LatLng latLng = mLatLng;
		mFragment.mCurrentPhotoPath = original.getAbsolutePath();

		addPhoto(photo, false);
		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		mFragment.buttonsOn();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				writeJpeg(photo, original);
				writeJpeg(skinned, pictureFile);
				skinned.recycle();
				if (latLng != null)
				{
					PhotoUtils.saveExifPhoto(original.getAbsolutePath(), latLng.latitude, latLng.longitude, 0);
					PhotoUtils.saveExifPhoto(pictureFile.getAbsolutePath(), latLng.latitude, latLng.longitude, 0);
				}
				IS_PICTURE_SAVE_COMPLETE = true;
			}
		}).start();
	}

	static void writeJpeg(Bitmap bitmap, File file)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Turns the sensor picture as the preview shows it (mirrored for the front camera) and cuts
	 * out the part under the square foreground, which starts mActionBarHeight below the top of
	 * the preview filled by the picture.
	 */
	final Bitmap cropToSquare(Bitmap picture)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(getCameraRotation());
		if (isFrontFacing())
		{
			matrix.postScale(-1, 1);
		}
		Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

		int w = upright.getWidth();
		int h = upright.getHeight();
		int viewWidth = getWidth() > 0 ? getWidth() : ScreenUtils.width();
		int viewHeight = getHeight() > 0 ? getHeight() : ScreenUtils.height();
		float scale = Math.max(viewWidth / (float) w, viewHeight / (float) h);
		float offsetX = (w * scale - viewWidth) / 2f;
		float offsetY = (h * scale - viewHeight) / 2f;
		int size = Math.min(Math.min(w, h), Math.round(viewWidth / scale));
		int left = Math.max(0, Math.min(w - size, Math.round(offsetX / scale)));
		int top = Math.max(0, Math.min(h - size, Math.round((offsetY + mActionBarHeight) / scale)));

		Bitmap square = Bitmap.createBitmap(upright, left, top, size, size);
		if (square != upright && upright != picture)
		{
			upright.recycle();
		}
		return square;
	}

	/**
	 * Shows the photo on the square under the skin and stops the camera. A gallery photo opens in
	 * crop mode: the foreground's touches move and zoom the photo until Back (changeGesture)
	 * gives them to the skins again.
	 */
	public void addPhoto(Bitmap bitmap, boolean isFromGallery)
	{
		if (bitmap == null)
		{
			return;
		}
		closeCamera();
		removePhoto();
		mSurfaceView.setVisibility(View.INVISIBLE);

		int size = ScreenUtils.width();
		mPhotoView = new ImageView(getContext());
		mPhotoView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.topMargin = mActionBarHeight;
		addView(mPhotoView, params);

		mAttacher = new PhotoViewAttacher(mPhotoView);
		mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener()
		{
			@Override
			public void onMatrixChanged(RectF rect)
			{
				reportOverlay(rect);
			}
		});

		isGallery = true;
		mIsGestureSkin = true;
		if (isFromGallery)
		{
			changeGesture();
			ShowcaseView showcaseView = new ShowcaseView(getContext());
			showcaseView.setContentTitle(ResourcesUtils.getString(R.string.hint_crop_title));
			showcaseView.setContentText(ResourcesUtils.getString(R.string.hint_crop_describe));
			mFragment.mLayoutMain.addView(showcaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			showcaseView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					((ShowcaseView) v).hide();
					setShowcaseViewCrop(null);
				}
			});
			mShowcaseViewCrop = showcaseView;
		}

		sendEvent(new AddPhotoEvent(isFromGallery));
	}

	public void removePhoto()
	{
		if (mShowcaseViewCrop != null)
		{
			mShowcaseViewCrop.hide();
			mShowcaseViewCrop = null;
		}
		if (!mIsGestureSkin)
		{
			changeGesture();
		}
		if (mAttacher != null)
		{
			mAttacher.cleanup();
			mAttacher = null;
		}
		if (mPhotoView != null)
		{
			removeView(mPhotoView);
			mPhotoView = null;
		}
	}

	/**
	 * Switches the foreground's touches between the skins and the crop of the photo.
	 */
	public void changeGesture()
	{
		mIsGestureSkin = !mIsGestureSkin;
		if (mIsGestureSkin)
		{
			mFragment.mLayoutForeground.setOnTouchListener(new PhotoGestureListener(mFragment, ScreenUtils.width()));
		}
		else
		{
			mFragment.mLayoutForeground.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return mAttacher != null && mAttacher.onTouch(mPhotoView, event);
				}
			});
		}
		sendEvent(new CropEnabledEvent(!mIsGestureSkin));
	}

	/**
	 * Sent from the UI queue: a photo added from onActivityResult comes before the fragment's
	 * onResume registers its receiver.
	 */
	final void sendEvent(final Event event)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				BroadcastManager.sendBroadcast(event);
			}
		});
	}

	public ShowcaseView getShowcaseViewCrop()
	{
		return mShowcaseViewCrop;
	}

	public void setShowcaseViewCrop(ShowcaseView showcaseView)
	{
		mShowcaseViewCrop = showcaseView;
	}

	public Matrix getCropMatrix()
	{
		return mAttacher == null ? null : mAttacher.getDisplayMatrix();
	}

	public RectF getCropRect()
	{
		return mAttacher == null ? null : mAttacher.getDisplayRect();
	}

	public float getCropScale()
	{
		return mAttacher == null ? 1 : mAttacher.getScale();
	}

	/**
	 * Reports the image's bounds, given on the square, in this view's coordinates.
	 */
	final void reportOverlay(RectF rect)
	{
		if (rect == null)
		{
			return;
		}
		int heightScreen = getHeight() > 0 ? getHeight() : ScreenUtils.height();
		mOverlay.overlay(heightScreen, 255, Math.round(rect.top) + mActionBarHeight, Math.round(rect.right),
				Math.round(rect.bottom) + mActionBarHeight, Math.round(rect.left), Color.BLACK, Color.BLACK);
	}

	/* ---------------------------------------------------------------- video (helper "video" fills these bodies) */

	public void setMediaRecorderListener(MediaRecorderListener listener)
	{
		mMediaRecorderListener = listener;
	}

	public void setLatLng(LatLng latLng)
	{
		mLatLng = latLng;
	}

	public void onStop()
	{
		// video
	}

	public void onBackPressed()
	{
		// video
	}

	public void restartMediaPlayerIfNeeded()
	{
		// video
	}

	public void videoRecord()
	{
		// video
	}

	public void startVideoProcessing()
	{
		// video
	}

	public void deleteVideo()
	{
		// video
	}

	public boolean loadVideo(Uri uri)
	{
		// video
		return false;
	}

	public boolean isStateVideoRecording()
	{
		// video
		return false;
	}

	public boolean isStateVideoPlaying()
	{
		// video
		return false;
	}

	public boolean isVideoProccessingStarted()
	{
		// video
		return false;
	}

	public boolean isVideoProccessingFinished()
	{
		// video
		return false;
	}

	public File getRecordedVideoPath()
	{
		// video
		return null;
	}

	public void resetFlash(ImageView button)
	{
		// video
	}

	public boolean hasSupportedTorch()
	{
		// video
		return false;
	}

	public boolean hasFrontCamera()
	{
		// video
		return false;
	}

	public void releaseCamera()
	{
		// video
		closeCamera();
	}

	public void changeFlashVideo(ImageView button)
	{
		// video
	}

	/* ---------------------------------------------------------------- end of video */
}
