/*
 * Keeps only the down and up positions of each touch. On up, a move longer than an eighth of the
 * screen width is a swipe and anything shorter is a tap, acted on according to mChoice. Every
 * touch is consumed unless the camera preview is out of skin-gesture mode. Skin changes go through
 * the fragment's SkinsManager and are skipped while it reports mIsMoveSkin.
 */
package mobi.cylerix.instabike.gesture;

import air.byss.mobi.instabike.R;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.AnalyticsUtils;

/**
 * Touches on the foreground and on skin labels. A swipe left or right shows the next or previous
 * skin of the set, a swipe up or down moves the skin to the top or the bottom of the square. A tap
 * on a label does its choice; text is edited on a double tap.
 */
public class PhotoGestureListener implements View.OnTouchListener
{
	private MainFragment mFragment;
	private int mSwipeDistance;
	private Constants.detectClickSkin mChoice;
	private float mDownX, mDownY;
	private long mLastTapTime;

	public PhotoGestureListener(MainFragment fragment, int widthScreen)
	{
		mFragment = fragment;
		// A 1080-pixel-wide screen needs a move of more than 135 pixels.
		mSwipeDistance = widthScreen / 8;
	}

	public void setChoice(Constants.detectClickSkin choice)
	{
		mChoice = choice;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// In crop mode (CameraPreview.changeGesture) a label's touch goes on to the foreground, which moves the photo.
		if (mFragment.mPreviewCamera != null && !mFragment.mPreviewCamera.mIsGestureSkin)
		{
			return false;
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				float dx = event.getRawX() - mDownX;
				float dy = event.getRawY() - mDownY;
				// Horizontal wins ties: dx = dy = 200 against a 135 threshold steps the skin.
				if (Math.abs(dx) > mSwipeDistance && Math.abs(dx) >= Math.abs(dy))
				{
					// A left swipe (negative dx) steps forward, a right one back.
					moveSkin(dx < 0 ? 1 : -1);
				}
				else if (Math.abs(dy) > mSwipeDistance)
				{
					// An upward swipe (negative dy) puts the skin up.
					moveSkinUp(dy < 0);
				}
				else
				{
					onTap(view, event.getEventTime());
				}
				break;
			default:
				break;
		}
		// Returns true so this view keeps receiving the gesture through ACTION_UP.
		return true;
	}

	private void moveSkin(int step)
	{
		SkinsManager skinsManager = mFragment.mSkinsManager;
		if (skinsManager == null || skinsManager.mIsMoveSkin)
		{
			return;
		}
		// Indices run from 0 to countSkin and wrap: with countSkin 4, stepping back from 0 gives
		// (0 - 1 + 5) % 5 = 4, and forward from 4 gives 0. Adding count keeps the left operand
		// non-negative, since Java's % keeps the sign.
		int count = skinsManager.countSkin + 1;
		skinsManager.controlId = (skinsManager.controlId + step + count) % count;
		SkinsBase skin = skinsManager.reloadSkin();
		if (skin != null)
		{
			// Reported only when reloadSkin returns a skin.
			AnalyticsUtils.sendStatistic(Constants.GAI_CATEGORY_TAP, Constants.GAI_NAME_SKIN, skin.getSkinName());
		}
	}

	private void moveSkinUp(boolean isSkinUp)
	{
		SkinsManager skinsManager = mFragment.mSkinsManager;
		if (skinsManager == null || skinsManager.mIsMoveSkin)
		{
			return;
		}
		skinsManager.setSkinUp(isSkinUp);
		skinsManager.reloadSkin();
	}

	private void onTap(View view, long time)
	{
		if (mChoice == null)
		{
			return;
		}
		switch (mChoice)
		{
			case SET_TEXT:
				// Two taps within the system double-tap timeout open the editor; the time is reset
				// so a third tap starts a new pair.
				if (mLastTapTime > 0 && time - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout())
				{
					mLastTapTime = 0;
					showEditText(view);
				}
				else
				{
					// A first tap, or one that comes too late, is remembered to wait for the
					// second.
					mLastTapTime = time;
				}
				break;
			case SET_CITY:
				mFragment.showLocate();
				break;
			case SET_GOOGLE:
				mFragment.addFragment(R.id.menu_frame, mFragment.mGoogleVenues);
				mFragment.getSlidingFragmentActivity().showMenu();
				break;
			case SET_UNITS:
				// Flips between metric and imperial, then redraws the skin text in the new units.
				Settings.setUnitsMetric(!Settings.isUnitsMetric());
				if (mFragment.mSkinsManager != null)
				{
					mFragment.mSkinsManager.reloadSkinText();
				}
				break;
			default:
				break;
		}
	}

	private void showEditText(View view)
	{
		if (mFragment.getActivity() == null)
		{
			return;
		}
		final Dialog dialog = new Dialog(mFragment.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edittext);

		final EditText field = (EditText) dialog.findViewById(R.id.dialogEditTextField);
		// Prefilled with the label's current text when the tapped view is a TextView.
		if (view instanceof TextView)
		{
			field.setText(((TextView) view).getText());
		}

		dialog.findViewById(R.id.dialogConfirmTextButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SkinsManager skinsManager = mFragment.mSkinsManager;
				if (skinsManager != null && skinsManager.getActualSkin() != null)
				{
					// The text goes to the current skin rather than the tapped view;
					// reloadSkinText redraws it.
					skinsManager.getActualSkin().setCustomText(field.getText().toString());
					skinsManager.reloadSkinText();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
