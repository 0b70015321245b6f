/*
 * Builds the settings drawer panel, where each control flips one persisted flag in Settings and
 * redraws its icon from the stored value. onViewCreated binds views and draws the initial icons
 * only when initializeWith has already given it a host MainFragment. onClick routes by view id and
 * sends an analytics event for every toggle. The logo, timestamp, hashtag, English-name and
 * share-photo toggles only change when AccessPro.isFreeVersion returns false, while units,
 * original video and offline mode always change. Some toggles also refresh the SkinsManager or
 * broadcast a RefreshModelEvent. The back label and onBackPressed swap the host's menu fragment
 * back into the drawer and show the menu.
 */
package mobi.cylerix.instabike.drawer;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instabike.events.RefreshModelEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.interfaces.IBackable;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.other.AccessPro;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;

public class SettingsListFragment extends Fragment implements View.OnClickListener,
IBackable {

	public MainFragment mFragment;
	
	private TextView mTextBack;
	private ImageView mBtnSwitchUnits;
	private LinearLayout mBtnOverlayLogo;
	private ImageView mIconOverlaylogo;
	private LinearLayout mBtnMarkerTime;
	private ImageView mIconMarkerTime;
	private ImageView mBtnSwitchHashtag;
	private LinearLayout mBtnOnlyEnglishName;
	private ImageView mIconOnlyEnglishName;
	private LinearLayout mBtnSaveSharePhoto;
	private ImageView mIconSaveSharePhoto;
	private LinearLayout mBtnSaveOriginalVideo;
	private ImageView mIconSaveOriginalVideo;
	private LinearLayout mBtnOfflineMode;
	private ImageView mIconOfflineMode;
	/**
	 * Checkbox drawable ids set in initializeWith; they are 0 before that call, which
	 * onViewCreated avoids by binding only when a host is present.
	 */
	private int mOnResId;
	private int mOffResId;
	
	public SettingsListFragment() {
		//it's needed in case of screen changes
		setRetainInstance(true);
	}

	public void initializeWith(MainFragment fragment){
		mFragment = fragment;
		mOnResId = R.drawable.checkbox_on;
		mOffResId = R.drawable.checkbox_off;
	}

	private SlidingFragmentActivity getSlidingFragmentActivity(){
		return (mFragment == null) ? null :
			mFragment.getSlidingFragmentActivity();
	}

	private Context getContext(){
		FragmentActivity activity = getFragmentActivity();
		return (activity == null) ? null : activity.getApplicationContext();
	}

	private FragmentActivity getFragmentActivity(){
		return (mFragment == null) ? null :
			mFragment.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_settings, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Without a host, no view is looked up and every view field stays null.
		if (mFragment != null) {
			mTextBack = (TextView) view.findViewById(R.id.textBack);
			mTextBack.setOnClickListener(this);

			mBtnSwitchUnits = (ImageView) view.findViewById(R.id.btnSwitchUnits);
			mBtnSwitchUnits.setOnClickListener(this);
			// The left switch image means metric units, the right image means not metric; the
			// hashtag switch below follows the same left-for-basic pattern.
			mBtnSwitchUnits.setImageResource(Settings.isUnitsMetric() ? R.drawable.switch_left : R.drawable.switch_right);
			
			mBtnOverlayLogo = (LinearLayout) view.findViewById(R.id.overlayLogo);
			mBtnOverlayLogo.setOnClickListener(this);
	
			mIconOverlaylogo = (ImageView) view.findViewById(R.id.iconOverlayLogo);
			mIconOverlaylogo.setImageResource(Settings.hasOverlayLogo()? mOnResId : mOffResId);
			
			mBtnMarkerTime = (LinearLayout) view.findViewById(R.id.markerTime);
			mBtnMarkerTime.setOnClickListener(this);
	
			mIconMarkerTime = (ImageView) view.findViewById(R.id.iconMarkerTime);
			mIconMarkerTime.setImageResource(Settings.hasTimestamp()? mOnResId : mOffResId);
			
			mBtnSwitchHashtag = (ImageView) view.findViewById(R.id.btnSwitchHashtag);
			mBtnSwitchHashtag.setOnClickListener(this);
			mBtnSwitchHashtag.setImageResource(Settings.hasHashtagModeBasic() ? R.drawable.switch_left : R.drawable.switch_right);
					
			mBtnOnlyEnglishName = (LinearLayout) view.findViewById(R.id.onlyEnglishName);
			mBtnOnlyEnglishName.setOnClickListener(this);
	
			mIconOnlyEnglishName = (ImageView) view.findViewById(R.id.iconOnlyEnglishName);
			mIconOnlyEnglishName.setImageResource(Settings.isOnlyEnglishName()? mOnResId : mOffResId);
				
			mBtnSaveSharePhoto = (LinearLayout) view.findViewById(R.id.saveSharePhoto);
			mBtnSaveSharePhoto.setOnClickListener(this);
	
			mIconSaveSharePhoto = (ImageView) view.findViewById(R.id.iconSaveSharePhoto);
			mIconSaveSharePhoto.setImageResource(Settings.canSaveSharePhoto()? mOnResId : mOffResId);
				
			mBtnSaveOriginalVideo = (LinearLayout) view.findViewById(R.id.saveOriginalVideo);
			mBtnSaveOriginalVideo.setOnClickListener(this);
	
			mIconSaveOriginalVideo = (ImageView) view.findViewById(R.id.iconSaveOriginalVideo);
			mIconSaveOriginalVideo.setImageResource(Settings.canSaveOriginalVideo()? mOnResId : mOffResId);
				
			mBtnOfflineMode = (LinearLayout) view.findViewById(R.id.offlineMode);
			mBtnOfflineMode.setOnClickListener(this);
	
			mIconOfflineMode = (ImageView) view.findViewById(R.id.iconOfflineMode);
			mIconOfflineMode.setImageResource(Settings.isOfflineModeEnabled()? mOnResId : mOffResId);
				
			TextView textVersion = (TextView) view.findViewById(R.id.textVersion);
			// Shows the version label followed by the package's versionName; if the package lookup
			// fails, the layout's own text stays.
			try {
				textVersion.setText(
					ResourcesUtils.getString(R.string.version) + " " +
					getContext().getPackageManager()
						.getPackageInfo(getContext().getPackageName(),0)
						.versionName);
			} catch (PackageManager.NameNotFoundException e) {
			}
	
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		
		// Looked up once per click; it is null when there is no host, and each use below checks
		// for that.
		SkinsManager skinManager = getSkinManager();
		
		switch (v.getId()){
			case R.id.textBack:
				onBackPressed();
				break;
				
			case R.id.btnSwitchUnits:
				AnalyticsUtils.sendStatistic("User Tap", "Switch units", "");
				// Each toggle writes the inverted value and then reads Settings back, so the icon
				// matches what was stored.
				Settings.setUnitsMetric(Settings.isUnitsMetric() ? false : true);
				mBtnSwitchUnits.setImageResource(
					Settings.isUnitsMetric() ? R.drawable.switch_left : R.drawable.switch_right);
		
				// Reloads the skin's text so it reflects the new units.
				if (skinManager != null) { skinManager.reloadSkinText(); }
				break;
				
			case R.id.overlayLogo:
				AnalyticsUtils.sendStatistic("User Tap", "Logo overlay", "");
				// In the free version the tap is still reported to analytics, but the setting and
				// icon stay unchanged.
				if (!AccessPro.isFreeVersion(mFragment)){
					Settings.setHasOverlayLogo(Settings.hasOverlayLogo() ? false : true);
					mIconOverlaylogo.setImageResource(
						Settings.hasOverlayLogo() ? mOnResId : mOffResId);
				}
		    	break;
		    	
			case R.id.markerTime:
				AnalyticsUtils.sendStatistic("User Tap", "Timestamp", "");
				if (!AccessPro.isFreeVersion(mFragment)){
					Settings.setHasTimestamp(Settings.hasTimestamp() ? false : true);
					mIconMarkerTime.setImageResource(
						Settings.hasTimestamp()? mOnResId : mOffResId);
				
					// Redraws the timestamp on the current skin to match the new flag.
					if (skinManager != null) { skinManager.refreshTimestamp(); }
				}
				break;

			case R.id.btnSwitchHashtag:
				AnalyticsUtils.sendStatistic("User Tap", "Switch hashtag", "");
				if (!AccessPro.isFreeVersion(mFragment)){
					Settings.setHasHashtagModeBasic(Settings.hasHashtagModeBasic() ? false : true);
					mBtnSwitchHashtag.setImageResource(
						Settings.hasHashtagModeBasic() ? R.drawable.switch_left : R.drawable.switch_right);
				}
				break;

			case R.id.onlyEnglishName:
				AnalyticsUtils.sendStatistic("User Tap", "Only English Name", "");
				if (!AccessPro.isFreeVersion(mFragment)){
					Settings.setOnlyEnglishName(Settings.isOnlyEnglishName() ? false : true);
					mIconOnlyEnglishName.setImageResource(
						Settings.isOnlyEnglishName() ? mOnResId : mOffResId);

					// A RefreshModelEvent(true) is broadcast only when Settings.checkLanguage
					// returns false.
					if (!Settings.checkLanguage()) {
						BroadcastManager.sendBroadcast(new RefreshModelEvent(true));
					}
				}
				break;

			case R.id.saveSharePhoto:
				AnalyticsUtils.sendStatistic("User Tap", "Save Share Photo", "");
				if (!AccessPro.isFreeVersion(mFragment)){
					Settings.setCanSaveSharePhoto(Settings.canSaveSharePhoto() ? false : true);
					mIconSaveSharePhoto.setImageResource(
						Settings.canSaveSharePhoto() ? mOnResId : mOffResId);
				}
				break;

			case R.id.saveOriginalVideo:
				AnalyticsUtils.sendStatistic("User Tap", "Save Original Video", "");
				Settings.setCanSaveOriginalVideo(Settings.canSaveOriginalVideo() ? false : true);
				mIconSaveOriginalVideo.setImageResource(
					Settings.canSaveOriginalVideo() ? mOnResId : mOffResId);
				break;

			case R.id.offlineMode:
				// The new value is computed first so the analytics label carries the value being
				// set, for example "true" when offline mode is being turned on.
				boolean offlineMode = !Settings.isOfflineModeEnabled();
				AnalyticsUtils.sendStatistic("User Tap", "Offline mode", String.valueOf(offlineMode));
				Settings.setOfflineModeEnabled(offlineMode);
				mIconOfflineMode.setImageResource(offlineMode ? mOnResId : mOffResId);
				break;
			
			default:
				break;
			}
	}

	@Override
	public boolean onBackPressed() {
		AnalyticsUtils.sendStatistic("User Tap", "Back Settings", "");
		boolean result = false;

		FragmentActivity activity = getActivity();
		if (activity != null) {
			try {
				activity
					.getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
					.replace(R.id.menu_frame, mFragment.mMenu).commit();

				getSlidingFragmentActivity().showMenu();
				result = true;
			} catch (Exception e){}
		}

		return result;
	}

	/**
	 * The host's SkinsManager, or null when initializeWith has not been called.
	 */
	private SkinsManager getSkinManager(){
		return (mFragment != null) ? mFragment.mSkinsManager : null;
	}

}
