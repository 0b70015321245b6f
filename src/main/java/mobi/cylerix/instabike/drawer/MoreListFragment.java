/*
 * Shows a drawer list of four skin sets and lets the user pick one. The chosen set is saved in
 * Settings and, on a tap, applied through the host MainFragment's SkinsManager. initializeWith
 * must run before onActivityCreated, because the context comes from the host's activity; without
 * it no adapter is set and the list stays empty. mLastTextView and mLastImageView are shared by
 * setSelectedItem, onListItemClick and SampleAdapter.getView, so whichever runs last decides which
 * row gets reset to unselected on the next selection.
 */
package mobi.cylerix.instabike.drawer;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;

public class MoreListFragment extends ListFragment {
	/**
	 * Host fragment that supplies the activity, the sliding menu and the SkinsManager; it stays
	 * null until initializeWith is called.
	 */
	private MainFragment mFragment;
	/**
	 * Views of the row currently shown as selected (grey title, checkbox_on); both are replaced
	 * together each time a row is marked.
	 */
	ImageView mLastImageView;
	TextView mLastTextView;

	public MoreListFragment() {
		//it's needed in case of screen changes
		setRetainInstance(true);
	}

	public void initializeWith(MainFragment fragment){
		mFragment = fragment;
	}

	private SlidingFragmentActivity getSlidingFragmentActivity(){
		return (mFragment == null) ? null :
			mFragment.getSlidingFragmentActivity();
	}

	/**
	 * Application context of the host's activity, or null when there is no host or it is not
	 * attached.
	 */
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
		return inflater.inflate(R.layout.list_more, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final Context context = getContext();
		// If resources are not available yet, the adapter is skipped and the list stays empty.
		if ((context != null) && (ResourcesUtils.getResources() != null)) {

			SampleAdapter adapter = new SampleAdapter(context);
			// Each item holds a title, a row icon, a skin set index and a badge drawable; the
			// positions match the skin sets, so MOUNTAIN at position 2 maps to skin set 2.
			adapter.add(new SampleItem(
				"CITY",
				R.drawable.checkbox_off,
				0,
				R.drawable.basic_set_icon));
			
			adapter.add(new SampleItem(	
				"I LOVE BIKE",
				R.drawable.checkbox_off,
				1,
				R.drawable.basic_set_icon));
			
			adapter.add(new SampleItem(
				"MOUNTAIN",
				R.drawable.checkbox_off,
				2,
				R.drawable.basic_set_icon));
			
			adapter.add(new SampleItem(
				"TOURISTIC",
				R.drawable.checkbox_off,
				3,
				R.drawable.basic_set_icon));
			
			setListAdapter(adapter);
		}
	}
	
	/**
	 * Marks the row at position as selected, saves its skin set and reports the tap. getChildAt
	 * counts only the rows currently laid out, so the first visible position is taken off.
	 */
	public void setSelectedItem(final int position){
		// If the list view is not created yet or the row is not laid out (view is null), the
		// exception is caught and the call is retried every 100 ms on a Handler until it succeeds.
		try {
			ListView lv = getListView();
			if (lv != null) {
				// For example, position 5 with first visible position 3 reads child 2.
				View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
				if (mLastTextView != null) {
					mLastTextView.setTextColor(Color.WHITE);
					mLastImageView.setImageResource(R.drawable.checkbox_off);
				}
	
				TextView textView = (TextView) view.findViewById(R.id.row_title);
				mLastTextView = textView;
				mLastTextView.setTextColor(Color.argb(255, 128, 128, 128));
	
				ImageView imageView = (ImageView) view.findViewById(R.id.row_icon);
				mLastImageView = imageView;
				mLastImageView.setImageResource(R.drawable.checkbox_on);
				Settings.setLastSkinSet(getSkinSetByViewIndex(position));
				AnalyticsUtils.sendStatistic("User Tap", "More_skin", mLastTextView.getText().toString());
			}
		} catch (Exception e) {
			//Continue to work in some cases
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setSelectedItem(position);
				}
			}, 100);
		}
	}
	
	/**
	 * Maps an adapter position to the item's skinSet, falling back to the position itself when no
	 * adapter is set.
	 */
	final int getSkinSetByViewIndex(final int index) {
		final ListAdapter adapter = getListAdapter();
		int skinSet = index;
		
		if (adapter != null) {
			final SampleItem item = (SampleItem) adapter.getItem(index);
			if (item != null) skinSet = item.skinSet;
		}
		
		return skinSet;
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// The tap is handled only when the ListView does not report a pressed state.
		if (!listView.isPressed()) {
			// Closes the sliding menu if it is open before applying the choice.
			if (getSlidingFragmentActivity().getSlidingMenu().isMenuShowing()) {
				getSlidingFragmentActivity().toggle();
			}
			if (mLastTextView != null) {
				mLastTextView.setTextColor(Color.WHITE);
				mLastImageView.setImageResource(R.drawable.checkbox_off);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.row_title);
			mLastTextView = textView;
			mLastTextView.setTextColor(Color.argb(255, 128, 128, 128));
	
			ImageView imageView = (ImageView) view.findViewById(R.id.row_icon);
			mLastImageView = imageView;
			mLastImageView.setImageResource(R.drawable.checkbox_on);
			Settings.setLastSkinSet(getSkinSetByViewIndex(position));
			
			SkinsManager skinManager =
				mFragment.mSkinsManager;
	
			// Unlike setSelectedItem, a tap also applies the skin: controlId is reset to 0 before
			// newSkinSet loads the set.
			if (skinManager != null) {
				skinManager.controlId = 0;
				skinManager.newSkinSet(getSkinSetByViewIndex(position));
			}
	
			AnalyticsUtils.sendStatistic("User Tap", "More_skin", mLastTextView.getText().toString());
		}
	}

	/**
	 * iconRes is the row's checkbox drawable; newSet is a badge drawable id, and 0 hides the
	 * badge.
	 */
	class SampleItem {
		public String tag;
		public int iconRes;
		public int skinSet;
		public int newSet;

		public SampleItem(String in_tag, int in_iconRes, int in_skinSet, int in_newSet) {
			tag = in_tag;
			iconRes = in_iconRes;
			skinSet = in_skinSet;
			newSet = in_newSet;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every property below is rewritten on each call to keep a
			// reused row from showing another item's state.
			if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_more, null);
			}
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
		    
			ImageView viewNew = (ImageView) convertView.findViewById(R.id.row_new);
			
			if(getItem(position).newSet==0) { viewNew.setVisibility(View.INVISIBLE); }
			else {
				viewNew.setImageResource(getItem(position).newSet);
				viewNew.setVisibility(View.VISIBLE);
			}

			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setTextAppearance(getContext(), R.style.drawerItem);
			title.setText(getItem(position).tag);

			// The row matching the saved skin set becomes the remembered selection, so a later tap
			// can turn it back to white and checkbox_off.
			if (getSkinSetByViewIndex(position) == Settings.getLastSkinSet()) {
				mLastTextView = title;
				mLastTextView.setTextColor(Color.argb(255, 128, 128, 128));

				mLastImageView = icon;
				mLastImageView.setImageResource(R.drawable.checkbox_on);
			}
			else {
				title.setTextColor(Color.argb(255, 255, 255, 255));
			}
			
			return convertView;
		}
	}
}
