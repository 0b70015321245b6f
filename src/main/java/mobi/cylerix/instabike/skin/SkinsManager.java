/*
 * Keeps one set of skin views on a foreground layout and shows one skin of it at a time. The
 * constructor builds SkinSets and the Timestamp on the foreground, then builds the last saved set
 * and shows its current skin. buildSkinSet swaps the view array and clamps controlId, and
 * reloadSkin then makes the screen match that state. setSkinSetAndSkin and setSkinUp only change
 * state, so reloadSkin has to follow them before the shown skin or its position changes.
 * updateLayout rebuilds on new views and keeps controlId while it is still in range.
 */
package mobi.cylerix.instabike.skin;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Date;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.gesture.PhotoGestureListener;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.model.FacebookFriendsContainer;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;

/**
 * Shows one skin of the current set on the foreground, with the timestamp and the page indicator.
 * controlId is the shown skin, countSkin the last index of the set; mIsMoveSkin blocks skin moves.
 */
public class SkinsManager implements IReleaseable
{
	/**
	 * Last valid index of mSkins, not the number of skins: a set of four skins gives 3.
	 */
	public int countSkin;
	public int controlId;
	public boolean mIsMoveSkin = false;

	private MainFragment mFragment;
	private Resources mResources;
	private RelativeLayout mLayoutForeground;
	private PageIndicator mIndicator;
	private int mWidthScreen;
	private SkinSets mSkinSets;
	private Timestamp mTimestamp;
	private SkinsBase[] mSkins;
	private int mSkinSet;
	private boolean mIsSkinUp = false;
	/**
	 * Remembered so that sets built after initTouchSkins also get touch handling in buildSkinSet.
	 */
	private boolean mIsTouchSkins = false;
	private Date mTodayDate;

	public SkinsManager(MainFragment fragment, Resources resources, RelativeLayout foreground,
			LocalizationModel localizationModel, int widthScreen, int heightScreen, PageIndicator indicator,
			FacebookFriendsContainer fbFriends, Date todayDate)
	{
		mFragment = fragment;
		mResources = resources;
		mIndicator = indicator;
		mWidthScreen = widthScreen;
		mTodayDate = todayDate;
		mSkinSets = new SkinSets(fragment, foreground, localizationModel, widthScreen, heightScreen, fbFriends);
		initLayout(foreground);
		// A saved value outside 1 to 3 builds the city set, as the default case of buildSkinSet
		// shows.
		newSkinSet(Settings.getLastSkinSet());
	}

	private void initLayout(RelativeLayout foreground)
	{
		mLayoutForeground = foreground;
		mSkinSets.updateLayout(foreground);
		mSkinSets.setTodayDate(mTodayDate);
		mTimestamp = new Timestamp(foreground.getContext(), mResources, foreground, mWidthScreen,
				Calendar.HOUR, Calendar.MINUTE);
		mTimestamp.addTimeStamp(false);
		mTimestamp.setTodayDate(mTodayDate);
	}

	/**
	 * New views after the fragment was re-attached: the set is built again on them.
	 */
	public void updateLayout(RelativeLayout foreground, PageIndicator indicator)
	{
		mIndicator = indicator;
		// Runs before initLayout replaces mLayoutForeground, so the old skin views are removed
		// from the old layout they were added to.
		removeSkins();
		initLayout(foreground);
		// Only builds the set; visibility and text are not refreshed here.
		buildSkinSet(mSkinSet);
	}

	public void newSkinSet(int skinSet)
	{
		buildSkinSet(skinSet);
		reloadSkin();
	}

	private void buildSkinSet(int skinSet)
	{
		// Has to run before mSkins is replaced, because it finds the views to remove through the
		// old array.
		removeSkins();
		mSkinSet = skinSet;
		switch (skinSet)
		{
			case 1:
				mSkins = mSkinSets.initILoveBikeSet();
				break;
			case 2:
				mSkins = mSkinSets.initMountainSet();
				break;
			case 3:
				mSkins = mSkinSets.initTouristicSet();
				break;
			// Any other number, for example 0, -1 or 7, builds the city set.
			default:
				// The value is stored as 0 so that getSkinSet reports the set that was actually
				// built.
				mSkinSet = 0;
				mSkins = mSkinSets.initCitySet();
				break;
		}
		// A set of three skins gives countSkin 2.
		countSkin = mSkins.length - 1;
		// A controlId above the new last index is reset to 0: controlId 5 with countSkin 2 gives
		// 0. A negative controlId is left unchanged here.
		if (controlId > countSkin)
		{
			controlId = 0;
		}
		if (mIsTouchSkins)
		{
			mSkinSets.initTouchSkins(mSkins);
		}
	}

