/*
 * Runs the app's main camera screen. It builds the camera preview, the skin overlay, the bottom
 * menu and the share slider. It moves between take-picture, record-video, share-picture and
 * share-video modes by swapping mMainMenuController, and the other methods test that controller's
 * class to learn the current mode. Location arrives through the NetworkController listener set in
 * onCreate: the first successful geocode creates the SkinsManager, and later ones reload the skin.
 * A picture share bakes the foreground into pictureFile2 through PhotoProcessing before
 * AndroidIntent sends it. A video share waits for encoding, whose completion calls share again
 * with the remembered button. Views are bound in onActivityCreated, and setRetainInstance keeps
 * the fields across activity recreation.
 */
package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.cylerix.instabike.activity.ActivityWhatNew;
import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.camera.CameraPreview;
import mobi.cylerix.instabike.camera.PhotoProcessing;
import mobi.cylerix.instabike.controllers.NetworkController;
import mobi.cylerix.instabike.drawer.GoogleListFragment;
import mobi.cylerix.instabike.drawer.LocateListFragment;
import mobi.cylerix.instabike.drawer.MenuListFragment;
import mobi.cylerix.instabike.drawer.MoreListFragment;
import mobi.cylerix.instabike.events.AddPhotoEvent;
import mobi.cylerix.instabike.events.CameraFilterVisibilityEvent;
import mobi.cylerix.instabike.events.CameraFlashVisibilityEvent;
import mobi.cylerix.instabike.events.CropEnabledEvent;
import mobi.cylerix.instabike.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instabike.events.NetworkChangeEvent;
import mobi.cylerix.instabike.events.OfflineModeEvent;
import mobi.cylerix.instabike.events.RefreshModelEvent;
import mobi.cylerix.instabike.events.SurfaceChangedEvent;
import mobi.cylerix.instabike.events.TimerEvent;
import mobi.cylerix.instabike.events.UnlockFacebookEvent;
import mobi.cylerix.instabike.gesture.PhotoGestureListener;
import mobi.cylerix.instabike.interfaces.Callback;
import mobi.cylerix.instabike.interfaces.IHashTagsListener;
import mobi.cylerix.instabike.interfaces.IMainMenuListener;
import mobi.cylerix.instabike.interfaces.INetworkControllerListener;
import mobi.cylerix.instabike.interfaces.IOverlay;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.menu.AbstractMainMenuController;
import mobi.cylerix.instabike.menu.RecordVideoMainMenuController;
import mobi.cylerix.instabike.menu.SharePictureMainMenuController;
import mobi.cylerix.instabike.menu.ShareVideoMainMenuController;
import mobi.cylerix.instabike.menu.TakePictureMainMenuController;
import mobi.cylerix.instabike.model.FacebookFriendsContainer;
import mobi.cylerix.instabike.model.GoogleVenuesModel;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.mp4parser.iso6709.ISO6709;
import mobi.cylerix.instabike.other.AccessPro;
import mobi.cylerix.instabike.other.LoadingStartScreen;
import mobi.cylerix.instabike.other.RateMe;
import mobi.cylerix.instabike.service.GPSLocationListener;
import mobi.cylerix.instabike.service.NetworkService;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.share.AndroidIntent;
import mobi.cylerix.instabike.share.ShareComparator;
import mobi.cylerix.instabike.share.ShareLogicModel;
import mobi.cylerix.instabike.share.ShareVideoAction;
import mobi.cylerix.instabike.skin.PageIndicator;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.sql.SQLManager;
import mobi.cylerix.instabike.tasks.DetectPictureSavedTask;
import mobi.cylerix.instabike.utils.APIUtils;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.BitmapUtils;
import mobi.cylerix.instabike.utils.CameraHelper;
import mobi.cylerix.instabike.utils.DialogUtils;
import mobi.cylerix.instabike.utils.FontUtils;
import mobi.cylerix.instabike.utils.HashTagsUtils;
import mobi.cylerix.instabike.utils.Logs;
import mobi.cylerix.instabike.utils.MP4ParserUtils;
import mobi.cylerix.instabike.utils.NetworkUtils;
import mobi.cylerix.instabike.utils.OfflineUtils;
import mobi.cylerix.instabike.utils.ParseLanguage;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;
import mobi.cylerix.instabike.utils.ShareUtils;
import mobi.cylerix.instabike.utils.StorageUtils;
import mobi.cylerix.instabike.utils.UriUtils;
import mobi.cylerix.instabike.utils.ViewUtils;
import mobi.cylerix.instabike.view.OfflineWidget;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class MainFragment extends Fragment implements View.OnClickListener, IReleaseable {
	/**
	 * Milliseconds that setBackgroundColor spends animating a bar from its current color to the
	 * new opaque or transparent color.
	 */
	private static final long BACKGROUND_COLOR_ANIMATION_DURATION = 1000;

	/**
	 * Request codes matched in onActivityResult. Each value is distinct, so a result reaches
	 * exactly one case. REQUEST_SHARE_TO_UNLOCK broadcasts an unlock whatever the result code is.
	 */
	public static final int REQUEST_GALLERY_INSTA = 6;
	public static final int REQUEST_SHARE_TO_UNLOCK = 5;
	public static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CROP_API_19 = 2;
	private static final int REQUEST_PICK_VIDEO = 3;
	private static final int REQUEST_TRIM_VIDEO = 4;
	
	/**
	 * Values for viewShare's shareType. Any other value leaves the current menu controller in
	 * place but still refreshes the quick share buttons.
	 */
	public static final int SHARE_TYPE_PICTURE = 0;
	public static final int SHARE_TYPE_VIDEO = 1;
	
	/**
	 * Top bar of the screen. initLocationLayout sets its height, which also becomes
	 * mActionBarHeight.
	 */
	public LinearLayout mActionBar;
	private LinearLayout mDownBar1, mDownBar2;

	/**
	 * The screen size comes from ScreenUtils. mActionBarHeight is computed in initLocationLayout
	 * and passed to the CameraPreview constructor. mWindowRotation is read once in onCreate and
	 * handed to each new preview.
	 */
	private int mHeightScreen, mWidthScreen, mActionBarHeight, mWindowRotation;
	private LinearLayout mBtnShareFacebook, mBtnShareMMS, mBtnShareMail, 
	mBtnShareInstagram, mBtnShareGooglePlus, mBtnShareFoursquare, mBtnShareWhatsApp,
	mBtnShareFlickr, mBtnShareGallery, mBtnShareWeiboTc, 
	mBtnShareWeiboSina, mBtnShareMain;
	LinearLayout mBtnShareTwitter, mBtnShareYouTube;

	public RelativeLayout mLayoutMain, mLayoutForeground;
	LinearLayout mCameraMenu, mSliderShare;
	/**
	 * True while the camera settings slider (mCameraMenu) is hidden. Every place that animates the
	 * slider in or out flips this flag, so it must stay in step with the animations.
	 */
	Boolean mIsMenuOff = true;
	/**
	 * mIsCameraOn records whether the preview should be running: viewCamera and viewRecording
	 * resume the preview only when it was false, and onResume resumes it only when true.
	 * mIsShareSliderOff is true while the share slider is hidden.
	 */
	boolean mIsCameraOn = true, mIsShareSliderOff = true;
	private ImageView mBtnSettings2, mBtnFilter, mBtnFlash, mBtnFriend, mBtnFilter2;
	ImageView mBtnMenu, mBtnFlash2;
	Animation mAnimationUp, mAnimationDown, mAnimationUp2, mAnimationDown2;
	public CameraPreview mPreviewCamera;
	public PageIndicator mIndicator;
	/**
	 * Target file for an imported picture. It is also stored through StorageUtils, so
	 * setPhotoFromGallery can recover it when the field is null.
	 */
	public File mPhotoGalleryFile;
	/**
	 * Path of the photo being edited. PhotoProcessing reads it when baking a share, and offline
	 * picture actions record it.
	 */
	public String mCurrentPhotoPath;
	/**
	 * Baked image made for the last picture share. onResume deletes it half a second later unless
	 * it was meant to be kept, then sets the field to null so the next share creates a new file.
	 */
	public File pictureFile2;
	/**
	 * Set in onActivityCreated. It is false below API 15, when no 720p camcorder profile exists,
	 * or when neither a back nor a front camera is present.
	 */
	Boolean mIsVideoAvaiable = true;

	public GoogleListFragment mGoogleVenues;
	public MenuListFragment mMenu;
	public LocateListFragment mLocate;
	public MoreListFragment mMore;

	public SQLManager mDatasource;
	/**
	 * One ShareLogicModel per available share target, each with its own counter. manageShare sorts
	 * the list to choose the two quick buttons. GALLERY and MAIN are always added, so indexes 0
	 * and 1 always exist.
	 */
	private List<ShareLogicModel> mShareList;
	/**
	 * Target of the most recent share. manageShare shows it in the "last" quick button.
	 */
	private Constants.shareAction mShareTagLast;

	/**
	 * While true, onBackPressed does nothing and reports the press as handled.
	 */
	public boolean mWait = false;
	private DetectPictureSavedTask mDetectPictureSaved;

	/**
	 * True when the last share target was GALLERY. The baked picture is then added to the gallery
	 * with EXIF location and is not deleted in onResume. onBackPressed clears it.
	 */
	public boolean saveGallery = false;
	private Thread mDetectWhatsNewPush;
	public SkinsManager mSkinsManager;

	public LoadingStartScreen mLoadingStartScreen;
	private ImageView mPadlock;

	SlidingFragmentActivity mSlidingFragmentActivity;

	/**
	 * Share button tapped while a video still needed encoding. onMediaEncodingCompleted passes it
	 * to share so the share goes to that target.
	 */
	View mClickedShareProvider;
	/**
	 * Text of the what's-new page's Last-Modified header, fetched by detectWhatsNewPush. It is
	 * stored as seen when the marked menu button is tapped.
	 */
	String mLastModifiedString;
	/**
	 * True in video mode. onMainMenuSwitchCameraVideo flips it, and viewCamera and the flash
	 * button read it.
	 */
	boolean mVideoScreen = false;
	/**
	 * Video processing flags. share reads them to decide whether to start encoding, report that
	 * encoding is still running, or go ahead.
	 */
	boolean mIsVideoProccessingStarted = false;
	boolean mIsVideoProccessingFinished = false;
	/**
	 * Opacity last applied to the top and bottom bars by mOverlay. Colors change only when a newly
	 * computed value differs from these.
	 */
	private boolean mIsOpaqueTopBackground = true;
	private boolean mIsOpaqueBottomBackground = true;
	/**
	 * Current bottom menu, built inside downBar1. Each create method releases the old controller
	 * before building the next one, and its class is how the fragment knows its mode.
	 */
	private AbstractMainMenuController mMainMenuController;

	public SlidingFragmentActivity getSlidingFragmentActivity() {
		return mSlidingFragmentActivity;
	}

	/**
	 * Creates state that must outlive the views: the network and timer receivers, screen metrics,
	 * models, drawer fragments and the location listener. Views do not exist yet, so nothing here
	 * touches them directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These receivers live from here until onDestroy. mBroadcastReceiver is registered in
		// onResume and removed in onPause.
		BroadcastManager.registerReceiver(mNetworkChangeBroadcastReceiver, new IntentFilter(NetworkChangeEvent.EVENT_NETWORK_CHANGE));
		BroadcastManager.registerReceiver(mTimerBroadcastReceiver, new IntentFilter(TimerEvent.EVENT_TICK));

		// Start with the online colors. onOfflineMode swaps these pairs, and mOverlay reads them
		// on its next opacity change.
		mBackgroundOpaqueColor = getResources().getColor(R.color.online_background_opaque_color);
		mBackgroundTransparentColor = getResources().getColor(R.color.online_background_transparent_color);

		WindowManager wm = ( WindowManager ) getActivity().getSystemService( Context.WINDOW_SERVICE );
		mWindowRotation = wm.getDefaultDisplay().getRotation();

		mWidthScreen = ScreenUtils.width();
		mHeightScreen = ScreenUtils.height();

		// Asks NetworkService to put up its internet and GPS dialogs before location is requested.
		NetworkService network = new NetworkService(getActivity());
		network.showDialogInternet();
		network.showDialogGps();
		
		new SkinsUtils(getApplicationContext());
		ParseLanguage.init(getApplicationContext());

		// The drawer fragments receive this fragment and the shared models from ModelFacade, so
		// they work with the same location and venue data the skins use.
		mLocalizationModel = ModelFacade.getLocalizationModel();
		mGoogleVenuesModel = ModelFacade.getGoogleVenuesModel();
		mFacebookFriendsContainer = new FacebookFriendsContainer();
		mLocate = new LocateListFragment();
		mLocate.initializeWith(this, mLocalizationModel);
		mMore = new MoreListFragment();
		mMore.initializeWith(this);
		mMenu = new MenuListFragment();
		mMenu.initializeWith(this);
		mGoogleVenues = new GoogleListFragment();
		mGoogleVenues.initializeWith(this, mGoogleVenuesModel);
		
		// The start screen shows the GPS search and data loading views that the listener below
		// switches between.
		mLoadingStartScreen = new LoadingStartScreen(this, ResourcesUtils.getResources(), mWidthScreen);

		// This listener drives start-up. Starting a location disables the buttons and shows the
		// GPS view. A location without localization re-enables them and offers a retry dialog that
		// requests the location again. A successful geocode builds or reloads the skins.
		NetworkController.setListener(new INetworkControllerListener() {
			@Override
			public void onLocationSuccess(Location location) {}
			
			@Override
			public void onLocationFailure() {
				releaseAlertDialog();
				Toast.makeText(getApplicationContext(), getString(R.string.cannot_fetch_your_location), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onLocationStarted() {
				buttonsOff();
				
				if (mLoadingStartScreen != null) {
					mLoadingStartScreen.showLookingForGPSView();
				}
			}
			
			@Override
			public void onLocationComplete(boolean isSuccess, boolean hasLocalization) {
				// The retry dialog is posted with no delay and cannot be cancelled, so the user
				// has to tap retry.
				if (hasLocalization) {
					if (mLoadingStartScreen != null) {
						mLoadingStartScreen.showLoadingDataView();
					}
				} else {
					buttonsOn();
					
					showAlertDialog(ResourcesUtils.getString(R.string.gps_alert), 
							ResourcesUtils.getString(R.string.error_geolocation_timeout), 
							ResourcesUtils.getString(R.string.try_to_refresh), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NetworkController.getLocation();
								}
							}, 0L, false);
				}
			}
			
			@Override
			public void onLocationRefresh() {}
			
			@Override
			public void onGeocodeStarted() {
				buttonsOff();
			}
			
			@Override
			public void onGeocodeComplete(boolean isSuccess) {
				buttonsOn();
				
				if (isSuccess) {
					// Cleared only while no skins exist, before the first skin initialization
					// below.
					if (mSkinsManager == null) {
						GPSLocationListener.setIsInQueue(false);
					}
					
					// The static flag is cleared first, so any later geocode completion takes the
					// reload path instead of initializing again. initSkin must run before
					// initTouchSkins, which uses the skins manager it creates.
					if (MainActivity.IS_FIRST_USE) {
						MainActivity.IS_FIRST_USE = false;
						
						initSkin();
						mSkinsManager.initTouchSkins();
						
						mLoadingStartScreen.end(getApplicationContext());
						
						// In pro with offline mode on, queued offline actions run once the skins
						// exist.
						if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
							OfflineActionManager.execute(getApplicationContext());
						}
						
						// The timer's ticks arrive through mTimerBroadcastReceiver and refresh the
						// skin's timestamp and text.
						ModelFacade.getTimerModel().start();
					} else if (mSkinsManager != null) {
						mLoadingStartScreen.hideLookingForGPSView();
						mLoadingStartScreen.hideLoadingDataView();
						mSkinsManager.reloadSkin();
					}
				}
			}
			
			@Override
			public void onGetDetailsForPlaceComplete(boolean isSuccess) {
				// A failed place-details request shows a toast. A successful one reloads the skin
				// so it shows the new place.
				if (isSuccess) {
					if (mSkinsManager != null) {
						mSkinsManager.reloadSkin();
					}
				} else {
					Toast.makeText(getApplicationContext(), ResourcesUtils.getString(R.string.error_google_venues_timeout), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opened in each onResume.
		mDatasource = new SQLManager(getApplicationContext());

		// Reports the camera screen view to analytics. viewCamera, viewShare and viewRecording
		// send their own screen names the same way.
		Tracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		easyTracker.set("&cd", "View Camera");
		easyTracker.send(MapBuilder.createAppView().build());
		
		// Starts a background request for the what's-new page set in Settings.
		detectWhatsNewPush(Settings.getWhatNewPage());
	}
	
	/**
	 * True only when the activity was started with ACTION_SEND and a stream extra. Without an
	 * attached activity it returns false.
	 */
	private boolean isInvokedFromAndroidShareMenu() {
		boolean result = false;
		
		if (getActivity() != null) {
			Intent intent = getActivity().getIntent();
			result = intent != null && Intent.ACTION_SEND.equals(intent.getAction())
					&& intent.getParcelableExtra(Intent.EXTRA_STREAM) != null;
		}
		
		return result;
	}
	
	/**
	 * Returns the stream Uri of an ACTION_SEND intent, or null. onActivityCreated uses it to
	 * choose between importing the shared picture and fetching the location.
	 */
	private Uri getAndroidShareMenuUri() {
		Uri result = null;
		
		if (getActivity() != null) {
			Intent intent = getActivity().getIntent();
			if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
				result = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			}
		}
		
		return result;
	}

	/**
	 * Kept from onCreateView so findViewById can use it directly.
	 */
	private ViewGroup mRootView;
	private LayoutInflater mLayoutInflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// The view is not attached here, because the fragment manager adds it to the container
		// itself.
		mRootView = (ViewGroup)inflater.inflate(R.layout.main_fragment, container, false);
		return mRootView;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This is false on the first run, because setRetainInstance(true) is called only at the
		// end of this method. After the activity is recreated it is true: the skins manager and
		// menu controller survive, so they are rebound to the new views instead of being rebuilt.
		final boolean isRetained = getRetainInstance();

		mSlidingFragmentActivity = (SlidingFragmentActivity) getActivity();

		// The textMagic view is hidden from API 16 upward.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			findViewById(R.id.textMagic).setVisibility(View.GONE);
		}

		if(android.os.Build.VERSION.SDK_INT<15) {
			mIsVideoAvaiable = false;
		}
		else {
			mIsVideoAvaiable = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P);
		}

		// Video also needs at least one camera, whatever the API level and camcorder profile say.
		if(!CameraHelper.isCameraPresent(getApplicationContext()) && !CameraHelper.isFrontCameraPresent(getApplicationContext())) {
			mIsVideoAvaiable = false;
		}

		// Logs the manufacturer, model, API level, release, locale and screen size.
		Logs.appendLog("Jest to model: "+Build.MANUFACTURER+" "+Build.MODEL+" Api:"+Build.VERSION.SDK_INT+" Wersja kodowa: "+Build.VERSION.RELEASE+" Jezyk: "+Locale.getDefault().getLanguage()+" Jezyk2: "+Locale.getDefault().toString()+" Szerokosc: "+mWidthScreen+" Wysokosc: "+mHeightScreen);

		mBtnSettings2 = (ImageView) findViewById(R.id.btnSettings2);
		// With no camera at all, the camera settings button is hidden instead of wired.
		if(!CameraHelper.isCameraPresent(getApplicationContext()) && !CameraHelper.isFrontCameraPresent(getApplicationContext())) {
			mBtnSettings2.setVisibility(View.GONE);
		}
		else {
			mBtnSettings2.setOnClickListener(this);
		}

		mBtnMenu = (ImageView) findViewById(R.id.btnMenu);
		mBtnMenu.setOnClickListener(this);

		mBtnFriend = (ImageView) findViewById(R.id.btnFriends);
		mBtnFriend.setOnClickListener(this);

		mActionBar = (LinearLayout)findViewById(R.id.actionBar);
		mDownBar1 = (LinearLayout)findViewById(R.id.downBar1);
		mDownBar2 = (LinearLayout)findViewById(R.id.downBar2);
		mLayoutForeground = (RelativeLayout) findViewById(R.id.layoutForeground);

		mIndicator = (PageIndicator) findViewById(R.id.indicator);
		
		// For a retained instance, the surviving skins manager is attached to the new indicator
		// and foreground, and a new gesture listener is installed, before the skin reloads.
		if (isRetained && mSkinsManager != null) {
			mIndicator.init(mSkinsManager, mWidthScreen);

			mLayoutForeground.setOnTouchListener(new PhotoGestureListener(this, mWidthScreen));

			mSkinsManager.updateLayout(mLayoutForeground, mIndicator);
			mSkinsManager.reloadSkin();
		}

		mLayoutMain = (RelativeLayout) findViewById(R.id.layoutMain);

		mCameraMenu = (LinearLayout) findViewById(R.id.slider);
		mCameraMenu.setVisibility(View.GONE);
		// mAnimationDown sets the slider to GONE when it ends, so the hidden slider stops taking
		// touches. mAnimationUp has no listener, so callers make the slider VISIBLE before
		// starting it.
		mAnimationUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_up);
		mAnimationDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down);
		mAnimationDown.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				mCameraMenu.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});

		mSliderShare = (LinearLayout) findViewById(R.id.sliderShare);
		mSliderShare.setVisibility(View.GONE);
		mAnimationUp2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_up);
		mAnimationUp2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				mSliderShare.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				// Kept invisible while the slide-in runs, then made VISIBLE when the animation
				// ends.
				mSliderShare.setVisibility(View.INVISIBLE);
				// Photo sharing hides the YouTube button and shows Twitter; video sharing the
				// reverse. Each change is made only when that app is installed.
				if (isSharePictureMainMenu()) {
					if (ShareUtils.hasYouTubeApp(getApplicationContext())) {
						mBtnShareYouTube.setVisibility(View.GONE);
					}
					if (ShareUtils.hasTwitterApp(getApplicationContext())) {
						mBtnShareTwitter.setVisibility(View.VISIBLE);
					}
				} else if (isShareVideoMainMenu()) {
					if (ShareUtils.hasYouTubeApp(getApplicationContext())) {
						mBtnShareYouTube.setVisibility(View.VISIBLE);
					}
					if (ShareUtils.hasTwitterApp(getApplicationContext())) {
						mBtnShareTwitter.setVisibility(View.GONE);
					}
				}
			}
		});
		// Like mAnimationDown, this sets the share slider to GONE once the slide-out ends.
		mAnimationDown2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down);
		mAnimationDown2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				mSliderShare.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});

		mMediaRecorderProgressBar = (ProgressBar) findViewById(R.id.mediaRecorderProgressBar);
		
		// Binds and tags the share buttons and builds mShareList. This must come before any
		// buttonsOff, buttonsOn or viewShare call, because those use these fields.
		initShare();

		// Sizes the bars and sets mActionBarHeight. It must run before the CameraPreview is built
		// below, which receives that height.
		initLocationLayout();

		// Left and right drawers. Content cannot be dragged open (TOUCHMODE_NONE); drawers open
		// through showMenu or showSecondaryMenu and close by a margin touch.
		mSlidingFragmentActivity.setBehindContentView(R.layout.menu_frame);
		SlidingMenu sm = mSlidingFragmentActivity.getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setBehindScrollScale(0);
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setSecondaryMenu(R.layout.menu_frame_two);
		sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		findViewById(R.id.btnSettings2).setOnClickListener(this);
		
		// A retained instance still holds the old activity's preview, so that preview is released
		// before a new one is built with the new context.
		if (mPreviewCamera != null) {
			mPreviewCamera.release();
		}
		mPreviewCamera = new CameraPreview(this, getApplicationContext(), mActionBarHeight, mOverlay);
		mPreviewCamera.setWindowRotation(mWindowRotation);
		mPreviewCamera.setMediaRecorderListener(mMediaRecorderListener);

		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreviewCamera);

		findViewById(R.id.listSettings).setVisibility(View.GONE);

		if(!mIsVideoAvaiable){
			findViewById(R.id.btnSettings2).setVisibility(View.GONE);
		}

		// Without camera switching, both switch buttons are hidden instead of wired.
		if(mPreviewCamera.isSwitchCameraAvailable()) {
			findViewById(R.id.btnSwitchCamera).setOnClickListener(this);
			findViewById(R.id.btnSwitchCamera2).setOnClickListener(this);
		}
		else {
			findViewById(R.id.btnSwitchCamera).setVisibility(View.GONE);
			findViewById(R.id.btnSwitchCamera2).setVisibility(View.GONE);
		}

		mBtnFlash = (ImageView) findViewById(R.id.btnFlash);
		mBtnFlash.setOnClickListener(this);
		mBtnFlash2 = (ImageView) findViewById(R.id.btnFlash2);
		mBtnFlash2.setOnClickListener(this);

		mBtnFilter = (ImageView) findViewById(R.id.btnFilter);
		mBtnFilter.setOnClickListener(this);
		mBtnFilter2 = (ImageView) findViewById(R.id.btnFilter2);
		mBtnFilter2.setOnClickListener(this);
		
		// On the first run the buttons stay disabled until a geocode or location completion calls
		// buttonsOn. A retained run rebuilds the menu matching the previous mode.
		if (!isRetained) {
			RateMe rate = new RateMe();
			rate.checkRate(getActivity());
			createTakePictureMenuController();
			buttonsOff();
		} else {
			createMenuControllerAfterDeviceChange();
		}
		// btnTakePhoto lives in the menu layouts, so it exists only once a menu is inflated.
		if (null != findViewById(R.id.btnTakePhoto)) {
			findViewById(R.id.btnTakePhoto).setSoundEffectsEnabled(false);
		}
		
		mPadlock = (ImageView) findViewById(R.id.padlock);
		mPadlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtils.sendStatistic("User Tap", "Padlock", "");
				// APK_VERSION 1, or a skin locked behind a Facebook share, first returns to the
				// camera. closeShareLayout acts only for APK_VERSION 2 with DISABLED or
				// ONLY_INSTAPLACE skins.
				if (Settings.APK_VERSION == 1 || mSkinsManager != null && mSkinsManager.getActualSkin() != null && mSkinsManager.getActualSkin().mBlockSkin == Constants.shareState.UNLOCK_FACEBOOK) {
					closeShareLayout();
					viewCamera();
				}
				// An ONLY_INSTAPLACE skin goes to AccessPro with 3. Otherwise only the free version
				// opens the store page.
				if (getSkinShareState() == Constants.shareState.ONLY_INSTAPLACE) {
					AccessPro.isFreeVersion(MainFragment.this, 3);
				} else if (Settings.isVersionFree()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The store link is built from this package name with "pro" appended.
					intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName() + "pro"));
					startActivity(intent);
				}
			}
		});
		
		System.gc();
		
		// A first run fetches the location only when it was not launched by a share. A retained
		// run fetches it only when the controller was released. A shared picture is imported
		// instead.
		Uri uri = getAndroidShareMenuUri();
		
		if (!isRetained) {
			if (uri == null) {
				NetworkController.getLocation();
			}
		} else if (uri == null && NetworkController.isReleased()) {
			NetworkController.getLocation();
		}
		
		if (uri != null) {
			handleAndroidShareMenu(uri);
		}

		// Called last, so isRetained, read at the top, is false on the first pass.
		setRetainInstance(true);
	}
	
	/**
	 * Stores the Uri so a later import can read it back, then decodes and shows it the same way as
	 * a gallery pick.
	 */
	private void handleAndroidShareMenu(Uri uri) {
		if (uri != null) {
			AnalyticsUtils.sendStatistic("User Tap", "Import picture using AndroidShareMenu", "");
			
			StorageUtils.storePhotoGalleryUri(uri);
			
			handleRequestPickImage(uri);
		}
	}
	
	/**
	 * mBroadcastReceiver is removed here and added again in onResume, so camera, crop, offline and
	 * refresh events are handled only while the fragment is resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		NetworkController.onPause();
		mPreviewCamera.onPause();
		
		BroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		NetworkController.onResume();
		// The delayed cleanup removes the last baked share image once the screen is back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shared picture is kept only when a setting asks to save it, the same condition
				// under which it is added to the gallery.
				if (pictureFile2 != null && !Settings.canSaveSharePhoto() && !saveGallery) {
					pictureFile2.delete();
				}
				pictureFile2 = null;
			}
		}, 500);

		// Restarts the preview's media player when it needs one, such as for a video being played.
		mPreviewCamera.restartMediaPlayerIfNeeded();

		mDatasource.open();

		// While a photo or video is shown, mIsCameraOn is false and the camera stays off.
		if(mIsCameraOn) {
			mPreviewCamera.onResume();
		}
		
		registerBroadcastReceivers();
	}

	@Override
	public void onStop() {
		super.onStop();

		mPreviewCamera.onStop();
	}

	/**
	 * Returns true when the press was used here and false to let the activity handle it. The
	 * checks run in a fixed order: shown photo, recording, video ready to share or playing, then
	 * encoding in progress.
	 */
	public boolean onBackPressed() {
		boolean handled = true;

		if(!mWait) {
			saveGallery = false;

			// For a shown photo, the first press closes the crop showcase, a later press calls
			// changeGesture while mIsGestureSkin is false, and the last removes the photo and
			// returns to the camera.
			if(mPreviewCamera.isGallery) {
				ShowcaseView showcaseViewCrop = mPreviewCamera.getShowcaseViewCrop();
				if (showcaseViewCrop != null) {
					showcaseViewCrop.hide();
					mPreviewCamera.setShowcaseViewCrop(null);
				} else if(!mPreviewCamera.mIsGestureSkin){
					mPreviewCamera.changeGesture();
				} else {
					mPreviewCamera.isGallery = false;
					mPreviewCamera.removePhoto();
					
					// An import that replaced the location is undone: GPS is enabled again, the
					// flag is cleared and a new fix is requested.
					if (Settings.isLocationOrWeatherChangedDuringImport()) {
						NetworkController.setIsGPSEnabled(true);
						Settings.setLocationOrWeatherChangedDuringImport(false);
						
						// drop the date taken from the imported media
						if (mSkinsManager != null) {
							mSkinsManager.setTodayDate(null);
						}
						
						NetworkController.getLocation();
					}
					
					viewCamera();
					if(!mIsShareSliderOff) {
						mSliderShare.startAnimation(mAnimationDown2);
						mIsShareSliderOff = !mIsShareSliderOff;
					}
					buttonsOn();
				}
			} else if(mPreviewCamera.isStateVideoRecording()) {
				// While recording, the share Uri is cleared and the stop callback runs directly.
				// The recording view and video deletion follow 50 ms later.
				mShareVideoUri = null;
				if (mMediaRecorderListener != null) {
					mMediaRecorderListener.onMediaRecordingStopped();
				}
				
				mPreviewCamera.onBackPressed();
				buttonsEnableSound();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						viewRecording();
						if(!mIsShareSliderOff) {
							mSliderShare.startAnimation(mAnimationDown2);
							mIsShareSliderOff = !mIsShareSliderOff;
						}
						buttonsOn();
						mPreviewCamera.deleteVideo();
					}
				}, 50);
			} else if(mShareVideoUri != null || mPreviewCamera.isStateVideoPlaying()) {
				if(Settings.isLocationOrWeatherChangedDuringImport()) {
					NetworkController.setIsGPSEnabled(true);
					Settings.setLocationOrWeatherChangedDuringImport(false);
					
					// drop the date taken from the imported media
					if (mSkinsManager != null) {
						mSkinsManager.setTodayDate(null);
					}
					
					NetworkController.getLocation();
				}
				
				mShareVideoUri = null;
				mPreviewCamera.onBackPressed();
				// Lets skins move again after onMediaEncodingStarted fixed them in place. This
				// assumes the skins manager exists.
				mSkinsManager.mIsMoveSkin = false;
				viewRecording();
				if(!mIsShareSliderOff) {
					mSliderShare.startAnimation(mAnimationDown2);
					mIsShareSliderOff = !mIsShareSliderOff;
				}
				mPreviewCamera.deleteVideo();
				buttonsOn();
			} else if (mPreviewCamera.isVideoProccessingStarted() && !mPreviewCamera.isVideoProccessingFinished()) {
				mPreviewCamera.onBackPressed();
				mSkinsManager.mIsMoveSkin = false;
				viewRecording();
				if(!mIsShareSliderOff) {
					mSliderShare.startAnimation(mAnimationDown2);
					mIsShareSliderOff = !mIsShareSliderOff;
				}
				buttonsOn();
			} else {
				handled = false;
			}
		}

		return handled;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("Retained", 1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		BroadcastManager.unregisterReceiver(mNetworkChangeBroadcastReceiver);
		BroadcastManager.unregisterReceiver(mTimerBroadcastReceiver);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentReceivedFrom){
		// Routes the results of the picker, crop and trim activities started by this fragment.
		// Unknown codes go to the superclass.
		switch (requestCode) {
		case REQUEST_GALLERY_INSTA:
		{
			if (resultCode == Activity.RESULT_OK) {
				String filePath = intentReceivedFrom.getStringExtra("filePath");

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoded at full ARGB_8888 quality from the returned file path.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap =  BitmapFactory.decodeFile(filePath, options);
				
				Uri uri = Uri.fromFile(new File(filePath));
				
				String msg = bitmap.getHeight()+"x"+bitmap.getWidth();
				
				// A crop output file is created and stored, but the decoded bitmap is shown
				// directly, and mCurrentPhotoPath points at the picked file.
				mPhotoGalleryFile = PhotoUtils.getOutputMediaFile(Constants.IMG_CROP, getApplicationContext());
				
				// remember the output file
				StorageUtils.storePhotoGalleryFile(mPhotoGalleryFile);
				mCurrentPhotoPath = new File(uri.getPath()).getAbsolutePath();
				setPhotoFromGallery(bitmap);

			}
		}
		break;
		case REQUEST_PICK_IMAGE:
		{
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = intentReceivedFrom.getData();
				
				// No Uri and no written target file means nothing was picked. No Uri but an
				// existing file means the picker wrote into the EXTRA_OUTPUT file, which is then
				// loaded.
				if (uri == null && (mPhotoGalleryFile == null || !mPhotoGalleryFile.exists())) {
					return;
				}
				
				if (uri == null) {
					setPhotoFromGallery();
					return;
				}
				
				String mimeType = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.MIME_TYPE);
				if (mimeType == null) {
					mimeType = "";
				}
				// An unknown MIME becomes "" and is accepted. Any type containing "video" is
				// refused.
				boolean isUnsupportedFormat = mimeType.contains("video");
				if (isUnsupportedFormat){					
					Toast.makeText(getApplicationContext(), getString(R.string.image_format_not_supported), Toast.LENGTH_LONG).show();
					return;
				}
				
				handleRequestPickImage(uri);
			}
		}
		break;
		case REQUEST_TRIM_VIDEO:
		{
			if (resultCode == Activity.RESULT_OK) {
				// The fragment's own pause and resume run directly, cycling the preview, the
				// network controller and the receivers before the trimmed video loads.
				onPause();
				onResume();
				
				Uri uri = intentReceivedFrom.getData();
				
				// With no Uri, the stored gallery file is used, and it is recovered from
				// StorageUtils when the field is empty.
				if (uri == null) {
					if (mVideoFromGalleryFile == null) {
						mVideoFromGalleryFile = StorageUtils.getStoredVideoGalleryFile();
					}
					uri = Uri.fromFile(mVideoFromGalleryFile);
				}
				
				mPreviewCamera.onResume();
				mPreviewCamera.loadVideo(uri);
			}
		}
		break;
		case REQUEST_PICK_VIDEO:
		{
			if (resultCode == Activity.RESULT_OK) { 
				Uri uri = intentReceivedFrom.getData();
				
				if (uri == null) {
					if (mVideoFromGalleryFile == null) {
						mVideoFromGalleryFile = StorageUtils.getStoredVideoGalleryFile();
					}
					uri = Uri.fromFile(mVideoFromGalleryFile);
				}
				
				// A new video starts with no encoding state and no shareable Uri.
				mIsVideoProccessingStarted = false;
				mIsVideoProccessingFinished = false;
				mShareVideoUri = null;
				
				String mimeType = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.MIME_TYPE);
				if (mimeType == null) {
					mimeType = "";
				}
				// Only the exact type "video/mp4" is accepted. A missing type becomes "" and is
				// refused.
				boolean isUnsupportedFormat = !mimeType.equals("video/mp4");
				if (isUnsupportedFormat){					
					Toast.makeText(getApplicationContext(), getString(R.string.video_format_not_supported), Toast.LENGTH_LONG).show();
					return;
				}
				
				// A resolvable file path replaces the content Uri before loading.
				String filePath = UriUtils.getVideoFilePathFromUri(getApplicationContext(), uri);
				if (filePath != null) {
					uri = Uri.parse(filePath);
				}
				
				// The current position goes to the preview before loading. After a successful load
				// the Uri is stored so onImportFromGallery can read it back.
				mPreviewCamera.setLatLng(getLatLng());
				if(mPreviewCamera.loadVideo(uri)) {
					StorageUtils.storeVideoGalleryUri(uri);
					
					// use the location and date stored in the imported video
					onImportFromGallery(false);
				}
			}
		}
		break;
		case REQUEST_CROP_API_19:
		{
			if (resultCode == Activity.RESULT_OK) {
				onPause();

				try {
					Uri uri = intentReceivedFrom.getData();
					if (uri == null) {
						setPhotoFromGallery();
					} else {
						// The picked file path is resolved with the same helper used for videos.
						mCurrentPhotoPath = UriUtils.getVideoFilePathFromUri(getApplicationContext(), uri);

						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), intentReceivedFrom.getData());
						setPhotoFromGallery(bitmap);
					}
				}
				catch (IOException e) {
					e.printStackTrace();
					DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
				}
			}
		}
		break;
		case REQUEST_SHARE_TO_UNLOCK:
			BroadcastManager.sendBroadcast(new UnlockFacebookEvent());
		break;
		default:
			super.onActivityResult(requestCode, resultCode, intentReceivedFrom);
			break;
		}
	}
	
	/**
	 * Decodes the image within BitmapUtils' maximum size, then applies the rotation reported for
	 * the Uri. For example, a rotation of 90 turns a 4000x3000 bitmap into 3000x4000. A decode or
	 * rotate failure shows the generic error toast and stops.
	 */
	private void handleRequestPickImage(Uri uri) {
		Bitmap bitmap = BitmapUtils.getBitmapFromUri(getActivity().getContentResolver(), 
				uri, BitmapUtils.getMaxBitmapSize());
		if (bitmap == null) {
			DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
			return;
		}
		
		int rotate = PhotoUtils.rotationForImage(getApplicationContext(), uri);
		Matrix matrix = new Matrix();
		if (rotate != 0) {
			matrix.preRotate(rotate);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (bitmap == null) {
				DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.generic_error_message));
				return;
			}
		}
		
		// The output file and source Uri are stored so that a later setPhotoFromGallery or
		// onImportFromGallery can find them.
		mPhotoGalleryFile = PhotoUtils.getOutputMediaFile(Constants.IMG_CROP, getApplicationContext());
		StorageUtils.storePhotoGalleryFile(mPhotoGalleryFile);
		StorageUtils.storePhotoGalleryUri(uri);
		mCurrentPhotoPath = UriUtils.getVideoFilePathFromUri(getApplicationContext(), uri);
		setPhotoFromGallery(bitmap);
	}

	/**
	 * TargetApi covers ObjectAnimator and the view alpha, scale and pivot properties used for the
	 * settings list.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSettings2: {
			View view = findViewById(R.id.listSettings);
			// The list is measured first so its pivot sits on its right edge and scaleX grows and
			// shrinks toward that edge. Showing animates alpha and scale to 1 over 250 ms; hiding
			// animates both to 0 and sets GONE at the end.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			view.setPivotX(view.getMeasuredWidth());

			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 1f),
                        PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), 1f));
                oa.setDuration(250);
                oa.start();
			} else {
				ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 0f),
                        PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), 0f));
                oa.setDuration(250);
                oa.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {}
					
					@Override
					public void onAnimationRepeat(Animator animation) {}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						findViewById(R.id.listSettings).setVisibility(View.GONE);
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {}
				});
                oa.start();
			}
		}
		break;
		case R.id.btnSwitchCamera2:
		case R.id.btnSwitchCamera:
		{
			AnalyticsUtils.sendStatistic("User Tap", "Switch Camera", "");
			mPreviewCamera.switchCamera();
		}
			break;
		case R.id.btnFilter:
		case R.id.btnFilter2:
		{
			AnalyticsUtils.sendStatistic("User Tap", "Filter Camera", "");
			mPreviewCamera.changeFilter();
		}
			break;
		case R.id.btnFlash2:
		{
			AnalyticsUtils.sendStatistic("User Tap", "Flash Camera", "");
			if (mVideoScreen) {
				mPreviewCamera.changeFlashVideo(mBtnFlash2);
			} else {
				mPreviewCamera.changeFlash(mBtnFlash2);
			}
		}
		break;
		case R.id.btnFlash:
		{
			AnalyticsUtils.sendStatistic("User Tap", "Flash Camera", "");
			mPreviewCamera.changeFlash(mBtnFlash);
		}
			break;
		case R.id.btnShareFacebook:
		case R.id.btnShareTwitter:
		case R.id.btnShareInstagram:
		case R.id.btnShareMMS:
		case R.id.btnShareGooglePlus:
		case R.id.btnShareGallery:
		case R.id.btnShareFlickr:
		case R.id.btnShareMail:
		case R.id.btnShareFoursquare:
		case R.id.btnShareWhatsApp:
		case R.id.btnShareWeiboSina:
		case R.id.btnShareWeiboTc:
		case R.id.btnShareYouTube:
		case R.id.btnShareMain:
		{
			// A DISABLED skin stops the share when AccessPro.isFreeVersion with 1 returns true.
			// Online, an ONLY_INSTAPLACE skin always stops after the call with 3; offline it falls
			// through. UNLOCK_FACEBOOK stops when the call with 2 returns true. A null state
			// reaches share, which then reports the missing skin.
			Constants.shareState state = getSkinShareState();
			if (state != null && state == Constants.shareState.DISABLED) {
				boolean isTriggered = AccessPro.isFreeVersion(this, 1);
				if (isTriggered) {
					break;
				}
			}
			
			if (NetworkUtils.isOnline() && state != null && state == Constants.shareState.ONLY_INSTAPLACE) {
				AccessPro.isFreeVersion(this, 3);
				break;
			}
			
			if (state != null && state == Constants.shareState.UNLOCK_FACEBOOK) {
				boolean isTriggered = AccessPro.isFreeVersion(this, 2);
				if (isTriggered) {
					break;
				}
			}

			share(v);
		}
		break;
		case R.id.btnMenu:
		{				
			// The tag holds the drawable id set by detectWhatsNewPush and is compared as text. A
			// marked button opens the what's-new page and resets itself; otherwise the left menu
			// drawer opens.
			if (mBtnMenu.getTag() != null
					&& mBtnMenu.getTag().toString().equals(String.valueOf(R.drawable.button_menu_news))) {
				Settings.setWhatsNewHeader(mLastModifiedString);
				mBtnMenu.setTag(R.drawable.button_menu);
				mBtnMenu.setImageResource(R.drawable.button_menu);

				AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");

				startActivity(new Intent(getApplicationContext(), ActivityWhatNew.class));
			}
			else
			{
				AnalyticsUtils.sendStatistic("User Tap", "Show fragment Menu", "");
				
				// Replaces any close listener another drawer installed, such as the one showLocate
				// sets on mLocate, with one that does nothing.
				closeDrawerListenerEmpty();
				addFragment(R.id.menu_frame, mMenu);
				mSlidingFragmentActivity.showMenu();
			}
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Uses getView while mRootView is still null, and the inflated root after onCreateView.
	 */
	public View findViewById(int id) {
		if (mRootView == null) {
			return getView().findViewById(id);
		}
		return mRootView.findViewById(id);
	}
	
	/**
	 * Null while detached from an activity, so callers that may run late, such as share, check it.
	 */
	final Context getApplicationContext() {
		return getActivity() == null ? null : getActivity().getApplicationContext();
	}

	private int mBackgroundOpaqueColor, mBackgroundTransparentColor;
	
	final void setBarBackgroundColor(int left, int top, int right, int bottom) {
		int boundry = findViewById(R.id.downBar1).getLayoutParams().height + findViewById(R.id.downBar2).getLayoutParams().height;
		int boundryMax = (this.mHeightScreen - boundry);
		if(top+bottom >= boundryMax) {
			if(top+bottom > boundryMax) {
			}
		}
	}

	private boolean mCanAnimateBackground = true;

	/**
	 * Animates from the current background color to the new one over
	 * BACKGROUND_COLOR_ANIMATION_DURATION on API 11 and later, setting each intermediate value on
	 * the view. When the current color cannot be read (-1), the color is set at once.
	 */
	private void setBackgroundColor(final View view, int color) {
		if (mCanAnimateBackground) {
			int currentColor = getColor(view);
			if (currentColor != -1 && APIUtils.hasAPI_11()) {
				mobi.cylerix.instabike.utils.AnimationUtils.animateColor(BACKGROUND_COLOR_ANIMATION_DURATION, currentColor, color, new Callback<Integer>() {
					@Override
					public void onSuccess(Integer v) {
						if (view != null) {
							view.setBackgroundColor(v);
						}
					}

					@Override
					public void onException(Exception e) {
					}
				});
			} else {
				view.setBackgroundColor(color);
			}
		} else {
			view.setBackgroundColor(color);
		}
	}
	
	/**
	 * Returns -1 on API 10 or lower, or when the background is not a plain ColorDrawable.
	 */
	private int getColor(View view) {
		int color = -1;
		Drawable d = view.getBackground();
		if (Build.VERSION.SDK_INT <= 10) {
			return color;
		}
		if (d instanceof ColorDrawable) {
			color = ((ColorDrawable) d).getColor();
		}
		return color;
	}

	private void hideViewForCrop() {
		setVisibilityView(View.INVISIBLE);
	}

	private void showViewForCrop() {
		setVisibilityView(View.VISIBLE);
	}

	/**
	 * Sets the visibility of every child of the three bars. mTextChooseSkin is skipped unless
	 * APK_VERSION is 1. Hiding for crop also slides an open share slider out.
	 */
	private void setVisibilityView(int visibility) {
		final int count = mActionBar.getChildCount();
		for (int index = 0; index < count; index++) {
			mActionBar.getChildAt(index).setVisibility(visibility);
		}
		final int count2 = mDownBar1.getChildCount();
		for (int index = 0; index < count2; index++) {
			mDownBar1.getChildAt(index).setVisibility(visibility);
		}
		final int count3 = mDownBar2.getChildCount();
		for (int index = 0; index < count3; index++) {
			View view = mDownBar2.getChildAt(index);
			if (view == mTextChooseSkin && Settings.APK_VERSION != 1) {
				continue;
			}
			view.setVisibility(visibility);
		}

		if(visibility == View.INVISIBLE && !mIsShareSliderOff) {
			mSliderShare.startAnimation(mAnimationDown2);
			mIsShareSliderOff = !mIsShareSliderOff;
		}
	}
	
	/**
	 * Looked up each time, because these quick buttons live in the share menu layouts that each
	 * controller inflates again.
	 */
	private ImageView getMostlyMenuShare() {
		return (ImageView) findViewById(R.id.btnMostlyShare);
	}
	
	private ImageView getLastMenuShare() {
		return (ImageView) findViewById(R.id.btnLastShare);
	} 

	/**
	 * CameraPreview, which receives this object in its constructor, reports where the photo's top
	 * and bottom edges lie. The bars go opaque when the photo leaves them uncovered and
	 * transparent when it lies under them. Positions that match no branch keep the previous state.
	 */
	private IOverlay mOverlay = new IOverlay() {
		@Override
		public void overlay(int heightScreen, int alpha, int top, int right, int bottom, int left, int color, int theColorAbove) {
			int boundry = findViewById(R.id.downBar1).getLayoutParams().height + findViewById(R.id.downBar2).getLayoutParams().height;
			// The space between the top bar and the bottom bars. With a height of 1280, down bars
			// of 212 and 173 and an action bar of 175, boundryMax is 720. The bottom turns opaque
			// when bottom exceeds 895, the top of the down bars.
			int boundryMax = (heightScreen - boundry - mActionBarHeight);
			
			boolean isTopBackgroundOpaque = mIsOpaqueTopBackground;
			boolean isBottomBackgroundOpaque = mIsOpaqueBottomBackground;
			
			// For example, top -5 makes the top opaque. Bottom 5 with top 0 makes both bars
			// transparent, because the bottom < 10 tests run before the top < 10 tests.
			if (top < 0 || bottom < 0) {
				isTopBackgroundOpaque = true;
			} else if (top >= heightScreen && bottom >= 0) {
				isTopBackgroundOpaque = false;
			} else if (bottom < 10) {
				isTopBackgroundOpaque = false;
			} else if (top < 10) {
				isTopBackgroundOpaque = true;
			}
			
			if (bottom >= heightScreen || top > heightScreen) {
				isBottomBackgroundOpaque = false;
			} else if (bottom >= 0 && bottom < 10) {
				isBottomBackgroundOpaque = false;
			} else if (top >= 0 && top < 10) {
				isBottomBackgroundOpaque = true;
			} else if (bottom > boundryMax + mActionBarHeight) {
				isBottomBackgroundOpaque = true;
			}			
			
			// Colors change only on a transition, so each animation starts once per change and not
			// on every callback.
			if (mIsOpaqueTopBackground != isTopBackgroundOpaque) {
				mIsOpaqueTopBackground = isTopBackgroundOpaque;
				
				int backgroundColor = isTopBackgroundOpaque ? mBackgroundOpaqueColor : mBackgroundTransparentColor;
				if (isTopBackgroundOpaque) {
					backgroundColor = mBackgroundOpaqueColor;
				}
				
				setBackgroundColor(findViewById(R.id.actionBar), backgroundColor);
				setBackgroundColor(findViewById(R.id.camera_preview), backgroundColor);
				
				// While the offline widget is shown, its dimming background is kept visible after
				// the top changes color.
				if (mIsOfflineWidget && mOfflineWidget.isShown()) {
					findViewById(R.id.backgroundTransparentForOfflineWidget).setVisibility(View.VISIBLE);
				}
			}
			
			if (mIsOpaqueBottomBackground != isBottomBackgroundOpaque) {
				mIsOpaqueBottomBackground = isBottomBackgroundOpaque;
				
				int backgroundColor = isBottomBackgroundOpaque ? mBackgroundOpaqueColor : mBackgroundTransparentColor;
				if (isBottomBackgroundOpaque) {
					backgroundColor = mBackgroundOpaqueColor;
				}
				
				setBackgroundColor(findViewById(R.id.downBar1), backgroundColor);
				setBackgroundColor(findViewById(R.id.downBar2), backgroundColor);
			} 
			
			// On API 11 and later the main layout simply takes theColorAbove. On older versions
			// the foreground is drawn into a screen-sized RGB_565 bitmap, the pixel at (1,1)
			// becomes the color, and the whole bitmap becomes the background.
			if (theColorAbove != color) {
				if(android.os.Build.VERSION.SDK_INT > 10) {
					mLayoutMain.setBackgroundColor(theColorAbove);
				}
				else {
					Bitmap bitmap = Bitmap.createBitmap(mWidthScreen, mHeightScreen, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bitmap);

					mLayoutForeground.draw(canvas);

					mLayoutForeground.destroyDrawingCache();

					int colorStatucBar = bitmap.getPixel(1, 1);
					mLayoutMain.setBackgroundColor(colorStatucBar);

					Drawable drawable = new BitmapDrawable(getResources(), bitmap);
					if(android.os.Build.VERSION.SDK_INT > 15) {
						mLayoutMain.setBackground(drawable);
					}
					else {
						mLayoutMain.setBackgroundDrawable(drawable);
					}
				}
			}
		}

		@Override
		public Bitmap createOverlay(int width, int height) {
			return createOverlayImpl(width, height);
		}
	};

	LocalizationModel mLocalizationModel;
	private GoogleVenuesModel mGoogleVenuesModel;
	private FacebookFriendsContainer mFacebookFriendsContainer;

	/**
	 * Builds a new point from the model's current coordinates on every call.
	 */
	final LatLng getLatLng() {
		return new LatLng(mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude());
	}

	/**
	 * Video ready to share. It is set when encoding or renaming completes and cleared whenever the
	 * screen leaves video sharing. share starts encoding when it is null.
	 */
	Uri mShareVideoUri;

	/**
	 * The switch buttons are enabled or disabled by adding or removing this click listener. When
	 * switching is unavailable they are hidden already and are left alone.
	 */
	final void enableSwitchCameraButton() {
		if(mPreviewCamera.isSwitchCameraAvailable()) {
			findViewById(R.id.btnSwitchCamera).setOnClickListener(MainFragment.this);
			findViewById(R.id.btnSwitchCamera2).setOnClickListener(MainFragment.this);
		}
	}

	final void disableSwitchCameraButton() {
		if(mPreviewCamera.isSwitchCameraAvailable()) {
			findViewById(R.id.btnSwitchCamera).setOnClickListener(null);
			findViewById(R.id.btnSwitchCamera2).setOnClickListener(null);
		}
	}

	/**
	 * Loads the picture from mPhotoGalleryFile, recovering it from StorageUtils when the field is
	 * null. It adds the file to the gallery, then closes the settings slider, shows the photo with
	 * the share menu and marks the camera off.
	 */
	private void setPhotoFromGallery() {
		findViewById(R.id.btnSettings2).setVisibility(View.GONE);
		findViewById(R.id.listSettings).setVisibility(View.GONE);

		if (mPhotoGalleryFile == null) {
			mPhotoGalleryFile = StorageUtils.getStoredPhotoGalleryFile();
		}
		PhotoUtils.addToGallery(getApplicationContext(), mPhotoGalleryFile);
		mCurrentPhotoPath = mPhotoGalleryFile.getAbsolutePath();

		if(!mIsMenuOff) {
			mCameraMenu.startAnimation(mAnimationDown);
			mIsMenuOff = !mIsMenuOff; 
		}

		AnalyticsUtils.sendStatistic("From_photo", "Gallery", "");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap =  BitmapFactory.decodeFile(mPhotoGalleryFile.getAbsolutePath(), options);
		
		mPreviewCamera.addPhoto(bitmap, true);
		viewShare(SHARE_TYPE_PICTURE);
		mIsCameraOn = false;
	}
	
	/**
	 * Same as the no-argument version, but the bitmap is already decoded and nothing is added to
	 * the gallery.
	 */
	private void setPhotoFromGallery(Bitmap bitmap) {
		findViewById(R.id.btnSettings2).setVisibility(View.GONE);
		findViewById(R.id.listSettings).setVisibility(View.GONE);

		if(!mIsMenuOff) {
			mCameraMenu.startAnimation(mAnimationDown);
			mIsMenuOff = !mIsMenuOff; 
		}

		AnalyticsUtils.sendStatistic("From_photo", "Gallery", "");

		mPreviewCamera.addPhoto(bitmap, true);
		viewShare(SHARE_TYPE_PICTURE);
		mIsCameraOn = false;
	}

	public void setVisibilityPadLock(boolean setVisibility) {
		if(setVisibility) {
			mPadlock.setVisibility(View.VISIBLE);
		}
		else {
			mPadlock.setVisibility(View.GONE);
		}
	}

	/**
	 * States without a case, such as ENABLED, leave the current padlock image unchanged.
	 */
	public void setImagePadlock(Constants.shareState state) {
		switch (state) {
		case DISABLED:
			mPadlock.setImageResource(R.drawable.skin_lock);
			break;
		case UNLOCK_FACEBOOK:
			mPadlock.setImageResource(R.drawable.skin_share_to_unlock);
			break;
		case ONLY_INSTAPLACE:
			mPadlock.setImageResource(R.drawable.skin_lock_instaplace);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns to shooting. With video available, the mode decides which menu is built; without it,
	 * the picture menu is always used. The preview resumes only if it was off.
	 */
	public void viewCamera() {
		mShareVideoUri = null;
		
		if(mIsVideoAvaiable) {
			findViewById(R.id.btnSettings2).setVisibility(View.VISIBLE);
			findViewById(R.id.listSettings).setVisibility(View.VISIBLE);

			if(mVideoScreen) {
				createRecordVideoMenuController();
			} else {
				createTakePictureMenuController();
			}
		}
		else {
			createTakePictureMenuController();

			if(Settings.isVersionFree()) {
				mTextChooseSkin.setText("");
			}
			else {
				mTextChooseSkin.setText(R.string.choose_skin_and_take_photo);
			}
		}
		
		if(Settings.isVersionFree()) {
			mTextChooseSkin.setText("");
		}
		else {
			mTextChooseSkin.setText(R.string.choose_skin_and_take_photo);
		}

		if (!mIsCameraOn) {
			mPreviewCamera.onResume();
		}

		mIsCameraOn = true;

		Tracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		easyTracker.set("&cd", "View Camera");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * The share menu is built before the quick buttons are filled, because those buttons live in
	 * its layout. manageShare then re-sorts the list and sets them again with the last-used
	 * target.
	 */
	public void viewShare(int shareType) {
		if (shareType == SHARE_TYPE_PICTURE) {
			createSharePictureMenuController();
		} else if (shareType == SHARE_TYPE_VIDEO) {
			createShareVideoMenuController();
		}

		ImageView imageMostly = getMostlyMenuShare();
		imageMostly.setImageResource(mShareList.get(0).mResource);
		imageMostly.setTag(mShareList.get(0).mTag);
		ImageView imageLast = getLastMenuShare();
		imageLast.setImageResource(mShareList.get(1).mResource);
		imageLast.setTag(mShareList.get(1).mTag);

		manageShare();
		
		if(Settings.isVersionFree()) {
			mTextChooseSkin.setText("");
		}
		else {
			mTextChooseSkin.setText(R.string.its_time_to_share);
		}

		Tracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		easyTracker.set("&cd", "View Photo");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Returns to video mode after a recording, a playback or an encoding is abandoned. The
	 * progress bar is hidden and the preview resumes if it was off.
	 */
	public void viewRecording() {
		mShareVideoUri = null;
		
		if(mIsVideoAvaiable) {
			hideMediaRecorderProgressBar();
			
			findViewById(R.id.btnSettings2).setVisibility(View.VISIBLE);
			findViewById(R.id.listSettings).setVisibility(View.VISIBLE);

			createRecordVideoMenuController();
		}
		
		if (!mIsCameraOn) {
			mPreviewCamera.onResume();
		}

		mIsCameraOn = true;
		
		if(Settings.isVersionFree()) {
			mTextChooseSkin.setText("");
		}
		else {
			mTextChooseSkin.setText(R.string.click_and_record_video);
		}

		Tracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		easyTracker.set("&cd", "View Recording");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Shares the current picture or video to the target tagged on v. It needs a context and a
	 * current skin. The pro offline branch may return early, and video shares may stop to start or
	 * wait for encoding. Otherwise the target's counter is incremented, the intent is sent and the
	 * quick buttons are refreshed.
	 */
	final void share(View v) {
		Context context = getApplicationContext();
		
		if (context == null) {
			return;
		}
		
		if (mSkinsManager == null || mSkinsManager.getActualSkin() == null) {
			Toast.makeText(context, R.string.generic_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		
		boolean isSkinAvailableInOfflineMode = mSkinsManager.getActualSkin().isAvailableInOfflineMode();
		
		// In pro offline mode, video sharing is refused. A picture is queued as an offline action
		// together with its crop, and a dialog and the offline widget show. Either way the method returns
		// here.
		if(Settings.isVersionPro() && Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline()) {
			if (isShareVideoMainMenu()) {
				Toast.makeText(context, R.string.try_to_share_offline_no_data, Toast.LENGTH_LONG).show();
				return;
			} else if (isSharePictureMainMenu()) {
				if (!isSkinAvailableInOfflineMode) {
					Toast.makeText(context, R.string.skin_not_available_in_offline_mode, Toast.LENGTH_LONG).show();
					return;
				}
				
				// The nine matrix values are stored in Matrix.getValues order, and the crop rect
				// as left, top, right, bottom, both as JSON arrays. Without a matrix and rect
				// nothing is queued, but the method still returns.
				JSONArray cropMatrix = null;
				JSONArray cropRect = null;
				float cropScale = 1;
				if (mPreviewCamera != null) {
					Matrix matrix = mPreviewCamera.getCropMatrix();
					RectF rect = mPreviewCamera.getCropRect();
					cropScale = mPreviewCamera.getCropScale();
					if (matrix != null && rect != null) {
						float[] fvalues = new float[9];
						matrix.getValues(fvalues);
						
						try {
							cropMatrix = new JSONArray();
					        cropMatrix.put(fvalues[0]);
					        cropMatrix.put(fvalues[1]);
					        cropMatrix.put(fvalues[2]);
					        cropMatrix.put(fvalues[3]);
					        cropMatrix.put(fvalues[4]);
					        cropMatrix.put(fvalues[5]);
					        cropMatrix.put(fvalues[6]);
					        cropMatrix.put(fvalues[7]);
					        cropMatrix.put(fvalues[8]);
							
					        cropRect = new JSONArray();
					        cropRect.put(rect.left);
					        cropRect.put(rect.top);
					        cropRect.put(rect.right);
					        cropRect.put(rect.bottom);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (cropMatrix != null && cropRect != null) {
					// The tapped button's shareAction tag is turned into its stored string form
					// for the queued action.
					String shareAction = Constants.getShareAction((Constants.shareAction)v.getTag());
					AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_share", shareAction);
					OfflineUtils.addOfflinePictureAction(mCurrentPhotoPath, 
							ModelFacade.getLocalizationModel().getLatitude(), 
							ModelFacade.getLocalizationModel().getLongitude(), 
							mSkinsManager.getSkinSet(), 
							mSkinsManager.getSkin(), 
							mSkinsManager.isSkinUp(), 
							shareAction,
							cropMatrix.toString(),
							cropRect.toString(),
							cropScale);
					
					String title = ResourcesUtils.getString(R.string.share_photo_offline_mode_title);
					String message = ResourcesUtils.getString(R.string.share_photo_offline_mode_message);
					String button = ResourcesUtils.getString(R.string.share_photo_offline_mode_accept);
					showAlertDialog(title, message, button, null, 500, true);
					showOfflineWidget();
				}
				
				return;
			}
		}
		
		if (isShareVideoMainMenu()) {
			if (!isVideoSupportedForSharing()) {
				return;
			}
			// The first tap with no video starts encoding through the menu listener and remembers
			// the button. Taps during encoding only replace the remembered button and show a
			// toast. Once mShareVideoUri is set, the share goes ahead.
			if (mShareVideoUri == null && !mIsVideoProccessingStarted) {
				mIsVideoProccessingStarted = true;
				mMainMenuListener.onMainMenuVideoAccept();
				mClickedShareProvider = v;
				return;
			} else if (mIsVideoProccessingStarted && !mIsVideoProccessingFinished) {
				mClickedShareProvider = v;
				Toast.makeText(context, getString(R.string.wait_encoding_not_finished), Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			// Picture shares disable the buttons. The PhotoProcessing callbacks enable them again
			// on success or error.
			buttonsOff();
		}

		AnalyticsUtils.sendStatistic("User Tap", "Share", AnalyticsUtils.getShareSource());
		mShareTagLast = (Constants.shareAction)v.getTag();
		// The counter of only the first matching model is incremented.
		saveGallery = mShareTagLast.equals(Constants.shareAction.GALLERY);
		for (ShareLogicModel shareModel : mShareList) {
			Constants.shareAction shareAction = shareModel.mTag;
			if (shareAction.equals(mShareTagLast)) {
				shareModel.mCounter.increment();
				break;
			}
		}
		shareAndroidIntent(mShareTagLast);
		manageShare();
	}

	/**
	 * Slides the share slider out only in APK_VERSION 2 for DISABLED or ONLY_INSTAPLACE skins, and
	 * only when it is open.
	 */
	public void closeShareLayout() {
		if (mSkinsManager == null || mSkinsManager.getActualSkin() == null) {
			return;
		}
		
		Constants.shareState state = mSkinsManager.getActualSkin().mBlockSkin;
		
		if(!mIsShareSliderOff && Settings.APK_VERSION == 2 && (state == Constants.shareState.DISABLED || state == Constants.shareState.ONLY_INSTAPLACE)) {
			mSliderShare.startAnimation(mAnimationDown2);
			mIsShareSliderOff = !mIsShareSliderOff;
		}
	}
	
	public void closeDrawerListenerEmpty() {
		SlidingMenu.OnClosedListener onClosed = new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
			}
		};
		mSlidingFragmentActivity.getSlidingMenu().setOnClosedListener(onClosed);
	}


	/**
	 * An open slider is first marked closed and slid out with a new animation, and processing
	 * starts when that animation ends. A closed slider lets processing start at once.
	 */
	private void shareAndroidIntent(final Constants.shareAction shareTagCurrent) {
		if(!mIsShareSliderOff) {
			mIsShareSliderOff = !mIsShareSliderOff;
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down);
			if (animation != null) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						runPhotoProcessingAndShare(shareTagCurrent);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
				});
				mSliderShare.startAnimation(animation);
			}
		} else {
			runPhotoProcessingAndShare(shareTagCurrent);
		}
	}
	
	/**
	 * Any earlier detection task is released first, so only one wait is active. If the camera has
	 * not finished saving the picture, a DetectPictureSavedTask shows a progress dialog and
	 * continues once the save finishes.
	 */
	final void runPhotoProcessingAndShare(final Constants.shareAction shareTagCurrent) {
		if (mDetectPictureSaved != null) {
			mDetectPictureSaved.release();
			mDetectPictureSaved = null;
		}
		
		if (CameraPreview.IS_PICTURE_SAVE_COMPLETE) {
			_runPhotoProcessingAndShare(shareTagCurrent);
		} else {
			mDetectPictureSaved = new DetectPictureSavedTask();
			mDetectPictureSaved.setOnTaskListenerListener(new DetectPictureSavedTask.OnTaskListenerListener() {
				@Override
				public void onTaskPreExecute() {}
				@Override
				public void onTaskPostExecute(boolean result) {
					_runPhotoProcessingAndShare(shareTagCurrent);
				}
				@Override
				public boolean onTaskExecuteInBackground() {
					return false;
				}
				@Override
				public void onStart() {
					showProgressDialog(getString(R.string.app_name), getString(R.string.please_wait));
				}
				@Override
				public void onBackground() {}
				@Override
				public void onComplete(Boolean result) {
					// The dialog is hidden before the share starts; the share itself runs once, from
					// onTaskPostExecute.
					hideProgressDialog();
				}
				@Override
				public void onException(Exception exception) {
					hideProgressDialog();
				}
			});
			mDetectPictureSaved.runInParallel();
		}
	}
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Any dialog already showing is dismissed first, so only one progress dialog is open at a
	 * time.
	 */
	final void showProgressDialog(String title, String message) {
		hideProgressDialog();
		
		mProgressDialog = DialogUtils.createProgressDialog(getActivity(), title, message, R.style.CustomDialogThemeRate);
		mProgressDialog.show();
	}
	
	/**
	 * Dismiss errors are only printed. The field keeps the last dialog.
	 */
	final void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hashtags arrive through a callback. The intent uses the baked pictureFile2 and the model
	 * coordinates as they are at that moment. A tag without a case does nothing.
	 */
	final void _runPhotoProcessingAndShare(final Constants.shareAction shareTagCurrent) {
		HashTagsUtils.getHashtags(getActivity(), mLocalizationModel, new IHashTagsListener() {
			@Override
			public void onHashTag(String share) {
				// The intent reads the baked file, so pictureFile2 must already be written by
				// PhotoProcessing when this runs.
				AndroidIntent shareManager = new AndroidIntent(getActivity(), pictureFile2.getAbsolutePath(), share, mIndicator,
						ModelFacade.getLocalizationModel().getLatitude(), ModelFacade.getLocalizationModel()
						.getLongitude());

				switch (shareTagCurrent) {
				case FACEBOOK:
					shareManager.shareFacebook();
					break;
				case TWITTER:
					shareManager.shareTwitter();
					break;
				case INSTAGRAM:
					shareManager.shareInstagram();
					break;
				case FOURSQUARE:
					shareManager.shareFoursquare();
					break;
				case WHATSAPP:
					shareManager.shareWhatsApp();
					break;
				case MMS:
					shareManager.shareMMS();
					break;
				case GOOGLE_PLUS:
					shareManager.shareGooglePlus();
					break;
				case FLICKR:
					shareManager.shareFlickr();
					break;
				case MAIL:
					shareManager.shareMail();
					break;
				case GALLERY:
					shareManager.shareGallery();
					break;
				case MAIN:
					shareManager.sharePost();
					break;
				case WEIBO_SINA:
					shareManager.shareWeiboSina();
					break;
				case WEIBO_TC:
					shareManager.shareWeiboTc();
					break;
				case YOU_TUBE:
					shareManager.shareYouTube();
					break;
				default:
					break;
				}
			}

			@Override
			public void postExecute(String s) {
				if (isSharePictureMainMenu()) {
					// A new final-image file is made for every picture share, and onResume deletes
					// it later unless it is kept.
					pictureFile2 = PhotoUtils.getOutputMediaFile(Constants.IMG_FINAL, getApplicationContext());
					
					// PhotoProcessing combines the skin, the crop attacher and the foreground with
					// the source photo into pictureFile2, then calls back to this listener.
					new PhotoProcessing(getApplicationContext(), mSkinsManager, mPreviewCamera.mAttacher, 
							mLayoutForeground, shareTagCurrent, mCurrentPhotoPath, pictureFile2, s, new PhotoProcessing.PhotoProcessinglistener() {
						@Override
						public void onPhotoProcessingError(int error) {
							Context context = getApplicationContext();
							if (context != null) {
								// Every error code is reported as out of memory. Buttons come back and
								// the drawing cache is turned off, so a retry starts clean.
								System.gc();
								Toast.makeText(context, R.string.error_out_of_memory, Toast.LENGTH_SHORT).show();
								buttonsOn();
								mLayoutForeground.setDrawingCacheEnabled(false);
							}
						}

						@Override
						public void onPostExecute() {
							Context context = getApplicationContext();
							if (context != null) {
								buttonsOn();
								if (Settings.canSaveSharePhoto() || saveGallery) {
									PhotoUtils.addToGallery(context, pictureFile2);
									
									LocalizationModel loc = ModelFacade.getLocalizationModel();
									PhotoUtils.saveExifPhoto(pictureFile2.getAbsolutePath(), loc.getLatitude(), 
											loc.getLongitude(), loc.getElevation());
								}
								// The baked picture goes to the tapped target.
								onHashTag(s);
							}
						}
					});
				} else if (isShareVideoMainMenu()) {
					// A video share is handed to ShareVideoAction with the encoded Uri, and it
					// requests its own hashtags.
					new ShareVideoAction(MainFragment.this, shareTagCurrent, mShareVideoUri).hashtags(mLocalizationModel);
				}
				
				mSliderShare.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads venues, lets mLocate install its own close listener, and opens it in the left drawer.
	 */
	public void showLocate() {
		mLocate.loadVenues();
		mLocate.closeDrawerListener();
		addFragment(R.id.menu_frame, mLocate);
		mSlidingFragmentActivity.showMenu();
	}

	/**
	 * This is called from onCreate, before the views exist, so the UI update checks mBtnMenu for
	 * null. A null or empty page does nothing. The page's Last-Modified header is kept so the menu
	 * tap can store it as seen; the button is marked only when it differs from the stored one.
	 */
	public void detectWhatsNewPush(final String whatsNewPage) {
		// Any network or parse exception ends the thread silently. When a header is stored but
		// empty, the button is marked even when the new header matches it.
		mDetectWhatsNewPush = new Thread(new Runnable() {
			@Override
			public void run() {
				if (whatsNewPage == null || whatsNewPage.equals("")) {
					return;
				}
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(new HttpGet(whatsNewPage));
					Header header = response.getFirstHeader("Last-Modified");
					if (header == null) {
						return;
					}
					mLastModifiedString = header.toString();
					String s = Settings.getWhatsNewHeader();
					if (mLastModifiedString.equals(s) && !s.equals("")) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// mark the menu button so the next tap opens the "what's new" page
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mBtnMenu != null) {
							mBtnMenu.setTag(R.drawable.button_menu_news);
							mBtnMenu.setImageResource(R.drawable.button_menu_news);
						}
					}
				});
			}
		});
		mDetectWhatsNewPush.start();
	}

	/**
	 * Background thread for renaming or adding location to a finished video. Each new start
	 * replaces the field, and release interrupts the latest one.
	 */
	Thread mOnMediaEncodingCompletedThread;
	
	/**
	 * Disables the menu, friends and settings buttons but leaves every share button enabled, so a
	 * tap can still pick a target while encoding runs.
	 */
	public void buttonsOnlyShare() {
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(false);
		}
		mBtnMenu.setEnabled(false);
		mBtnFriend.setEnabled(false);
		mBtnSettings2.setEnabled(false);
	}

	/**
	 * buttonsOff, buttonsOn and buttonsForRecord each list every share button, so a new share
	 * button must be added to all three.
	 */
	public void buttonsOff() {
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(false);
		}
		mBtnMenu.setEnabled(false);
		mBtnFriend.setEnabled(false);
		mBtnSettings2.setEnabled(false);
		
		mBtnShareMain.setEnabled(false);
		mBtnShareFacebook.setEnabled(false);
		mBtnShareMail.setEnabled(false);
		mBtnShareMMS.setEnabled(false);
		mBtnShareGooglePlus.setEnabled(false);
		mBtnShareGallery.setEnabled(false);
		mBtnShareInstagram.setEnabled(false);
		mBtnShareFoursquare.setEnabled(false);
		mBtnShareWhatsApp.setEnabled(false);
		mBtnShareTwitter.setEnabled(false);
		mBtnShareFlickr.setEnabled(false);
		mBtnShareWeiboSina.setEnabled(false);
		mBtnShareWeiboTc.setEnabled(false);
		mBtnShareYouTube.setEnabled(false);
	}

	public void buttonsOn() {
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(true);
		}
		mBtnMenu.setEnabled(true);
		mBtnFriend.setEnabled(true);
		mBtnSettings2.setEnabled(true);
		
		mBtnShareMain.setEnabled(true);
		mBtnShareFacebook.setEnabled(true);
		mBtnShareMail.setEnabled(true);
		mBtnShareMMS.setEnabled(true);
		mBtnShareGooglePlus.setEnabled(true);
		mBtnShareGallery.setEnabled(true);
		mBtnShareInstagram.setEnabled(true);
		mBtnShareFoursquare.setEnabled(true);
		mBtnShareWhatsApp.setEnabled(true);
		mBtnShareTwitter.setEnabled(true);
		mBtnShareFlickr.setEnabled(true);
		mBtnShareWeiboSina.setEnabled(true);
		mBtnShareWeiboTc.setEnabled(true);
		mBtnShareYouTube.setEnabled(true);
	}

	/**
	 * Like buttonsOff, but the settings button stays enabled during recording.
	 */
	public void buttonsForRecord(){
		if (mMainMenuController != null) {
			mMainMenuController.setClickable(false);
		}
		mBtnMenu.setEnabled(false);
		mBtnFriend.setEnabled(false);
		
		mBtnShareMain.setEnabled(false);
		mBtnShareFacebook.setEnabled(false);
		mBtnShareMail.setEnabled(false);
		mBtnShareMMS.setEnabled(false);
		mBtnShareGooglePlus.setEnabled(false);
		mBtnShareGallery.setEnabled(false);
		mBtnShareInstagram.setEnabled(false);
		mBtnShareFoursquare.setEnabled(false);
		mBtnShareWhatsApp.setEnabled(false);
		mBtnShareTwitter.setEnabled(false);
		mBtnShareFlickr.setEnabled(false);
		mBtnShareWeiboSina.setEnabled(false);
		mBtnShareWeiboTc.setEnabled(false);
		mBtnShareYouTube.setEnabled(false);
	}
	
	/**
	 * btnSwitchCameraVideo exists only in menu layouts that also contain the locate, more and
	 * gallery buttons, so its presence guards the other lookups.
	 */
	public void buttonsEnableSound(){
		mBtnSettings2.setSoundEffectsEnabled(true);
		mBtnFlash2.setSoundEffectsEnabled(true);
		mBtnFilter2.setSoundEffectsEnabled(true);
	    findViewById(R.id.btnSwitchCamera2).setSoundEffectsEnabled(true);
	    
	    if(null != findViewById(R.id.btnSwitchCameraVideo))
	    {
			findViewById(R.id.btnLocate).setSoundEffectsEnabled(true);
			findViewById(R.id.btnMore).setSoundEffectsEnabled(true);
			findViewById(R.id.btnSwitchCameraVideo).setSoundEffectsEnabled(true);
			findViewById(R.id.btnGallery).setSoundEffectsEnabled(true);
	    }
	}
	
	public void buttonsDisableSound() {
		mBtnSettings2.setSoundEffectsEnabled(false);
		mBtnFlash2.setSoundEffectsEnabled(false);
		mBtnFilter2.setSoundEffectsEnabled(false);
		findViewById(R.id.btnSwitchCamera2).setSoundEffectsEnabled(false);
		    
	    if(null != findViewById(R.id.btnSwitchCameraVideo))
	    {
			findViewById(R.id.btnLocate).setSoundEffectsEnabled(false);
			findViewById(R.id.btnMore).setSoundEffectsEnabled(false);
			findViewById(R.id.btnSwitchCameraVideo).setSoundEffectsEnabled(false);
			findViewById(R.id.btnGallery).setSoundEffectsEnabled(false);
	    }
	}
	
	/**
	 * Filter and flash visibility arrive as broadcast events from the camera and change both the
	 * top and the slider copies.
	 */
	final void setCameraFilterVisibility(int visibility) {
		mBtnFilter.setVisibility(visibility);
		mBtnFilter2.setVisibility(visibility);
	}
	
	final void setCameraFlashVisibility(int visibility) {
		mBtnFlash.setVisibility(visibility);
		mBtnFlash2.setVisibility(visibility);
	}
	
	/**
	 * Ignored with a negative index. Without a skin manager the choice waits for initSkin. A null
	 * or empty custom text keeps the skin's own text.
	 */
	public void setSkin(int skinSetIndex, int skinIndex, String customText) {
		// With no skins yet, the choice is stored even if an index is negative. initSkin replays
		// it only when the stored set index is 0 or more.
		if (mSkinsManager == null) {
			mPendingSkinSet = skinSetIndex;
			mPendingSkin = skinIndex;
			mPendingSkinText = customText;
			return;
		}
		if (skinSetIndex < 0 || skinIndex < 0) {
			return;
		}

		// close skin picker
		if (mSlidingFragmentActivity != null) {
			mSlidingFragmentActivity.showContent();
		}
		if (mMore != null) {
			mMore.setSelectedItem(skinSetIndex);
		}

		mSkinsManager.setSkinSetAndSkin(skinSetIndex, skinIndex);
		SkinsBase skin = mSkinsManager.reloadSkin();
		
		if (skin != null) {
			if (customText != null && !customText.equals("")) {
				skin.setCustomText(customText);
				mSkinsManager.reloadSkinText();
			}
		}
		
		mSkinsManager.refreshTimestamp();
	}
	
	// A skin chosen by setSkin before the skins exist.
	private int mPendingSkinSet = -1, mPendingSkin = -1;
	private String mPendingSkinText;

	/**
	 * Builds the skins manager for the current views and location. The pending today date is
	 * passed once and then cleared. A skin chosen earlier through setSkin is applied, and its
	 * stored index is reset.
	 */
	public void initSkin() {
		Date todayDate = ModelFacade.getTodayDate();
		mSkinsManager = new SkinsManager(this, ResourcesUtils.getResources(), mLayoutForeground, 
				mLocalizationModel, mWidthScreen, mHeightScreen, mIndicator, mFacebookFriendsContainer, todayDate);
		if (todayDate != null) {
			ModelFacade.setTodayDate(null);
		}

		mIndicator.init(mSkinsManager, mWidthScreen);

		if (mPendingSkinSet >= 0) {
			setSkin(mPendingSkinSet, mPendingSkin, mPendingSkinText);
			mPendingSkinSet = -1;
		}
	}

	/**
	 * Joins Time.yearDay, which counts from 0, and the year with a space between them.
	 */
	private String currentDate() {
		Time currentTime = new Time();
		currentTime.setToNow();
		
		return Integer.toString(currentTime.yearDay) + " " + Integer.toString(currentTime.year);
	}

	/**
	 * SHARE VIEW
	 */

	ProgressBar mMediaRecorderProgressBar;

	/**
	 * Each share button carries its shareAction as its tag. onClick and share read that tag to
	 * choose the target.
	 */
	private void initShare() {
		
		mBtnShareMain = (LinearLayout) findViewById(R.id.btnShareMain);
		mBtnShareFacebook = (LinearLayout) findViewById(R.id.btnShareFacebook);
		mBtnShareMail = (LinearLayout) findViewById(R.id.btnShareMail);
		mBtnShareMMS = (LinearLayout) findViewById(R.id.btnShareMMS);
		mBtnShareGooglePlus = (LinearLayout) findViewById(R.id.btnShareGooglePlus);
		mBtnShareGallery = (LinearLayout) findViewById(R.id.btnShareGallery);
		mBtnShareInstagram = (LinearLayout) findViewById(R.id.btnShareInstagram);
		mBtnShareFoursquare = (LinearLayout) findViewById(R.id.btnShareFoursquare);
		mBtnShareWhatsApp = (LinearLayout) findViewById(R.id.btnShareWhatsApp);
		mBtnShareTwitter = (LinearLayout) findViewById(R.id.btnShareTwitter);
		mBtnShareFlickr = (LinearLayout) findViewById(R.id.btnShareFlickr);
		mBtnShareWeiboSina = (LinearLayout) findViewById(R.id.btnShareWeiboSina);
		mBtnShareWeiboTc = (LinearLayout) findViewById(R.id.btnShareWeiboTc);
		mBtnShareYouTube = (LinearLayout) findViewById(R.id.btnShareYouTube);
		
		mBtnShareMain.setTag(Constants.shareAction.MAIN);
		mBtnShareFacebook.setTag(Constants.shareAction.FACEBOOK);
		mBtnShareMail.setTag(Constants.shareAction.MAIL);
		mBtnShareMMS.setTag(Constants.shareAction.MMS);
		mBtnShareGooglePlus.setTag(Constants.shareAction.GOOGLE_PLUS);
		mBtnShareGallery.setTag(Constants.shareAction.GALLERY);
		mBtnShareInstagram.setTag(Constants.shareAction.INSTAGRAM);
		mBtnShareFoursquare.setTag(Constants.shareAction.FOURSQUARE);
		mBtnShareWhatsApp.setTag(Constants.shareAction.WHATSAPP);
		mBtnShareTwitter.setTag(Constants.shareAction.TWITTER);
		mBtnShareFlickr.setTag(Constants.shareAction.FLICKR);
		mBtnShareWeiboSina.setTag(Constants.shareAction.WEIBO_SINA);
		mBtnShareWeiboTc.setTag(Constants.shareAction.WEIBO_TC);
		mBtnShareYouTube.setTag(Constants.shareAction.YOU_TUBE);

		mBtnShareMain.setOnClickListener(this);
		mBtnShareFacebook.setOnClickListener(this);
		mBtnShareMail.setOnClickListener(this);
		mBtnShareMMS.setOnClickListener(this);
		mBtnShareGooglePlus.setOnClickListener(this);
		mBtnShareGallery.setOnClickListener(this);
		mBtnShareInstagram.setOnClickListener(this);
		mBtnShareFoursquare.setOnClickListener(this);
		mBtnShareWhatsApp.setOnClickListener(this);
		mBtnShareTwitter.setOnClickListener(this);
		mBtnShareFlickr.setOnClickListener(this);
		mBtnShareWeiboSina.setOnClickListener(this);
		mBtnShareWeiboTc.setOnClickListener(this);
		mBtnShareYouTube.setOnClickListener(this);


		createShareList();
	}
	
	/**
	 * A target gets a model only when a matching app is found; otherwise its button is hidden. MMS
	 * also accepts the talk app and mail accepts any mail app, both using one counter. GALLERY and
	 * MAIN are always added, so the list never has fewer than two entries.
	 */
	private void createShareList() {
		mShareList = new ArrayList<ShareLogicModel>();
		if (ShareUtils.hasFacebookApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.FACEBOOK, R.drawable.share_facebook_icon, 
					Settings.getShareCounterFacebook()));
		}
		else {
			mBtnShareFacebook.setVisibility(View.GONE);
		}
		if (ShareUtils.hasTwitterApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.TWITTER, R.drawable.share_twitter_icon,
					Settings.getShareCounterTwitter()));
		}
		else {
			mBtnShareTwitter.setVisibility(View.GONE);
		}
		if (ShareUtils.hasInstagramApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.INSTAGRAM, R.drawable.share_instagram_icon,
					Settings.getShareCounterInstagram()));
		}
		else {
			mBtnShareInstagram.setVisibility(View.GONE);
		}
		if (ShareUtils.hasMMSApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.MMS, R.drawable.share_sms_icon,
					Settings.getShareCounterMMS()));
		} else if (ShareUtils.hasGoogleTalkApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.MMS, R.drawable.share_sms_icon,
					Settings.getShareCounterMMS()));
		} else {
			mBtnShareMMS.setVisibility(View.GONE);
		}
		if (ShareUtils.hasGooglePlusApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.GOOGLE_PLUS, R.drawable.share_gplus_icon,
					Settings.getShareCounterGooglePlus()));
		}
		else {
			mBtnShareGooglePlus.setVisibility(View.GONE);
		}
		mShareList.add(new ShareLogicModel(Constants.shareAction.GALLERY, R.drawable.share_gallery_icon,
				Settings.getShareCounterGallery()));
		if (ShareUtils.hasFlickrApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.FLICKR, R.drawable.share_flickr_icon,
					Settings.getShareCounterFlickr()));
		}
		else {
			mBtnShareFlickr.setVisibility(View.GONE);
		}
		if (ShareUtils.hasGMailApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.MAIL, R.drawable.share_mail_icon,
					Settings.getShareCounterMail()));
		} else if (ShareUtils.hasMailApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.MAIL, R.drawable.share_mail_icon,
					Settings.getShareCounterMail()));
		} else {
			mBtnShareMail.setVisibility(View.GONE);
		}
		if (ShareUtils.hasFoursquareApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.FOURSQUARE, R.drawable.share_foursquare,
					Settings.getShareCounterFoursquare()));
		}
		else {
			mBtnShareFoursquare.setVisibility(View.GONE);
		}
		if (ShareUtils.hasWhatsAppApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.WHATSAPP, R.drawable.share_whatsapp,
					Settings.getShareCounterWhatsApp()));
		}
		else {
			mBtnShareWhatsApp.setVisibility(View.GONE);
		}
		if (ShareUtils.hasWeiboSinaApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.WEIBO_SINA, R.drawable.share_weibo_icon,
					Settings.getShareCounterWeiboSina()));
		}
		else {
			mBtnShareWeiboSina.setVisibility(View.GONE);
		}
		if (ShareUtils.hasWeiboTcApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.WEIBO_TC, R.drawable.share_tcweibo_icon,
					Settings.getShareCounterWeiboTc()));
		}
		else {
			mBtnShareWeiboTc.setVisibility(View.GONE);
		}
		if (ShareUtils.hasYouTubeApp(getApplicationContext())) {
			mShareList.add(new ShareLogicModel(Constants.shareAction.YOU_TUBE, R.drawable.share_youtube_icon,
					Settings.getShareCounterYouTube()));
		}
		else {
			mBtnShareYouTube.setVisibility(View.GONE);
		}
		mShareList.add(new ShareLogicModel(Constants.shareAction.MAIN, R.drawable.share_more_icon,
				Settings.getShareCounterMain()));
	}
	
	/**
	 * Sorts the list with ShareComparator and puts the first entry in the "mostly" slot. The
	 * "last" slot shows the last-used target when it is not already first, otherwise the second
	 * entry. A last target missing from the list leaves that slot unchanged.
	 */
	private void manageShare() {
		ImageView imageMostly = getMostlyMenuShare();
		ImageView imageLast = getLastMenuShare();
		
		Collections.sort(mShareList, new ShareComparator());
		imageMostly.setImageResource(mShareList.get(0).mResource);
		imageMostly.setTag(mShareList.get(0).mTag);
		if (mShareTagLast == null || mShareList.get(0).mTag.equals(mShareTagLast)) {
			imageLast.setImageResource(mShareList.get(1).mResource);
			imageLast.setTag(mShareList.get(1).mTag);
		} else {
			final int size = mShareList.size();
			for (int j = 1; j < size; j++) {
				ShareLogicModel shareModel = mShareList.get(j);
				if (shareModel.mTag.equals(mShareTagLast)) {
					imageLast.setImageResource(shareModel.mResource);
					imageLast.setTag(shareModel.mTag);
				}
			}
		}
	}

	/**
	 * LAYOUT INITS 
	 */

	TextView mTextChooseSkin;

	private void initLocationLayout() {
		// The foreground is a square of screen width, and barsHeight is half of the height left
		// over. For 720x1280, barsHeight is 280. downBar1 is (int)(280*0.76) = 212, the action bar
		// (int)(280*0.62)+2 = 175, and downBar2 173, which together fill the 560 pixels.
		int barsHeight = mHeightScreen / 2 - mWidthScreen / 2;

		FrameLayout.LayoutParams foregroundParams = (FrameLayout.LayoutParams) mLayoutForeground.getLayoutParams();
		foregroundParams.width = mWidthScreen;
		foregroundParams.height = mWidthScreen;

		RelativeLayout.LayoutParams downBar1Params = (RelativeLayout.LayoutParams) mDownBar1.getLayoutParams();
		downBar1Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		downBar1Params.height = (int) (barsHeight * 0.38 * 2.0);
		mDownBar1.setLayoutParams(downBar1Params);

		mActionBarHeight = (int) (barsHeight * 0.31 * 2.0) + 2;
		RelativeLayout.LayoutParams actionBarParams = (RelativeLayout.LayoutParams) mActionBar.getLayoutParams();
		actionBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		actionBarParams.height = mActionBarHeight;
		mActionBar.setLayoutParams(actionBarParams);

		RelativeLayout.LayoutParams downBar2Params = (RelativeLayout.LayoutParams) mDownBar2.getLayoutParams();
		downBar2Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		downBar2Params.height = (int) (barsHeight * 0.31 * 2.0);
		mDownBar2.setLayoutParams(downBar2Params);

		mLayoutForeground.setLayoutParams(foregroundParams);

		FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) mCameraMenu.getLayoutParams();
		menuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		menuParams.height = (int) (barsHeight * 0.31 * 2.0);
		mCameraMenu.setLayoutParams(menuParams);
		mCameraMenu.setMinimumWidth(mWidthScreen);
		// The share slider reuses the settings slider's layout params, so both have the same size.
		mSliderShare.setLayoutParams(menuParams);
		mSliderShare.setMinimumWidth(mWidthScreen);

		mTextChooseSkin = (TextView) findViewById(R.id.textChooseSkin);
		mTextChooseSkin.setTypeface(FontUtils.createFFDinProLightTypeface(getApplicationContext()));
	}

	/**
	 * Only the duration flag from onMediaPlayerVideoIsValid is checked. The size flag is not used
	 * here.
	 */
	final boolean isVideoSupportedForSharing() {
		boolean isSupported = true;
		if (!mIsValidVideoDuration) {
			Toast.makeText(getApplicationContext(), getString(R.string.not_valid_video_duration), Toast.LENGTH_LONG).show();
			isSupported = false;
		}
		return isSupported;
	}

	/**
	 * Shows the 6 dip recording bar only from INVISIBLE, so repeated progress callbacks do not
	 * reapply the drawable and height.
	 */
	final void showMediaRecorderRecordingProgressBar() {
		ProgressBar progressBar = mMediaRecorderProgressBar;
		if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
			progressBar.setProgressDrawable(ResourcesUtils.getResources().getDrawable(R.drawable.media_recorder_recording_progress_bar));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			params.height = ViewUtils.toDIP(ResourcesUtils.getResources().getDisplayMetrics(), 6);
			progressBar.setLayoutParams(params);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the taller 12 dip processing bar, again only from INVISIBLE.
	 */
	final void showMediaRecorderProcessingProgressBar() {
		ProgressBar progressBar = mMediaRecorderProgressBar;
		if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
			progressBar.setProgressDrawable(ResourcesUtils.getResources().getDrawable(R.drawable.media_recorder_processing_progress_bar));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			params.height = ViewUtils.toDIP(ResourcesUtils.getResources().getDisplayMetrics(), 12);
			progressBar.setLayoutParams(params);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the height to 0 and the bar to INVISIBLE, which lets the show methods apply their own
	 * style next time.
	 */
	final void hideMediaRecorderProgressBar() {
		ProgressBar progressBar = mMediaRecorderProgressBar;
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			params.height = 0;
			progressBar.setLayoutParams(params);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Receives every action from the current menu controller. These handlers connect menu taps to
	 * the preview, the share flow and the drawers.
	 */
	private IMainMenuListener mMainMenuListener = new IMainMenuListener() {		
		@Override
		public void onMainMenuTakePhotoClick() {
			// The share slider is treated as closed for the new photo, and the preview receives
			// the current position before it shoots.
			mIsShareSliderOff = true;
			mPreviewCamera.setLatLng(getLatLng());
			mPreviewCamera.takePhoto();
		}
		@Override
		public void onMainMenuTakePhotoFromCamera() {
			// Shows the stored picture file and then returns to the camera view.
			setPhotoFromGallery();
			viewCamera();
		}
		@Override
		public void onMainMenuVideoAccept() {
			Context context = getApplicationContext();
			if (context != null) {
				Toast.makeText(
						context, getResources().getString(R.string.toast_wait_for_encoding), 
						Toast.LENGTH_SHORT).show();
			}
			// A video that supports sharing is encoded; its completion shares it. The rename below
			// would move the original away under the encoder, so it serves only the others.
			if (isVideoSupportedForSharing()) {
				mPreviewCamera.startVideoProcessing();
				return;
			}
			if (mOnMediaEncodingCompletedThread != null) {
				mOnMediaEncodingCompletedThread.interrupt();
			}
			mOnMediaEncodingCompletedThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(Constants.TIME_TO_ENCODE_MEDIA_FILE);
					} catch (InterruptedException e) {}
					
					// After the wait, the file is renamed with the position and, unless an import
					// replaced the location, the formatted time. It is added to the gallery, and
					// the flags and Uri mark it ready. The finish callback then runs on the UI
					// thread. An interruption only shortens the wait.
					LatLng latLng = getLatLng();
					mPreviewCamera.setLatLng(latLng);
					String dateTimeFormatted = mLocalizationModel.getDateTimeFormatted();
					if (Settings.isLocationOrWeatherChangedDuringImport()) {
						dateTimeFormatted = null;
					}
					
					String pathModified = PhotoUtils.renameFileIfExists(mPreviewCamera.mCurrentVideoFile, latLng, dateTimeFormatted);
					final Uri uri = pathModified != null ? Uri.parse(pathModified) : null;
					if (uri == null) {
						return;
					}
					
					StorageUtils.addVideoToGallery(getApplicationContext(), mPreviewCamera.mCurrentVideoFile);
					
					mIsVideoProccessingFinished = true;
					mShareVideoUri = uri;
					
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mIsVideoProccessingStarted) {
									mMainMenuListener.onMainMenuVideoFinish();
								}
							}
						});
					}
				}
			});
			mOnMediaEncodingCompletedThread.start();
		}
		@Override
		public void onMainMenuSingleTapUpOnSharePicture() {
			closeShareLayout();
			viewCamera();
			setImagePadlock(getSkinShareState());
		}
		@Override
		public void onMainMenuVideoFinish() {}
		@Override
		public void onMainMenuVideoRecord() {
			AnalyticsUtils.sendStatistic("User Tap", "Record video", "");
			
			// Recording is not stopped until the minimum duration is reached; the tap only shows a
			// toast. videoRecord is not called while a video is playing, but the camera flag is
			// still cleared.
			if (mPreviewCamera.isStateVideoRecording() && !mIsMinimalDurationVideoRecorded) {
				Toast.makeText(getApplicationContext(), getString(R.string.video_is_too_short_for_share), Toast.LENGTH_SHORT).show();
			} else {
				if (!mPreviewCamera.isStateVideoPlaying()) {
					mPreviewCamera.videoRecord();
				}
				mIsCameraOn = false;
			}
		}
		@Override
		public void onMainMenuTakePhoto() {
			AnalyticsUtils.sendStatistic("From_photo", "Camera", "");
			AnalyticsUtils.sendStatistic("User Tap", "Take photo", "");
			buttonsOff();
			findViewById(R.id.btnSettings2).setVisibility(View.GONE);
			findViewById(R.id.listSettings).setVisibility(View.GONE);
			if (!mIsMenuOff) {
				mCameraMenu.startAnimation(mAnimationDown);
				mIsMenuOff = !mIsMenuOff;
			}
			
			mIsCameraOn = false;
			
			mPreviewCamera.takePictureProcess();
		}
		@Override
		public void onMainMenuCameraSettings() {
			AnalyticsUtils.sendStatistic("User Tap", "Menu camera", "");
			// Shows the settings slider before sliding it in, because the slide-in animation has
			// no listener to do so.
			if (mIsMenuOff) {
				mCameraMenu.setVisibility(View.VISIBLE);
				mCameraMenu.startAnimation(mAnimationUp);
			} else {
				mCameraMenu.startAnimation(mAnimationDown);
			}
			mIsMenuOff = !mIsMenuOff;
		}
		@Override
		public void onMainMenuImportPictureFromGallery() {
			AnalyticsUtils.sendStatistic("User Tap", "Take photo from gallery", "");
			// The target file is created before the picker so its path can be passed as
			// EXTRA_OUTPUT.
			mPhotoGalleryFile = PhotoUtils.getOutputMediaFile(Constants.IMG_CROP, getApplicationContext());
			
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			galleryIntent.setType("image/*");
			galleryIntent.putExtra("return-data", true);
			galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoGalleryFile));
			
			if (galleryIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
				StorageUtils.storePhotoGalleryFile(mPhotoGalleryFile);
				startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE);
			} else {
				DialogUtils.showToast(getApplicationContext(), ResourcesUtils.getString(R.string.gallery_import_not_supported));
			}
		}
		@Override
		public void onMainMenuImportVideoFromGallery() {
			AnalyticsUtils.sendStatistic("User Tap", "Take video from gallery", "");
			// The camera's recording path is the picker's target.
			mVideoFromGalleryFile = mPreviewCamera.getRecordedVideoPath();
			StorageUtils.storeVideoGalleryFile(mVideoFromGalleryFile);
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			galleryIntent.setType("video/*");
			galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mVideoFromGalleryFile));
			startActivityForResult(galleryIntent, REQUEST_PICK_VIDEO);
		}
		@Override
		public void onMainMenuMore() {
			AnalyticsUtils.sendStatistic("User Tap", "Show fragment More skins", "");
			closeDrawerListenerEmpty();
			addFragment(R.id.menu_frame_two, mMore);
			mSlidingFragmentActivity.showSecondaryMenu();
		}
		@Override
		public void onMainMenuLocate() {
			// Offline, the helper shows its warning and the drawer stays closed.
			if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "Show fragment Locate", "");
				showLocate();
			}
		}
		@Override
		public void onMainMenuSharePhoto(View view) {
			// YouTube taps are refused for photos.
			if (view.getTag() == Constants.shareAction.YOU_TUBE) {
				Toast.makeText(getApplicationContext(), R.string.photo_sharing_not_supported, Toast.LENGTH_SHORT).show();
				return;
			}
			// Each gate that AccessPro answers true stops the share; share runs only when no gate
			// blocks it.
			Constants.shareState shareSt = getSkinShareState();
			if (shareSt == Constants.shareState.DISABLED && AccessPro.isFreeVersion(MainFragment.this)) {
			} else if (NetworkUtils.isOnline() && shareSt == Constants.shareState.ONLY_INSTAPLACE) {
				AccessPro.isFreeVersion(MainFragment.this, 3);
			} else if (shareSt == Constants.shareState.UNLOCK_FACEBOOK && AccessPro.isFreeVersion(MainFragment.this, 2)) {
			} else {
				share(view);
			}
		}
		@Override
		public void onMainMenuShareVideo(View view) {
			// Video has only the online ONLY_INSTAPLACE gate.
			Constants.shareState shareSt = getSkinShareState();
			if (NetworkUtils.isOnline() && shareSt == Constants.shareState.ONLY_INSTAPLACE) {
				AccessPro.isFreeVersion(MainFragment.this, 3);
			} else {
				share(view);
			}
		}
		@Override
		public void onMainMenuShowShareBar() {
			// The photo share gates in another order; the slider toggles only when none blocks.
			Constants.shareState shareSt = getSkinShareState();
			if (NetworkUtils.isOnline() && shareSt == Constants.shareState.ONLY_INSTAPLACE) {
				AccessPro.isFreeVersion(MainFragment.this, 3);
			} else if (shareSt == Constants.shareState.UNLOCK_FACEBOOK && AccessPro.isFreeVersion(MainFragment.this, 2)) {
			} else if (shareSt == Constants.shareState.DISABLED && AccessPro.isFreeVersion(MainFragment.this)) {
			} else {
				if (mIsShareSliderOff) {
					mSliderShare.setVisibility(View.VISIBLE);
					mSliderShare.startAnimation(mAnimationUp2);
				} else {
					mSliderShare.startAnimation(mAnimationDown2);
				}
				mIsShareSliderOff = !mIsShareSliderOff;
			}
		}
		@Override
		public void onMainMenuSwitchCameraVideo() {
			AnalyticsUtils.sendStatistic("User Tap", "Switch camera video", "");
			if (mIsVideoAvaiable && !AccessPro.isFreeVersion(MainFragment.this)) {
				// The flash is reset and the mode flipped first, so the branches below set up the
				// mode being entered. One animation instance is started on two views.
				mPreviewCamera.resetFlash(mBtnFlash2);
				mVideoScreen = !mVideoScreen;
				Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
				if (mVideoScreen) {
					if (!mPreviewCamera.hasSupportedTorch()) {
						findViewById(R.id.btnFlash2).setVisibility(View.GONE);
					}
					createRecordVideoMenuController();
					findViewById(R.id.btnRecord).startAnimation(anim);
					findViewById(R.id.btnSwitchCameraVideo).startAnimation(anim);
					mTextChooseSkin.setText(R.string.click_and_record_video);
					if (mPreviewCamera.hasFrontCamera()) {
						findViewById(R.id.btnSwitchCamera2).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.btnSwitchCamera2).setVisibility(View.GONE);
					}
				} else {
					createTakePictureMenuController();
					findViewById(R.id.btnTakePhoto).startAnimation(anim);
					findViewById(R.id.btnSwitchCameraVideo).startAnimation(anim);
					mTextChooseSkin.setText(R.string.choose_skin_and_take_photo);
					// Photo mode only shows the switch button, never hides it.
					if (mPreviewCamera.isSwitchCameraAvailable()) {
						findViewById(R.id.btnSwitchCamera2).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
	
	/**
	 * Receives callbacks from CameraPreview during recording, playback and encoding. Methods that
	 * may run off the UI thread post their view work with runOnUiThread or to the main looper.
	 */
	private CameraPreview.MediaRecorderListener mMediaRecorderListener = new CameraPreview.MediaRecorderListener() {
		@Override
		public void onMediaRecordingStarted(final boolean isRestartRecording) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both time strings start at "00:00", so the first tick with a new remaining
					// time updates the display.
					mEncodingRemainingTime = mEncodingMaxTime = "00:00";
					if (mMainMenuController instanceof RecordVideoMainMenuController) {				
						((RecordVideoMainMenuController)mMainMenuController).setRecordTime(mEncodingMaxTime);
					}
					
					showMediaRecorderRecordingProgressBar();
					buttonsForRecord();
					setImagePadlock(getSkinShareState());
					buttonsDisableSound();
				}
			});
		}
		
		private String mEncodingMaxTime;
		private String mEncodingRemainingTime;
		
		@Override
		public void onMediaRecordingTick(String maxTime, String remainingTime) {
			mEncodingMaxTime = maxTime;
			// The controller is updated only when the remaining-time text changes, not on every
			// tick.
			if (!remainingTime.equals(mEncodingRemainingTime)) {
				mEncodingRemainingTime = remainingTime;
				if (mMainMenuController instanceof RecordVideoMainMenuController) {
					((RecordVideoMainMenuController)mMainMenuController).setRecordTime(remainingTime);
				}
			}
		}
		@Override
		public void onMediaRecordingStopped() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The processing bar shows only if the recording bar was hidden first, because
					// the show methods act only on an INVISIBLE bar.
					showMediaRecorderProcessingProgressBar();
					
					mPreviewCamera.resetFlash(mBtnFlash2);
					findViewById(R.id.btnSettings2).setVisibility(View.GONE);
					findViewById(R.id.listSettings).setVisibility(View.GONE);
					buttonsEnableSound();
					buttonsOn();
					enableSwitchCameraButton();
				}
			});
		}
		
		/**
		 * The two processing flags read false/false while recording, true/false while encoding,
		 * and true/true after encoding completes or fails.
		 */
		@Override
		public void onMediaRecordingStarted() {
			mIsVideoProccessingStarted = false;
			mIsVideoProccessingFinished = false;
			mIsMinimalDurationVideoRecorded = false;
			mShareVideoUri = null;
			mTextChooseSkin.setText("");
			buttonsDisableSound();
			buttonsForRecord();
			
			mPreviewCamera.setLatLng(getLatLng());
			
			disableSwitchCameraButton();
		}
		
		@Override
		public void onMediaRecordingProgress(int max, int progress, String recording, boolean minimalDuration) {
			// The flag saved here lets onMainMenuVideoRecord refuse to stop a recording that is
			// still too short.
			mIsMinimalDurationVideoRecorded = minimalDuration;
			if (mMediaRecorderProgressBar != null) {
				// The max is set before the progress because ProgressBar clamps progress to the
				// current max.
				showMediaRecorderRecordingProgressBar();
				mMediaRecorderProgressBar.setMax(max);
				mMediaRecorderProgressBar.setProgress(progress);
			}
			mTextChooseSkin.setText(recording);
		}
		
		@Override
		public void onMediaRecordingError() {
			// Returns to the recording view and then reports the failure.
			viewRecording();
			Toast.makeText(getApplicationContext(), R.string.media_recording_error, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onMediaPlayerStarted() {
			// Playback now owns the preview, so the camera is released. The share view comes after
			// the progress bar is hidden, so it does not show a stale recording bar.
			mIsCameraOn = false;
			mPreviewCamera.releaseCamera();
			mTextChooseSkin.setText(R.string.choose_skin_and_share_video);
			hideMediaRecorderProgressBar();
			viewShare(SHARE_TYPE_VIDEO);
		}
		
		@Override
		public void onMediaPlayerVideoIsValid(boolean isValidVideoSize, boolean isValidVideoDuration) {
			// The share checks read these. The buttons come back now that the played video has
			// been checked.
			mIsValidVideoSize = isValidVideoSize;
			mIsValidVideoDuration = isValidVideoDuration;
			buttonsOn();
		}
		
		@Override
		public void onMediaEncodingStarted() {
			mIsVideoProccessingStarted = true;
			mIsVideoProccessingFinished = false;
			// Skins stay where they are while encoding; only the share buttons stay enabled.
			mSkinsManager.mIsMoveSkin = true;
			buttonsOnlyShare();
		}
		
		@Override
		public void onMediaEncodingProgress(int max, int progress, String encoding) {
			if (mMediaRecorderProgressBar != null) {
				showMediaRecorderProcessingProgressBar();
				mMediaRecorderProgressBar.setMax(max);
				mMediaRecorderProgressBar.setProgress(progress);
			}
			// The :PROGRESS placeholder is replaced with the raw progress number.
			mTextChooseSkin.setText(getString(R.string.media_encoding_progress).replaceAll(":PROGRESS", String.valueOf(progress)));
		}
		
		/**
		 * A background thread writes the location into the encoded file, then the share step is
		 * posted to the main looper. Sharing never depends on the location being written.
		 */
		@Override
		public void onMediaEncodingCompleted(final Uri uri, final String dir, final String original, final String encoded) {
			mOnMediaEncodingCompletedThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						MP4ParserUtils.addXyzBox(dir, original, encoded, 
								PhotoUtils.getOutputMediaFile(Constants.IMG_VIDEO, getApplicationContext()), 
								mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), 0);
					} catch (Exception e) {
						// location wasn't saved but the video is shared anyway
					}
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							mIsVideoProccessingStarted = true;
							mIsVideoProccessingFinished = true;
							mTextChooseSkin.setText(R.string.its_time_to_share);
							mShareVideoUri = uri;
							share(mClickedShareProvider);
							hideMediaRecorderProgressBar();
						}
					});
				}
			});
			mOnMediaEncodingCompletedThread.start();
		}
		
		@Override
		public void onMediaEncodingError(String customMessage) {
			mIsVideoProccessingStarted = true;
			// Both flags are set, so share stops reporting that encoding is still running. For a
			// 3000-character message, begin is 952, so characters 952 to 2999 are sent.
			mIsVideoProccessingFinished = true;
			
			mTextChooseSkin.setText(R.string.media_encoding_error);
			hideMediaRecorderProgressBar();
			
			// Only the last 2048 characters of the message are sent.
			if (customMessage != null) {
				int length = customMessage.length();
				int begin = length - 2048;
				AnalyticsUtils.sendStatistic("ERROR", "onMediaEncodingError", customMessage.substring(begin < 0 ? 0 : begin, length));
			}
		}
	};

	boolean mIsMinimalDurationVideoRecorded;
	boolean mIsValidVideoDuration, mIsValidVideoSize;
	
	File mVideoFromGalleryFile;

	/**
	 * The dialog appears after delay milliseconds through a Handler on the calling thread's
	 * looper. A delay of 0 still posts it instead of showing it at once.
	 */
	final void showAlertDialog(final String title, final String message, final String accept, final DialogInterface.OnClickListener listener, long delay, final boolean isCancelable) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Context context = getActivity();
				// Nothing is shown while the fragment is being removed. Any earlier dialog is
				// released first, so mAlertDialog only refers to the one shown.
				if (context != null && !isRemoving()) {
					releaseAlertDialog();
					mAlertDialog = DialogUtils.createAlertDialog(getActivity(), title, 
							message, accept, listener, R.style.CustomDialogThemeRate, isCancelable);
					mAlertDialog.show();
				}
			}
		}, delay);		
	}
	
	AlertDialog mAlertDialog;
	
	/**
	 * Dismisses the current alert and clears the field, so a second call does nothing.
	 */
	final void releaseAlertDialog() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
	}
	
	/**
	 * Uses the location and time stored in an imported photo or video in place of the current fix.
	 * Returns early below GINGERBREAD_MR1 or without a stored Uri.
	 */
	private void onImportFromGallery(boolean isPhoto) {
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			return;			
		}
		Uri uri = null;
		if (isPhoto) {
			uri = StorageUtils.getStoredPhotoGalleryUri();
		} else {
			uri = StorageUtils.getStoredVideoGalleryUri();
		}
		
		if (uri == null) {
			return;
		}
			
		// Prefers the media store's file path and falls back to the Uri text.
		String data = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.DATA);
		if (data == null) {
			data = uri.toString();
		}
			
		if (data == null) {
			return;
		}
			
		Date date = null;
		LatLng latLng = null;
		boolean isFromEXIF = false;
		if (isPhoto) {
			float[] exifLatLong = null;
			try {
				// Coordinates start at zero and count only when both are nonzero, so a point
				// exactly on the equator or the prime meridian is treated as missing.
				exifLatLong = new float[2];
				exifLatLong[0] = 0;
				exifLatLong[1] = 0;
				 
		        ExifInterface ei = new ExifInterface(data);
		        ei.getLatLong(exifLatLong);
		        
		        // EXIF stores its date as "yyyy:MM:dd HH:mm:ss", and it is parsed in the device's
		        // default time zone.
		        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		        String exifDate = ei.getAttribute(ExifInterface.TAG_DATETIME);
		        if (exifDate != null) {
		        	date = format.parse(exifDate);
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	        if (exifLatLong != null && exifLatLong.length == 2 && exifLatLong[0] != 0 && exifLatLong[1] != 0) {
	        	latLng = new LatLng(exifLatLong[0], exifLatLong[1]);
	        	isFromEXIF = true;
	        }
		} else {
			// Videos keep their location as an ISO 6709 string. A parse failure leaves the point
			// unset, or partly set, without raising.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	        String location = null;
	        try {
	        	retriever.setDataSource(data);
	        	location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
	        } catch (Exception e) {}
	        try {
	        	retriever.release();
	        } catch (IOException e) {}
	        
	        if (location != null) {
	        	ISO6709 iso = null;
		        boolean isInvalid = false;
		        try {
			        iso = new ISO6709(location);
			        latLng = new LatLng(iso.getLatitude(), iso.getLongitude());
		        } catch (Exception e) {
		        	isInvalid = true;
		        }
		        
		        if (iso != null && !isInvalid) {
		        	isFromEXIF = true;
		        }
	        }
		}
		
		if (!isFromEXIF) {
			// When the file's own metadata gave no point, the media store's latitude and longitude
			// columns are tried.
			String latitude = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.LATITUDE);
			String longitude = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.LONGITUDE);
			if (latitude != null && longitude != null) {
				latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			}
		}
					
		if (latLng != null) {
			Calendar cal = Calendar.getInstance();
			// The date comes from EXIF, else from the DATE_TAKEN column in milliseconds, else from
			// the file's last-modified time.
			if (date != null) {
				cal.setTime(date);
			} else {
				String dateTaken = UriUtils.getFromMediaStore(getApplicationContext(), uri, MediaStore.Video.Media.DATE_TAKEN);
				if (dateTaken == null) {
					// if value not found, set to last modified date of file
					File file = new File(data);          
		            long lastModified = file.lastModified();
		            dateTaken = String.valueOf(lastModified);
				}
				
				long timestamp = Long.parseLong(dateTaken);
				cal.setTimeInMillis(timestamp);
			}
			
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(latLng.latitude);
			location.setLongitude(latLng.longitude);
			// Without skins, the date waits in ModelFacade until initSkin reads and clears it.
			if (mSkinsManager != null) {
				mSkinsManager.setTodayDate(cal.getTime());
			} else {
				ModelFacade.setTodayDate(cal.getTime());
			}
			ModelFacade.getLocalizationModel().setLatitude(latLng.latitude);
			ModelFacade.getLocalizationModel().setLongitude(latLng.longitude);
			// GPS is switched off so a live fix does not overwrite the imported point, and the
			// flag lets onBackPressed restore the real location later.
			NetworkController.setIsGPSEnabled(false);
			NetworkController.getGeocodeFromLocation(location);
			
			Settings.setLocationOrWeatherChangedDuringImport(true);
			
			if (isPhoto) {
				AnalyticsUtils.sendStatistic("History", "gallery_import_picture_use_history", location.getLatitude()+"_"+location.getLongitude());
			} else {
				AnalyticsUtils.sendStatistic("History", "gallery_import_video_use_history", location.getLatitude()+"_"+location.getLongitude());
			}
		} else if (!NetworkController.hasLocation()) {
			NetworkController.getLocation();
		}
	}
	
	public void onNewIntentActionSend(Uri uri) {
		handleAndroidShareMenu(uri);
	}
	
	/**
	 * Returns null when there is no skins manager or no current skin. Callers then treat the skin
	 * as having no lock.
	 */
	final Constants.shareState getSkinShareState() {
		if (mSkinsManager != null) {
			SkinsBase skin = mSkinsManager.getActualSkin();
			if (skin != null) {
				return skin.mBlockSkin;
			}
		}
		
		return null;
	}
	
	/**
	 * Registered from onCreate to onDestroy, so network changes are seen even while paused.
	 */
	private BroadcastReceiver mNetworkChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && NetworkChangeEvent.EVENT_NETWORK_CHANGE.equals(intent.getAction())) {
				onNetworkChange(new NetworkChangeEvent(intent).isAvailable());
			}
		}
	};
	
	private BroadcastReceiver mTimerBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onTimerTickEvent();
		}
	};
	
	/**
	 * Every action is routed to the same receiver through its own filter, so one unregister call
	 * removes all of them.
	 */
	private void registerBroadcastReceivers() {
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(SurfaceChangedEvent.EVENT_SURFACE_CHANGED));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(CameraFilterVisibilityEvent.EVENT_VISIBLE));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(CameraFlashVisibilityEvent.EVENT_VISIBLE));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(OfflineModeEvent.EVENT_OFFLINE_MODE));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(RefreshModelEvent.EVENT_REFRESH));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(GoogleVenuesDetailsEvent.EVENT_DETAILS));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(AddPhotoEvent.EVENT_ADD));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(CropEnabledEvent.EVENT_CROP));
		BroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("mobi.cylerix.instabike.events.UnlockFacebookEvent.UNLOCK_SKIN"));
	}
	
	private void unregisterBroadcastReceivers() {
		BroadcastManager.unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Each payload is read through its event class; the unlock event carries none.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(SurfaceChangedEvent.EVENT_SURFACE_CHANGED)) {
					SurfaceChangedEvent event = new SurfaceChangedEvent(intent);
					setBarBackgroundColor(event.x(), event.y(), event.width(), event.height());
					if (mPreviewCamera != null) {
						mPreviewCamera.onSurfaceChanged(null);
					}
				} else if (action.equals(CameraFilterVisibilityEvent.EVENT_VISIBLE)) {
					setCameraFilterVisibility(new CameraFilterVisibilityEvent(intent).visibility());
				} else if (action.equals(CameraFlashVisibilityEvent.EVENT_VISIBLE)) {
					setCameraFlashVisibility(new CameraFlashVisibilityEvent(intent).visibility());
				} else if (action.equals(OfflineModeEvent.EVENT_OFFLINE_MODE)) {
					onOfflineMode(new OfflineModeEvent(intent).isInOfflineMode());
				} else if (action.equals(RefreshModelEvent.EVENT_REFRESH)) {
					onRefreshModel(new RefreshModelEvent(intent).useLastKnownLocation());
				} else if (action.equals(GoogleVenuesDetailsEvent.EVENT_DETAILS)) {
					onGetGoogleVenuesDetails(new GoogleVenuesDetailsEvent(intent).reference());
				} else if (action.equals("mobi.cylerix.instabike.events.UnlockFacebookEvent.UNLOCK_SKIN")) {
					onUnlockSkinEvent();
				} else if (action.equals(CropEnabledEvent.EVENT_CROP)) {
					onCropEnabledEvent(new CropEnabledEvent(intent).isEnabled());
				} else if (action.equals(AddPhotoEvent.EVENT_ADD)) {
					onAddPhoto(new AddPhotoEvent(intent).isFromGallery());
				}
			}
		}
	};

	/**
	 * Called by timer ticks and after offline actions run. It does nothing until the skins exist.
	 */
	final void onTimerTickEvent() {
		if (mSkinsManager != null) {
			mSkinsManager.refreshTimestamp();
			mSkinsManager.reloadSkinText();
		}
	}
	
	/**
	 * Marks the current skin ENABLED, records the unlock under "name_skin_" plus the skin's name,
	 * and refreshes the padlock. It needs the skins manager and a current skin.
	 */
	final void onUnlockSkinEvent() {
		SkinsBase skin = mSkinsManager.getActualSkin();
		skin.mBlockSkin = Constants.shareState.ENABLED;
		String name = "name_skin_" +skin.getSkinName();
		Settings.unlockSkin(name);
		mSkinsManager.refreshPadLock();
	}
	
	private OfflineWidget mOfflineWidget;
	private boolean mIsOfflineWidget = false;
	
	/**
	 * Remembers whether the offline widget was visible when crop started, so it is shown again
	 * only if it was.
	 */
	final void onCropEnabledEvent(boolean isEnabled) {
		if (isEnabled) {
			hideViewForCrop();
			if (mOfflineWidget != null && mOfflineWidget.getVisibility() == View.VISIBLE) {
				mIsOfflineWidget = true;
			} else {
				mIsOfflineWidget = false;
			}
			if (mIsOfflineWidget) {
				mOfflineWidget.setVisibility(View.INVISIBLE);
			}
		} else {
			showViewForCrop();
			if (mIsOfflineWidget && mOfflineWidget != null) {
				mOfflineWidget.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The swapped colors take effect at the next opacity change reported through mOverlay.
	 */
	final void onOfflineMode(boolean isOffline) {
		if (isOffline) {
			showOfflineWidget();
			
			Tracker easyTracker = EasyTracker.getInstance(getApplicationContext());
			easyTracker.set("&cd", "View Camera Offline");
			easyTracker.send(MapBuilder.createAppView().build());
			
			mBackgroundOpaqueColor = getResources().getColor(R.color.offline_nodata_background_opaque_color);
			mBackgroundTransparentColor = getResources().getColor(R.color.offline_nodata_background_transparent_color);
			
			String title = ResourcesUtils.getString(R.string.offline_mode_no_data_title);
			String message = ResourcesUtils.getString(R.string.offline_mode_no_data_message);
			String button = ResourcesUtils.getString(R.string.offline_mode_no_data_accept);
			showAlertDialog(title, message, button, null, 500, true);
		} else {
			mBackgroundOpaqueColor = getResources().getColor(R.color.online_background_opaque_color);
			mBackgroundTransparentColor = getResources().getColor(R.color.online_background_transparent_color);
			
			releaseAlertDialog();
			hideOfflineWidget();
		}
	}
	
	/**
	 * Online gallery imports use the file's own location. Offline in pro with offline mode on, the
	 * user is told a photo cannot be added.
	 */
	final void onAddPhoto(boolean isFromGallery) {
		if (NetworkUtils.isOnline() && isFromGallery) {
			onImportFromGallery(true);
		} else if (Settings.isVersionPro() && Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline()) {
			AnalyticsUtils.sendStatistic("Offline", "no_offline_weather_add_photo", "");
			
			String title = ResourcesUtils.getString(R.string.add_photo_offline_mode_title);
			String message = ResourcesUtils.getString(R.string.add_photo_offline_mode_message);
			String button = ResourcesUtils.getString(R.string.add_photo_offline_mode_accept);
			showAlertDialog(title, message, button, null, 500, true);
		}
	}
	
	/**
	 * The widget is found and its listener bound only on the first call. Later calls only show it.
	 */
	private void showOfflineWidget() {
		if (mOfflineWidget == null) {
			mOfflineWidget = (OfflineWidget) findViewById(R.id.offlineWidget);
			mOfflineWidget.setViewListener(new OfflineWidget.ViewListener() {
				
				@Override
				public void onShow(View v) {
					findViewById(R.id.backgroundTransparentForOfflineWidget).setVisibility(View.VISIBLE);
					findViewById(R.id.offlineWidget).setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onHide(View v) {
					findViewById(R.id.backgroundTransparentForOfflineWidget).setVisibility(View.GONE);
					findViewById(R.id.offlineWidget).setVisibility(View.GONE);
				}
				
				@Override
				public void onRefresh() {
					AnalyticsUtils.sendStatistic("Offline", "offline_refresh", "");
					onRefreshModel(false);
				}
				
				@Override
				public void onClick(View v) {
					AnalyticsUtils.sendStatistic("User Tap", "Click offline widget", "");
					
					if (NetworkUtils.isOnline()) {
						OfflineWidget instance = OfflineWidget.getInstance();
						if (instance != null) {
							showProgressDialog(ResourcesUtils.getString(R.string.offline_widget_executing_title), 
									ResourcesUtils.getString(R.string.offline_widget_excecuting_message));
							
							// Buttons are disabled after the actions start. The result message
							// restores them, shows the result dialog and refreshes the skin text.
							instance.executeActions(new OfflineWidget.ActionCallback() {
								@Override
								public void onMessage(String message) {
									hideProgressDialog();
									
									releaseAlertDialog();
									hideOfflineWidget();
									
									String title = ResourcesUtils.getString(R.string.offline_widget_executing_result_title);
									String button = ResourcesUtils.getString(R.string.offline_widget_executing_ok);
									showAlertDialog(title, message, button, null, 500, true);
									
									buttonsOn();
									
									onTimerTickEvent();
								}

								@Override
								public void onProgress(int actionIndex, int progressPercent) {
									
								}
							});

							buttonsOff();
						}
					}
				}
			});
		}
		mOfflineWidget.show();
	}
	
	private void hideOfflineWidget() {
		if (mOfflineWidget != null) {
			mOfflineWidget.hide();
		}
	}
	
	/**
	 * The reference is stored in the model before the request. The result arrives in
	 * onGetDetailsForPlaceComplete.
	 */
	final void onGetGoogleVenuesDetails(String reference) {
		ModelFacade.getLocalizationModel().setGoogleReference(reference);
		NetworkController.getDetailsForPlace(reference);
	}
	
	/**
	 * isCurrentCity geocodes the model's stored coordinates again through a passive-provider
	 * Location. Otherwise a new location fetch starts. Offline, only a toast is shown.
	 */
	final void onRefreshModel(boolean isCurrentCity) {
		if (NetworkUtils.isOnline()) {
			releaseAlertDialog();
			
			if (isCurrentCity) {
				LocalizationModel model = ModelFacade.getLocalizationModel();
				Location location = new Location(LocationManager.PASSIVE_PROVIDER);
				location.setLatitude(model.getLatitude());
				location.setLongitude(model.getLongitude());
				NetworkController.getGeocodeFromLocation(location);
			} else {
				NetworkController.getLocation();
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.check_your_internet_connection), Toast.LENGTH_LONG).show();
		}
	}
	
	final void onNetworkChange(boolean isNetworkOn) {
		if (!isNetworkOn) {
			return;
		}
		
		long createdAt = ModelFacade.getLocalizationModel().getCreatedAt();
		// Refreshes when the model was never filled (-1) or is more than an hour old. For example,
		// data created 90 minutes ago is refreshed.
		if (createdAt == -1 || System.currentTimeMillis() - createdAt > DateUtils.HOUR_IN_MILLIS) {
			onRefreshModel(false);
		}
		
		if (Settings.isVersionPro() && Settings.isOfflineModeEnabled()) {
			Context context = getApplicationContext();
			if (context != null) {
				OfflineActionManager.execute(context);
			}
		}
	}

	private ViewGroup getMainMenuContainer() {
		return (ViewGroup) findViewById(R.id.downBar1);
	}

	/**
	 * Rebuilds the menu of the same class the retained controller had. A null controller gets the
	 * take-picture menu.
	 */
	private void createMenuControllerAfterDeviceChange() {
		if (mMainMenuController == null || mMainMenuController instanceof TakePictureMainMenuController) {
			createTakePictureMenuController();
		} else if (mMainMenuController instanceof RecordVideoMainMenuController) {
			createRecordVideoMenuController();
		} else if (mMainMenuController instanceof SharePictureMainMenuController) {
			createSharePictureMenuController();
		} else if (mMainMenuController instanceof ShareVideoMainMenuController) {
			createShareVideoMenuController();
		}
	}

	final void createTakePictureMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		
		// With no camera the no-camera layout is used. Otherwise the picture layout depends on
		// whether video is available.
		if(!CameraHelper.isCameraPresent(getApplicationContext()) && !CameraHelper.isFrontCameraPresent(getApplicationContext())) {
			mMainMenuController = new TakePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), 
					R.layout.main_menu_no_camera, mMainMenuListener);
		} else {
			mMainMenuController = new TakePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), 
					mIsVideoAvaiable ? R.layout.main_menu_take_picture : R.layout.main_menu_take_picture_no_video, 
					mMainMenuListener);
		}
	}

	final void createRecordVideoMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		
		mMainMenuController = new RecordVideoMainMenuController(getApplicationContext(), getMainMenuContainer(), 
				R.layout.main_menu_record_video, mMainMenuListener);
	}

	private void createSharePictureMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		
		mMainMenuController = new SharePictureMainMenuController(getApplicationContext(), getMainMenuContainer(), 
				R.layout.main_menu_share_picture, mMainMenuListener);
	}

	private void createShareVideoMenuController() {
		if (mMainMenuController != null) {
			mMainMenuController.release();
			mMainMenuController = null;
		}
		
		mMainMenuController = new ShareVideoMainMenuController(getApplicationContext(), getMainMenuContainer(), 
				R.layout.main_menu_share_video, mMainMenuListener);
	}

	final boolean isSharePictureMainMenu() {
		return mMainMenuController != null && mMainMenuController instanceof SharePictureMainMenuController;
	}

	final boolean isShareVideoMainMenu() {
		return mMainMenuController != null && mMainMenuController instanceof ShareVideoMainMenuController;
	}

	/**
	 * Turns the drawing cache on only to capture the foreground, scales it to width by height, and
	 * draws the logo with width passed for both dimensions. The cache is turned off again before
	 * returning.
	 */
	final Bitmap createOverlayImpl(int width, int height) {
		mLayoutForeground.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mLayoutForeground.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createScaledBitmap(mLayoutForeground.getDrawingCache(), width, height, true);
		Canvas canvas = new Canvas(bitmap);
		PhotoUtils.addLogoOverlay(getApplicationContext(), ResourcesUtils.getResources(), mSkinsManager, canvas, width, width);
		mLayoutForeground.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Unregisters the resumed-only receiver and removes any added drawer fragments in one
	 * transaction. It then releases the preview, stops the background threads and releases the
	 * drawers and skins. The network and timer receivers are left for onDestroy.
	 */
	@Override
	public void release() {
		FragmentActivity activity = getActivity();
		
		BroadcastManager.unregisterReceiver(mBroadcastReceiver);
		
		releaseAlertDialog();
		
		if (activity != null) {
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			if (mMenu != null && mMenu.isAdded()) {
				transaction.remove(mMenu);
			}
			if (mLocate != null && mLocate.isAdded()) {
				transaction.remove(mLocate);
			}
			if (mMore != null && mMore.isAdded()) {
				transaction.remove(mMore);
			}
			if (mGoogleVenues != null && mGoogleVenues.isAdded()) {
				transaction.remove(mGoogleVenues);
			}
			transaction.commit();
		}
		
		if (mPreviewCamera != null) {
			mPreviewCamera.release();
		}
		
		NetworkController.release();
		
		if (mDetectWhatsNewPush != null && !mDetectWhatsNewPush.isInterrupted()) {
			mDetectWhatsNewPush.interrupt();
		}
		if (mOnMediaEncodingCompletedThread != null && !mOnMediaEncodingCompletedThread.isInterrupted()) {
			mOnMediaEncodingCompletedThread.interrupt();
		}
		
		if (mLocate != null) {
			mLocate.release();
		}
		if (mGoogleVenues != null) {
			mGoogleVenues.release();
		}
		if (mSkinsManager != null) {
			mSkinsManager.release();
		}
	}

	/**
	 * Skipped when the activity is gone or this fragment is leaving. An empty container gets the
	 * fragment, another fragment is replaced, and the same fragment is left as it is.
	 * commitAllowingStateLoss avoids the exception a commit would raise after state is saved.
	 */
	public final void addFragment(int containerId, Fragment fragment) {
		FragmentActivity activity = getActivity();
		if (activity == null || activity.isFinishing() || isDetached() || isRemoving()) {
			return;
		}
		
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment current = manager.findFragmentById(containerId);
		if (current == null) {
			if (!fragment.isAdded()) {
				transaction.add(containerId, fragment);
			}
		} else if (current != fragment) {
			transaction.replace(containerId, fragment);
		}
		transaction.commitAllowingStateLoss();
	}
}
