/*
 * A FrameLayout that puts one SurfaceView under the app's skin overlay and shares it between the
 * live android.hardware.Camera preview and a looping MediaPlayer; a taken or imported photo is
 * shown in an ImageView on top of it. A photo goes takePhoto, then mPictureCallback, then
 * onPicture, which turns it upright and cuts the square (cropToSquare), shows it (addPhoto) and
 * writes both JPEGs on a background thread, guarded by the static IS_PICTURE_SAVE_COMPLETE flag.
 * Video goes videoRecord, then mRecordingTick on mVideoHandler, then stopVideoRecording, which
 * loads the file back into the player (loadVideo). startVideoProcessing builds an ffmpeg command,
 * binds FFMpegRemoteServiceBridge, runs the command in onServiceConnected, and has mEncodingWatch
 * poll the log and post the end back to the main thread. mMediaRecorderListener is called without
 * a null check, so setMediaRecorderListener must come before any video call, and onResume must
 * come before the camera can open.
 */
package mobi.cylerix.instabike.camera;

import air.byss.mobi.instabike.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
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
import com.netcompss.ffmpeg4android.IFFmpegRemoteServiceBridge;
import com.netcompss.ffmpeg4android.instabike.FFMpegRemoteServiceBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import mobi.cylerix.instabike.utils.TimeUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The camera screen under the skin: the live android.hardware.Camera preview, the taken or
 * imported photo (with its crop layer), and the recorded or imported video.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback
{
	/**
	 * Receives every recording, playback and encoding report from this view; all of them arrive on
	 * the main thread, with the encoding reports posted there from the watch thread.
	 */
	public interface MediaRecorderListener
	{
		/**
		 * Called here only with false, and always followed at once by the no-argument form.
		 */
		void onMediaRecordingStarted(boolean isRestartRecording);

		void onMediaRecordingStarted();

		/**
		 * Both values are MM:SS text from TimeUtils: VIDEO_MAX_DURATION and the time still left.
		 */
		void onMediaRecordingTick(String maxTime, String remainingTime);

		/**
		 * max is VIDEO_MAX_DURATION and progress the elapsed ms; minimalDuration turns true once
		 * VIDEO_MINIMAL_DURATION has passed.
		 */
		void onMediaRecordingProgress(int max, int progress, String recording, boolean minimalDuration);

		void onMediaRecordingStopped();

		void onMediaRecordingError();

		void onMediaPlayerStarted();

		/**
		 * The size is valid when width and height are both above zero; the duration check is
		 * explained on loadVideo.
		 */
		void onMediaPlayerVideoIsValid(boolean isValidVideoSize, boolean isValidVideoDuration);

		void onMediaEncodingStarted();

		/**
		 * max is always 100, and progress is a percent capped at 99.
		 */
		void onMediaEncodingProgress(int max, int progress, String encoding);

		/**
		 * Gives the encoded file's URI, its folder, the source video's path and the encoded
		 * video's path.
		 */
		void onMediaEncodingCompleted(Uri uri, String dir, String original, String encoded);

		/**
		 * customMessage is null, an exception's text or the whole ffmpeg log.
		 */
		void onMediaEncodingError(String customMessage);
	}

	/**
	 * False from the moment a picture is taken until its file is written.
	 */
	public static boolean IS_PICTURE_SAVE_COMPLETE = true;

	/**
	 * Set by addPhoto for every photo, taken or imported; onResume clears it and removes the photo
	 * before reopening the camera.
	 */
	public boolean isGallery = false;
	/**
	 * True while the foreground's touches go to PhotoGestureListener; false in crop mode.
	 */
	public boolean mIsGestureSkin = true;
	/**
	 * The recorded video, or an imported one given as a file URI; it is the input of the ffmpeg
	 * command.
	 */
	public File mCurrentVideoFile;
	/**
	 * Non-null exactly while mPhotoView is shown; the crop getters return defaults when it is
	 * null.
	 */
	public PhotoViewAttacher mAttacher;

	final MainFragment mFragment;
	final IOverlay mOverlay;
	final int mActionBarHeight;
	/**
	 * A Surface.ROTATION_* value set from outside and read by getCameraRotation.
	 */
	int mWindowRotation;
	/**
	 * When set, it geotags photos (parameters and EXIF) and recordings.
	 */
	LatLng mLatLng;
	MediaRecorderListener mMediaRecorderListener;

	Camera mCamera;
	/**
	 * Index of the open camera, from 0 up to Camera.getNumberOfCameras() minus 1, cycled by
	 * switchCamera.
	 */
	int mCameraId = 0;
	SurfaceView mSurfaceView;
	SurfaceHolder mHolder;
	/**
	 * The camera and the player attach to mHolder only while this is true.
	 */
	boolean mIsSurfaceReady = false;
	/**
	 * openCamera does nothing while this is false, so a camera is never opened for a paused
	 * screen.
	 */
	boolean mIsResumed = false;
	/**
	 * Kept across reopening and switching, and applied again in openCamera when the camera
	 * supports it.
	 */
	String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
	String mColorEffect = Camera.Parameters.EFFECT_NONE;

	ImageView mPhotoView;
	ShowcaseView mShowcaseViewCrop;
	File mPictureFile;
	/**
	 * Passed as the JPEG callback of takePicture.
	 */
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

		// Added first, so the photo view added later draws above it.
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHolder = mSurfaceView.getHolder();
		// The surface callbacks below attach the preview and the player once the surface exists.
		mHolder.addCallback(this);
	}

	public void setWindowRotation(int windowRotation)
	{
		mWindowRotation = windowRotation;
	}

	/* ---------------------------------------------------------------- lifecycle */

	public void onResume()
	{
		// Must be set before openCamera, which returns early otherwise.
		mIsResumed = true;
		// A shown photo is dropped, so coming back always shows the live camera.
		if (isGallery || mPhotoView != null)
		{
			isGallery = false;
			removePhoto();
		}
		openCamera();
	}

	public void onPause()
	{
		// The recording is stopped before closeCamera, so stopMediaRecorder can relock the camera
		// before it is released.
		if (mIsVideoRecording)
		{
			stopVideoRecording();
		}
		mIsResumed = false;
		closeCamera();
	}

	/**
	 * Tears down in order: video first, then the camera, the photo and the surface callback, then
	 * the view is detached from its parent.
	 */
	public void release()
	{
		mIsResumed = false;
		releaseVideo();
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
		// loadVideo sets the display only when the surface is ready; a video loaded before that
		// gets its display here.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.setDisplay(holder);
		}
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
		// Reports the surface view's position and its new size.
		sendEvent(new SurfaceChangedEvent(mSurfaceView.getLeft(), mSurfaceView.getTop(), width, height));
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mIsSurfaceReady = false;
		if (mCamera != null)
		{
			// Stops the preview while the surface goes away; surfaceCreated starts it again.
			mCamera.stopPreview();
		}
	}

	/**
	 * The bars follow the image under them: the photo's bounds when one is shown, else the
	 * preview's.
	 */
	public void onSurfaceChanged(Bundle bundle)
	{
		// Example with no photo: a bar height of 100 gives top -100, which reportOverlay raises to
		// 0, and bottom getHeight() - 100, which it raises to getHeight(), so the whole view is
		// reported.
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
		// Returns when a camera is already open, the view is not resumed or the device has no
		// camera.
		if (mCamera != null || !mIsResumed || Camera.getNumberOfCameras() == 0)
		{
			return;
		}
		try
		{
			// Camera.open throws RuntimeException when the camera is busy or cannot be reached;
			// both that and a null result end in the toast below.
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
		// The flash mode and colour effect are applied only when this camera supports them;
		// otherwise the field keeps its value for the next camera.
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

		// The flash button is shown only when FLASH_MODE_ON is supported, and the filter button
		// only when more than one effect exists.
		sendEvent(new CameraFlashVisibilityEvent(hasFlash(parameters) ? View.VISIBLE : View.GONE));
		sendEvent(new CameraFilterVisibilityEvent(effects != null && effects.size() > 1 ? View.VISIBLE : View.GONE));

		// addPhoto hides the surface, so reopening the camera shows it again.
		mSurfaceView.setVisibility(View.VISIBLE);
		startPreview();
	}

	/**
	 * Needs a non-null mCamera. Without a ready surface only startPreview is called;
	 * surfaceCreated and surfaceChanged call this again to attach the holder.
	 */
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
		// Safe to call twice; mCamera is nulled so openCamera can open again.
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
		// Example, back camera with orientation 90 and ROTATION_0: (90 - 0 + 360) % 360 = 90.
		// Front camera with orientation 270 and ROTATION_0: (360 - 270 % 360) % 360 = 90, the
		// front formula making up for the mirrored image.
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
		// Only FLASH_MODE_ON counts, so a camera with a torch alone reports no flash.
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
		// With two cameras the id goes 0, 1, 0; flash and effect carry over when supported.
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
		// The cycle order; a current mode outside it, such as torch, leaves index at 0 and starts
		// from off.
		String[] order = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON };
		int index = 0;
		for (int i = 0; i < order.length; i++)
		{
			if (order[i].equals(mFlashMode))
			{
				index = i;
			}
		}
		// Tries the following modes in turn, with the current one last (i equals length), so an
		// unsupported mode is skipped. Example: off with only off and on supported skips auto and
		// picks on; when none of the three is supported, mFlashMode stays as it was.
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
		// indexOf gives -1 for an effect this camera lacks, so it starts over at the first.
		// Example: [none, mono, sepia] with sepia current gives (2 + 1) % 3 = 0, which is none.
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
		// No picture callback will come, so the flag and buttons are restored here.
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
			// The GPS timestamp is in seconds.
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
		// A null or empty buffer, or one BitmapFactory cannot decode, ends in the toast and a
		// return to the camera.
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
		// cropToSquare may return a new bitmap; the decoded one is recycled only then.
		if (photo != picture)
		{
			picture.recycle();
		}
		final int size = photo.getWidth();
		// A mutable copy takes the skin, so photo stays unskinned for the view and IMG_ORIGINAL.
		final Bitmap skinned = photo.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap overlay = mOverlay.createOverlay(size, size);
		new Canvas(skinned).drawBitmap(overlay, 0, 0, null);
		overlay.recycle();

		final File original = PhotoUtils.getOutputMediaFile(Constants.IMG_ORIGINAL, getContext());
		mPictureFile = PhotoUtils.getOutputMediaFile(Constants.IMG_FINAL, getContext());
		// The thread works on these final copies, so a later picture or location change cannot
		// redirect its writes.
		final File pictureFile = mPictureFile;
		final LatLng latLng = mLatLng;
		// The path is set before the file exists; IS_PICTURE_SAVE_COMPLETE tells when it has been
		// written.
		mFragment.mCurrentPhotoPath = original.getAbsolutePath();

		addPhoto(photo, false);
		mFragment.viewShare(MainFragment.SHARE_TYPE_PICTURE);
		mFragment.buttonsOn();

		// Writing runs off the UI thread; photo is not recycled because mPhotoView still shows it.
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
					// The EXIF tags are written after each JPEG exists, since they go into the
					// written files.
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
			// JPEG at quality 95; a write error is only printed, and the caller still marks the
			// save complete.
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
		// Rotation comes first, then the front camera's mirror, matching the preview.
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
		// scale makes the picture fill the view with its aspect kept (the larger ratio); the
		// offsets are what spills past each side when centred, and size is the view's width in
		// picture pixels, clamped to the picture. Example: picture 1200x1600, view 1080x1800, bar
		// 100 gives scale 1.125, offsets 135 and 0, size 960, left 120, top round(100 / 1.125) =
		// 89.
		float scale = Math.max(viewWidth / (float) w, viewHeight / (float) h);
		float offsetX = (w * scale - viewWidth) / 2f;
		float offsetY = (h * scale - viewHeight) / 2f;
		int size = Math.min(Math.min(w, h), Math.round(viewWidth / scale));
		int left = Math.max(0, Math.min(w - size, Math.round(offsetX / scale)));
		int top = Math.max(0, Math.min(h - size, Math.round((offsetY + mActionBarHeight) / scale)));

		Bitmap square = Bitmap.createBitmap(upright, left, top, size, size);
		// The rotated intermediate is recycled only when it is neither the result nor the caller's
		// bitmap, which the caller recycles.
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
		// The camera stops while a photo is shown; onResume or openCamera brings it back.
		closeCamera();
		removePhoto();
		mSurfaceView.setVisibility(View.INVISIBLE);

		// The square is as wide as the screen and sits below the bar, which is where
		// cropToSquare's top edge came from.
		int size = ScreenUtils.width();
		mPhotoView = new ImageView(getContext());
		mPhotoView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.topMargin = mActionBarHeight;
		addView(mPhotoView, params);

		mAttacher = new PhotoViewAttacher(mPhotoView);
		// CENTER_CROP fills the square; every later move or zoom reports the new bounds through
		// the listener.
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
		// Set true first, so the changeGesture below turns it to false and the gallery photo
		// starts in crop mode.
		mIsGestureSkin = true;
		if (isFromGallery)
		{
			changeGesture();
			ShowcaseView showcaseView = new ShowcaseView(getContext());
			showcaseView.setContentTitle(ResourcesUtils.getString(R.string.hint_crop_title));
			showcaseView.setContentText(ResourcesUtils.getString(R.string.hint_crop_describe));
			// The crop hint covers the fragment's main layout; a tap hides it and clears the
			// field.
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
		// The crop hint is hidden, and crop mode is left before the attacher goes, so the
		// foreground's touches return to the skins and a CropEnabledEvent(false) is sent.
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
		// Each switch installs a new touch listener on the fragment's foreground.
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
					// Touches are not consumed once the attacher is gone.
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
		// The event is queued with View.post.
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
		// All three getters describe the current zoom and pan; without a photo they give null,
		// null and 1.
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
		// The rect is in the square's coordinates. The square sits mActionBarHeight below the top
		// and starts at x 0, so only top and bottom are shifted. Example: (0, 0, 1080, 1080) with
		// a bar of 100 sends top 100, right 1080, bottom 1180, left 0, after the view height and
		// 255.
		if (rect == null)
		{
			return;
		}
		int heightScreen = getHeight() > 0 ? getHeight() : ScreenUtils.height();
		mOverlay.overlay(heightScreen, 255, Math.round(rect.top) + mActionBarHeight, Math.round(rect.right),
				Math.round(rect.bottom) + mActionBarHeight, Math.round(rect.left), Color.BLACK, Color.BLACK);
	}

	/* ---------------------------------------------------------------- video */

	public void setMediaRecorderListener(MediaRecorderListener listener)
	{
		mMediaRecorderListener = listener;
	}

	public void setLatLng(LatLng latLng)
	{
		mLatLng = latLng;
	}

	/**
	 * A playing video pauses while the app is away; restartMediaPlayerIfNeeded plays it on.
	 */
	public void onStop()
	{
		// Only pauses; mIsVideoPlaying stays true, so restartMediaPlayerIfNeeded knows to play on.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
		}
	}

	/**
	 * Back leaves the video: a recording is dropped, an encoding cancelled and the player
	 * released. The fragment then returns to the camera and deletes the recorded file.
	 */
	public void onBackPressed()
	{
		releaseVideo();
	}

	final void releaseVideo()
	{
		// The flag is cleared before the recorder stops, so a pending tick returns without acting.
		if (mIsVideoRecording)
		{
			mIsVideoRecording = false;
			stopMediaRecorder();
		}
		// Encoding is cancelled only while running; a finished one keeps its file.
		if (mIsVideoProccessingStarted && !mIsVideoProccessingFinished)
		{
			cancelVideoProcessing();
		}
		releaseMediaPlayer();
	}

	public void restartMediaPlayerIfNeeded()
	{
		if (mIsVideoPlaying && mMediaPlayer != null && !mMediaPlayer.isPlaying())
		{
			mMediaPlayer.start();
		}
	}

	/**
	 * Starts recording, or stops a running one. The recording ticks every VIDEO_TICK ms ("MM:SS")
	 * and stops itself at VIDEO_MAX_DURATION; once stopped, the recorded video plays.
	 */
	public void videoRecord()
	{
		// The same call starts or stops a recording.
		if (mIsVideoRecording)
		{
			stopVideoRecording();
			return;
		}
		if (mCamera == null)
		{
			mMediaRecorderListener.onMediaRecordingError();
			return;
		}
		// The player is released because it shares the surface with the camera.
		releaseMediaPlayer();
		mCurrentVideoFile = getRecordedVideoPath();
		// Marks the file as made here, so deleteVideo may delete it.
		mIsVideoFileRecorded = true;
		try
		{
			// MediaRecorder needs the camera unlocked; stopMediaRecorder locks it again. The
			// setters follow MediaRecorder's required order: sources, profile, output, then
			// prepare and start.
			mCamera.unlock();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P));
			mMediaRecorder.setOutputFile(mCurrentVideoFile.getAbsolutePath());
			// Uses the preview's rotation, so players turn the video upright.
			mMediaRecorder.setOrientationHint(getCameraRotation());
			if (mLatLng != null)
			{
				mMediaRecorder.setLocation((float) mLatLng.latitude, (float) mLatLng.longitude);
			}
			mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		}
		catch (Exception e)
		{
			// Any failure releases the recorder and relocks the camera before reporting the error.
			stopMediaRecorder();
			mMediaRecorderListener.onMediaRecordingError();
			return;
		}
		// State changes only after start succeeded; both encoding flags reset for the new video.
		mIsVideoRecording = true;
		mIsVideoProccessingStarted = false;
		mIsVideoProccessingFinished = false;
		mRecordingStartTime = SystemClock.uptimeMillis();
		mMediaRecorderListener.onMediaRecordingStarted(false);
		mMediaRecorderListener.onMediaRecordingStarted();
		// The first tick runs at once and then reposts itself.
		mVideoHandler.post(mRecordingTick);
	}

	/**
	 * Encodes the current video with the skin drawn in: the part under the square is cut out,
	 * scaled to VIDEO_SIZE and covered with IOverlay.createOverlay, by ffmpeg in the
	 * FFMpegRemoteServiceBridge service. Progress and the result go to the listener.
	 */
	public void startVideoProcessing()
	{
		// Needs a loaded video, since its upright size comes from loadVideo.
		if (mCurrentVideoFile == null || mVideoWidth <= 0 || mVideoHeight <= 0)
		{
			mMediaRecorderListener.onMediaEncodingError(null);
			return;
		}
		mIsVideoProccessingStarted = true;
		mIsVideoProccessingFinished = false;
		mMediaRecorderListener.onMediaEncodingStarted();

		Context context = getContext();
		mSkinFile = PhotoUtils.getOutputMediaFile(Constants.IMG_SKIN, context);
		File output = PhotoUtils.getOutputMediaFile(Constants.IMG_VIDEO, context);
		// The output takes a new IMG_VIDEO name in the same folder, with NAME_VIDEO replaced by
		// NAME_VIDEO_SKIN.
		mEncodedVideoFile = new File(output.getParentFile(), output.getName().replace(Constants.NAME_VIDEO, Constants.NAME_VIDEO_SKIN));
		Bitmap skin = mOverlay.createOverlay(VIDEO_SIZE, VIDEO_SIZE);
		try
		{
			FileOutputStream out = new FileOutputStream(mSkinFile);
			skin.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (IOException e)
		{
			// The started flag is already true, so this reports onMediaEncodingError with the
			// exception text.
			onVideoProcessingEnd(false, e.toString());
			return;
		}
		skin.recycle();

		// The square under the skin, as in cropToSquare, in the upright video's pixels.
		int viewWidth = getWidth() > 0 ? getWidth() : ScreenUtils.width();
		int viewHeight = getHeight() > 0 ? getHeight() : ScreenUtils.height();
		// Example: upright video 720x1280, view 1080x1800, bar 100 gives scale 1.5, size 720, left
		// 0, top round((60 + 100) / 1.5) = 107, so crop=720:720:0:107.
		float scale = Math.max(viewWidth / (float) mVideoWidth, viewHeight / (float) mVideoHeight);
		int size = Math.min(Math.min(mVideoWidth, mVideoHeight), Math.round(viewWidth / scale));
		int left = Math.max(0, Math.min(mVideoWidth - size, Math.round((mVideoWidth * scale - viewWidth) / 2f / scale)));
		int top = Math.max(0, Math.min(mVideoHeight - size, Math.round(((mVideoHeight * scale - viewHeight) / 2f + mActionBarHeight) / scale)));
		// ffmpeg cuts the square, scales it to VIDEO_SIZE with square pixels and lays the skin PNG
		// on it at 0,0. -y overwrites, "0:a?" maps sound only when the input has it, and the
		// result is H.264 in yuv420p with AAC audio.
		mEncodingCommand = new String[] { "ffmpeg", "-y", "-i", mCurrentVideoFile.getAbsolutePath(), "-i", mSkinFile.getAbsolutePath(),
				"-filter_complex", "[0:v]crop=" + size + ":" + size + ":" + left + ":" + top + ",scale=" + VIDEO_SIZE + ":" + VIDEO_SIZE
						+ ",setsar=1[video];[video][1:v]overlay=0:0[skinned]",
				"-map", "[skinned]", "-map", "0:a?", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac",
				mEncodedVideoFile.getAbsolutePath() };
		mEncodingLog = new File(context.getCacheDir(), ENCODING_LOG);
		// An old log is deleted, so the watch thread cannot take its exit line for this run.
		mEncodingLog.delete();

		Intent intent = new Intent(context, FFMpegRemoteServiceBridge.class);
		intent.addCategory("Base");
		// The service is both started and bound, and stopEncodingService undoes both; the command
		// is handed over in onServiceConnected.
		context.startService(intent);
		mIsServiceBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Deletes the file recorded here; an imported video stays.
	 */
	public void deleteVideo()
	{
		// Only the file recorded here is deleted; both fields are reset either way.
		if (mIsVideoFileRecorded && mCurrentVideoFile != null)
		{
			mCurrentVideoFile.delete();
		}
		mCurrentVideoFile = null;
		mIsVideoFileRecorded = false;
	}

	/**
	 * Plays the recorded or imported video on the preview, looping, and reports whether it suits
	 * sharing: it has a picture, and it lasts VIDEO_MINIMAL_DURATION to VIDEO_MAX_DURATION
	 * (whole seconds). False when it cannot be read.
	 */
	public boolean loadVideo(Uri uri)
	{
		Context context = getContext();
		long duration;
		int width;
		int height;
		int rotation;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(context, uri);
			// A missing key makes parseLong or parseInt throw, so an unreadable video returns
			// false before the player is touched; a missing rotation counts as 0.
			duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			String degrees = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			rotation = degrees == null ? 0 : Integer.parseInt(degrees);
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				retriever.release();
			}
			catch (IOException e)
			{
			}
		}

		// The old player is dropped first; prepare is synchronous, so start may follow at once.
		releaseMediaPlayer();
		mMediaPlayer = new MediaPlayer();
		try
		{
			mMediaPlayer.setDataSource(context, uri);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepare();
		}
		catch (Exception e)
		{
			releaseMediaPlayer();
			return false;
		}

		// Only a file or scheme-less URI replaces mCurrentVideoFile; it stays marked as recorded
		// only when it is the file videoRecord made, so an imported file is never deleted.
		if (uri.getScheme() == null || "file".equals(uri.getScheme()))
		{
			File file = new File(uri.getPath());
			mIsVideoFileRecorded = mIsVideoFileRecorded && file.equals(mCurrentVideoFile);
			mCurrentVideoFile = file;
		}
		// Example: 1280x720 stored with rotation 90 becomes 720x1280 upright, the size the crop in
		// startVideoProcessing expects.
		boolean isTurned = rotation == 90 || rotation == 270;
		mVideoWidth = isTurned ? height : width;
		mVideoDuration = duration;
		mVideoHeight = isTurned ? width : height;
		mIsVideoPlaying = true;
		mIsVideoProccessingStarted = false;
		mIsVideoProccessingFinished = false;

		mMediaRecorderListener.onMediaPlayerStarted();
		// Without a ready surface, surfaceCreated sets the display later.
		if (mIsSurfaceReady)
		{
			mMediaPlayer.setDisplay(mHolder);
		}
		mSurfaceView.setVisibility(View.VISIBLE);
		mMediaPlayer.start();
		// The upper bound is compared in whole seconds: 15999 ms gives 15 and passes, 16000 gives
		// 16 and fails, and 2999 ms fails the 3000 ms minimum.
		mMediaRecorderListener.onMediaPlayerVideoIsValid(width > 0 && height > 0,
				duration >= VIDEO_MINIMAL_DURATION && duration / 1000 <= VIDEO_MAX_DURATION / 1000);
		return true;
	}

	public boolean isStateVideoRecording()
	{
		return mIsVideoRecording;
	}

	public boolean isStateVideoPlaying()
	{
		return mIsVideoPlaying;
	}

	public boolean isVideoProccessingStarted()
	{
		return mIsVideoProccessingStarted;
	}

	public boolean isVideoProccessingFinished()
	{
		return mIsVideoProccessingFinished;
	}

	/**
	 * A new file for a video to record or import.
	 */
	public File getRecordedVideoPath()
	{
		return PhotoUtils.getOutputMediaFile(Constants.IMG_VIDEO, getContext());
	}

	public void resetFlash(ImageView button)
	{
		// The button always shows off, but the camera is changed only when it supports
		// FLASH_MODE_ON.
		mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
		if (mCamera != null && hasFlash(mCamera.getParameters()))
		{
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFlashMode(mFlashMode);
			mCamera.setParameters(parameters);
		}
		if (button != null)
		{
			button.setImageResource(R.drawable.button_flash_off);
		}
	}

	public boolean hasSupportedTorch()
	{
		if (mCamera == null)
		{
			return false;
		}
		List<String> modes = mCamera.getParameters().getSupportedFlashModes();
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public boolean hasFrontCamera()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Checks every camera, reusing one CameraInfo.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				return true;
			}
		}
		return false;
	}

	public void releaseCamera()
	{
		closeCamera();
	}

	/**
	 * The light for recording: the torch on or off.
	 */
	public void changeFlashVideo(ImageView button)
	{
		// Also covers a closed camera, so mCamera is non-null below.
		if (!hasSupportedTorch())
		{
			return;
		}
		// Any mode other than torch, such as auto left from photo mode, switches to torch.
		mFlashMode = Camera.Parameters.FLASH_MODE_TORCH.equals(mFlashMode) ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(mFlashMode);
		mCamera.setParameters(parameters);
		if (button != null)
		{
			button.setImageResource(Camera.Parameters.FLASH_MODE_TORCH.equals(mFlashMode) ? R.drawable.button_flash_on : R.drawable.button_flash_off);
		}
	}

	/**
	 * Durations in ms: recordings stop at 15 s, and shorter than 3 s counts as too short.
	 */
	static final int VIDEO_MAX_DURATION = 15000;
	static final int VIDEO_MINIMAL_DURATION = 3000;
	static final int VIDEO_TICK = 100;
	/**
	 * Side in pixels of the encoded square video and of its skin.
	 */
	static final int VIDEO_SIZE = 640;
	static final String ENCODING_LOG = "vk.log";
	/**
	 * ms between log reads, and ms the watch waits for the log to appear.
	 */
	static final int ENCODING_POLL = 300;
	static final int ENCODING_START_TIMEOUT = 10000;
	/**
	 * The "time=H:M:S.f" progress field in ffmpeg's log, and a line starting "exit" with a signed
	 * code.
	 */
	static final Pattern ENCODING_TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
	static final Pattern ENCODING_EXIT = Pattern.compile("\nexit (-?\\d+)");

	MediaRecorder mMediaRecorder;
	MediaPlayer mMediaPlayer;
	boolean mIsVideoRecording = false;
	boolean mIsVideoPlaying = false;
	boolean mIsVideoProccessingStarted = false;
	boolean mIsVideoProccessingFinished = false;
	boolean mIsVideoFileRecorded = false;
	/**
	 * SystemClock.uptimeMillis at start, so ticks measure real elapsed time even when they run
	 * late.
	 */
	long mRecordingStartTime;
	/**
	 * In ms; it is the divisor of the encoding percent.
	 */
	long mVideoDuration;
	/**
	 * The upright size, after the rotation swap in loadVideo.
	 */
	int mVideoWidth;
	int mVideoHeight;
	File mEncodedVideoFile;
	File mSkinFile;
	File mEncodingLog;
	String[] mEncodingCommand;
	/**
	 * Non-null only while the service is connected.
	 */
	IFFmpegRemoteServiceBridge mRemoteService;
	boolean mIsServiceBound = false;
	Thread mEncodingThread;
	/**
	 * On the main looper, so ticks and everything the watch thread posts run on the UI thread.
	 */
	final Handler mVideoHandler = new Handler(Looper.getMainLooper());

	final Runnable mRecordingTick = new Runnable()
	{
		@Override
		public void run()
		{
			if (!mIsVideoRecording)
			{
				return;
			}
			// Capped at the maximum. Example: at 4200 ms the remaining time is 10800 ms, the
			// progress 4200 of 15000, and the minimum is reached.
			long elapsed = Math.min(SystemClock.uptimeMillis() - mRecordingStartTime, VIDEO_MAX_DURATION);
			mMediaRecorderListener.onMediaRecordingTick(TimeUtils.fromMStoMMSS(VIDEO_MAX_DURATION), TimeUtils.fromMStoMMSS(VIDEO_MAX_DURATION - elapsed));
			mMediaRecorderListener.onMediaRecordingProgress(VIDEO_MAX_DURATION, (int) elapsed, TimeUtils.fromMStoMMSS(elapsed), elapsed >= VIDEO_MINIMAL_DURATION);
			// Stops itself at the maximum; otherwise it runs again after VIDEO_TICK.
			if (elapsed >= VIDEO_MAX_DURATION)
			{
				stopVideoRecording();
			}
			else
			{
				mVideoHandler.postDelayed(this, VIDEO_TICK);
			}
		}
	};

	final void stopVideoRecording()
	{
		// Cleared first, so a queued tick does nothing.
		mIsVideoRecording = false;
		boolean isRecorded = stopMediaRecorder();
		mMediaRecorderListener.onMediaRecordingStopped();
		// loadVideo is skipped when nothing was recorded; either failure is reported after
		// onMediaRecordingStopped.
		if (!isRecorded || !loadVideo(Uri.fromFile(mCurrentVideoFile)))
		{
			mMediaRecorderListener.onMediaRecordingError();
		}
	}

	/**
	 * False when nothing was recorded: MediaRecorder.stop throws then.
	 */
	final boolean stopMediaRecorder()
	{
		// No tick may run after the recorder is gone.
		mVideoHandler.removeCallbacks(mRecordingTick);
		boolean isRecorded = false;
		if (mMediaRecorder != null)
		{
			try
			{
				mMediaRecorder.stop();
				isRecorded = true;
			}
			catch (RuntimeException e)
			{
			}
			// The recorder is released even when stop threw.
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (mCamera != null)
		{
			// Gives the camera back to this process for the preview.
			mCamera.lock();
		}
		return isRecorded;
	}

	final void releaseMediaPlayer()
	{
		// Cleared even without a player, so restartMediaPlayerIfNeeded stays idle.
		mIsVideoPlaying = false;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	final ServiceConnection mServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mRemoteService = IFFmpegRemoteServiceBridge.Stub.asInterface(service);
			// A missing binder or command ends the run as an error; onVideoProcessingEnd ignores
			// it if nothing is running.
			if (mRemoteService == null || mEncodingCommand == null)
			{
				onVideoProcessingEnd(false, null);
				return;
			}
			try
			{
				// The working folder is the cache dir with a trailing slash, the folder of
				// mEncodingLog that the watch reads.
				mRemoteService.setWorkingFolder(mEncodingLog.getParent() + "/");
				mRemoteService.setComplexFFmpegCommand(mEncodingCommand);
				mRemoteService.runTranscoding();
			}
			catch (RemoteException e)
			{
				onVideoProcessingEnd(false, e.toString());
				return;
			}
			// The watch starts only after runTranscoding has returned without error.
			mEncodingThread = new Thread(mEncodingWatch);
			mEncodingThread.start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Only drops the reference; the watch still ends through the exit line or by
			// interruption.
			mRemoteService = null;
		}
	};

	/**
	 * Follows ffmpeg's log: "time=" gives the progress, the "exit" line the end.
	 */
	final Runnable mEncodingWatch = new Runnable()
	{
		@Override
		public void run()
		{
			final File log = mEncodingLog;
			long waited = 0;
			// stopEncodingService interrupts this thread; an interrupt during the sleep ends it at
			// once.
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					Thread.sleep(ENCODING_POLL);
				}
				catch (InterruptedException e)
				{
					return;
				}
				waited += ENCODING_POLL;
				// The whole log is read again on each poll.
				final String text = readLog(log);
				if (text == null)
				{
					// waited grows by 300 each poll and is never reset, so with no readable log
					// the run fails after the 34th poll, 10200 ms.
					if (waited > ENCODING_START_TIMEOUT)
					{
						postVideoProcessingEnd(false, null);
						return;
					}
					continue;
				}
				Matcher exit = ENCODING_EXIT.matcher(text);
				if (exit.find())
				{
					// Success needs exit code 0 and an existing output file; the log goes along as
					// the error message.
					postVideoProcessingEnd("0".equals(exit.group(1)) && mEncodedVideoFile.exists(), text);
					return;
				}
				long time = -1;
				Matcher matcher = ENCODING_TIME.matcher(text);
				// The last time= in the log wins, being the newest progress.
				while (matcher.find())
				{
					// The fraction is padded and cut to three digits: "5" gives 500 ms and "45"
					// gives 450 ms, so time=00:00:07.45 is 7450 ms.
					time = ((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 60 + Long.parseLong(matcher.group(3))) * 1000
							+ Long.parseLong((matcher.group(4) + "00").substring(0, 3));
				}
				if (time >= 0)
				{
					final long encoded = time;
					mVideoHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Dropped if the run was cancelled or ended before this ran.
							if (mIsVideoProccessingStarted && !mIsVideoProccessingFinished)
							{
								// Example: 7450 ms of a 12000 ms video is 62; the cap of 99 leaves
								// 100 to completion, and max(1, ...) avoids a division by zero.
								mMediaRecorderListener.onMediaEncodingProgress(100, (int) Math.min(99, encoded * 100 / Math.max(1, mVideoDuration)),
										TimeUtils.fromMStoMMSS(encoded));
							}
						}
					});
				}
			}
		}
	};

	static String readLog(File log)
	{
		try
		{
			RandomAccessFile file = new RandomAccessFile(log, "r");
			// Reads the whole file as UTF-8; a missing or unreadable file gives null.
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			file.close();
			return new String(bytes, "UTF-8");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	final void postVideoProcessingEnd(final boolean isCompleted, final String log)
	{
		// Moves the end from the watch thread to the main thread.
		mVideoHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				onVideoProcessingEnd(isCompleted, log);
			}
		});
	}

	/**
	 * Stops the service and reports the encoded file, or the error with ffmpeg's log.
	 */
	final void onVideoProcessingEnd(boolean isCompleted, String log)
	{
		// Only the first end of a running job counts, so a failure in the connection and a later
		// one from the watch cannot both report.
		if (!mIsVideoProccessingStarted || mIsVideoProccessingFinished)
		{
			return;
		}
		mIsVideoProccessingFinished = true;
		// The skin PNG is deleted on both outcomes; a failed run's output is deleted too.
		stopEncodingService();
		if (mSkinFile != null)
		{
			mSkinFile.delete();
		}
		if (isCompleted)
		{
			mMediaRecorderListener.onMediaEncodingCompleted(Uri.fromFile(mEncodedVideoFile), mEncodedVideoFile.getParent(),
					mCurrentVideoFile.getAbsolutePath(), mEncodedVideoFile.getAbsolutePath());
		}
		else
		{
			mEncodedVideoFile.delete();
			mMediaRecorderListener.onMediaEncodingError(log);
		}
	}

	final void cancelVideoProcessing()
	{
		if (mRemoteService != null)
		{
			try
			{
				// A failing remote call is ignored, since the service is stopped right after.
				mRemoteService.fexit();
			}
			catch (RemoteException e)
			{
			}
		}
		// With started false, any end or progress the watch has already posted is dropped.
		mIsVideoProccessingStarted = false;
		stopEncodingService();
		if (mEncodedVideoFile != null)
		{
			mEncodedVideoFile.delete();
		}
		if (mSkinFile != null)
		{
			mSkinFile.delete();
		}
	}

	final void stopEncodingService()
	{
		if (mEncodingThread != null)
		{
			// Ends the watch thread through its interrupt check.
			mEncodingThread.interrupt();
			mEncodingThread = null;
		}
		Context context = getContext();
		if (mIsServiceBound)
		{
			// Unbinds only after a successful bind, then stops the service that
			// startVideoProcessing also started.
			context.unbindService(mServiceConnection);
			mIsServiceBound = false;
		}
		mRemoteService = null;
		context.stopService(new Intent(context, FFMpegRemoteServiceBridge.class));
	}
}