	private void removeSkins()
	{
		if (mSkins != null)
		{
			for (SkinsBase skin : mSkins)
			{
				mLayoutForeground.removeView(skin.mSkinBackground);
			}
		}
	}

	public SkinsBase getActualSkin()
	{
		// Null when no set is built or controlId is outside the array, so every caller checks for
		// null.
		return (mSkins != null && controlId >= 0 && controlId < mSkins.length) ? mSkins[controlId] : null;
	}

	/**
	 * Shows the skin at controlId, on top or at the bottom of the square, with fresh text.
	 */
	public SkinsBase reloadSkin()
	{
		SkinsBase actual = getActualSkin();
		for (SkinsBase skin : mSkins)
		{
			// Every skin but the current one is GONE, so they take no space in the layout. When
			// actual is null, all skins are hidden.
			skin.mSkinBackground.setVisibility(skin == actual ? View.VISIBLE : View.GONE);
		}

		if (actual != null)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actual.mSkinBackground.getLayoutParams();
			// Passing 0 removes a rule, so after these two calls exactly one of top or bottom
			// alignment holds.
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, mIsSkinUp ? RelativeLayout.TRUE : 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mIsSkinUp ? 0 : RelativeLayout.TRUE);
			actual.mSkinBackground.setLayoutParams(params);

			actual.setTodayDate(mTodayDate);
			actual.displayText();
			actual.displayCustomText();
			mTimestamp.positionTimeStamp(actual, mIsSkinUp, false);
			// The padlock is refreshed only when a skin is shown; with no skin it keeps its
			// previous state.
			refreshPadLock();
		}

		if (mIndicator != null)
		{
			mIndicator.invalidate();
		}
		return actual;
	}

	public void reloadSkinText()
	{
		SkinsBase actual = getActualSkin();
		if (actual != null)
		{
			actual.displayText();
			actual.displayCustomText();
		}
	}

	public void refreshTimestamp()
	{
		mTimestamp.setTodayDate(mTodayDate);
		SkinsBase actual = getActualSkin();
		if (actual != null)
		{
			mTimestamp.positionTimeStamp(actual, mIsSkinUp, false);
		}
	}

	public void refreshPadLock()
	{
		SkinsBase actual = getActualSkin();
		if (actual != null)
		{
			// The padlock shows for every share state other than ENABLED, and its image is chosen
			// from that state.
			boolean isLocked = actual.mBlockSkin != Constants.shareState.ENABLED;
			mFragment.setVisibilityPadLock(isLocked);
			if (isLocked)
			{
				mFragment.setImagePadlock(actual.mBlockSkin);
			}
		}
	}

	/**
	 * Null means now.
	 */
	public void setTodayDate(Date date)
	{
		mTodayDate = date;
		// The date goes to SkinSets, to every built skin and to the timestamp, so all of them show
		// the same date.
		mSkinSets.setTodayDate(date);
		for (SkinsBase skin : mSkins)
		{
			skin.setTodayDate(date);
		}
		mTimestamp.setTodayDate(date);
	}

	public void setSkinSetAndSkin(int skinSet, int skin)
	{
		// Asking for the set that is already built keeps its views and only moves controlId.
		if (skinSet != mSkinSet)
		{
			buildSkinSet(skinSet);
		}
		// Not checked against the set; an out-of-range value makes getActualSkin return null.
		controlId = skin;
	}

	public void setSkinUp(boolean isSkinUp)
	{
		mIsSkinUp = isSkinUp;
	}

	/**
	 * Makes the skins and the foreground answer touches, for this set and the ones after it.
	 */
	public void initTouchSkins()
	{
		mIsTouchSkins = true;
		mSkinSets.initTouchSkins(mSkins);
		// The gesture listener goes on the whole foreground, not on single skins.
		mLayoutForeground.setOnTouchListener(new PhotoGestureListener(mFragment, mWidthScreen));
	}

	public int getSkinSet()
	{
		return mSkinSet;
	}

	public int getSkin()
	{
		return controlId;
	}

	public boolean isSkinUp()
	{
		return mIsSkinUp;
	}

	@Override
	public void release()
	{
		removeSkins();
		// An empty array instead of null makes the loops in reloadSkin and setTodayDate do nothing
		// after release, and a later removeSkins removes nothing.
		mSkins = new SkinsBase[0];
		mIndicator = null;
	}
}
