/*
 * Fills the drawer's main menu with seven fixed rows and runs an action when a row is tapped. The
 * switch in onListItemClick goes by position, so it depends on the order of the adds in
 * onActivityCreated. The first row swaps this fragment in the menu frame for the
 * SettingsListFragment built in initializeWith. Each of the other rows runs only when
 * NetworkUtils.ifIsOfflineShowWarningMessage returns false, then logs the tap and starts an
 * external activity: what's new, Facebook, share, rate, Instagram or email.
 */
package mobi.cylerix.instabike.drawer;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instabike.activity.ActivityWhatNew;
import mobi.cylerix.instabike.data.google.GoogleURLRequest;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.Logs;
import mobi.cylerix.instabike.utils.NetworkUtils;

public class MenuListFragment extends ListFragment {
	
	private MainFragment mFragment;
	/**
	 * Built once in initializeWith and reused each time the settings row is tapped.
	 */
	public SettingsListFragment mSettings;

	public MenuListFragment() {
		setRetainInstance(true);
	}
	
	/**
	 * Must run before the menu is shown; without it getContext is null and the list stays empty.
	 */
	public void initializeWith(MainFragment fragment) {
		mFragment = fragment;
		mSettings = new SettingsListFragment();
		mSettings.initializeWith(mFragment);
	}
	
	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getSlidingFragmentActivity();
	}
	
	private Context getContext() {
		FragmentActivity fragmentActivity = getFragmentActivity();
		return (fragmentActivity == null) ? null : fragmentActivity.getApplicationContext();
	}
	
	private FragmentActivity getFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied.
		return inflater.inflate(R.layout.list_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final Context context = getContext();
		if (context == null) {
			return;
		}

		// The order of these rows must match the case numbers below.
		SampleAdapter adapter = new SampleAdapter(this, context);
		adapter.add(new SampleItem(this, getString(R.string.settings), R.drawable.settings, ""));
		adapter.add(new SampleItem(this, getString(R.string.whats_new), R.drawable.what_news, ""));
		adapter.add(new SampleItem(this, getString(R.string.like_it), R.drawable.like, ""));
		adapter.add(new SampleItem(this, getString(R.string.share_app), R.drawable.share, ""));
		adapter.add(new SampleItem(this, getString(R.string.rate_app), R.drawable.rate_app, ""));
		adapter.add(new SampleItem(this, getString(R.string.at_instabike), R.drawable.gallery_instagram, ""));
		adapter.add(new SampleItem(this, getString(R.string.contact_us), R.drawable.letter, ""));
		setListAdapter(adapter);
		
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		
		SampleItem item = (SampleItem) listView.getItemAtPosition(position);
		
		if (item == null) {
			return;
		}
		// Ignores taps while this fragment is being removed, for example during the swap to
		// settings.
		if (isRemoving()) {
			return;
		}
		switch (position) {
			
		case 0:
			
			AnalyticsUtils.sendStatistic("User Tap", "Show fragment Settings", "");
			
			
			// Replaces this menu in menu_frame with the settings list, sliding it in with the left
			// animations; showMenu keeps the drawer open to show it.
			getActivity().getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out)
					.replace(R.id.menu_frame, mSettings).commit();
			getSlidingFragmentActivity().showMenu();
			
			break;
			
		case 1:
			
			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");	
				Intent i = new Intent(getContext(),ActivityWhatNew.class);
				startActivity(i);
			}
			
			break;
			
		case 2:
			
			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "Like it", "");
					
				Intent facebookIntent;
				try {
					// getPackageInfo throws when the Facebook app is not installed, which sends
					// the tap to the web page instead.
					getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
					facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
				} catch (Exception e) {
					facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
				}
				startActivity(facebookIntent);
			}
		
			break;
			
		case 3:

			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "Share app", "");
				
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.made_with_instabike_app) + " https://play.google.com/store/apps/details?id=air.byss.mobi.instabike \n");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.photo_made_by_instabike));
				startActivity(i);
			}
			break;

		case 4:
			
			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "Rate app", "");
						
				// Package name of this app, used in the market link and the web fallback.
				final String appPackageName = getContext().getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK starts the store in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("market://details?id=" + appPackageName));
				// no market app installed: fall back to the web page
				if (intent.resolveActivity(getContext().getPackageManager()) == null) {
				    intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(appPackageName)));
				}
				
				startActivity(intent);
			}
			
			break;
			
		case 5:
		
			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				AnalyticsUtils.sendStatistic("User Tap", "@instabike", "");
							
				Intent instaIntent = new Intent(Intent.ACTION_VIEW);
				instaIntent.setData(Uri.parse("https://instagram.com/example.page"));
				startActivity(instaIntent);
			}
			
			break;
		
		case 6:
			
			if (! NetworkUtils.ifIsOfflineShowWarningMessage()) {
				try {
					AnalyticsUtils.sendStatistic("User Tap", "Contact us", "");
					
				    // SENDTO with a mailto address limits the chooser to email apps; any exception
				    // here is caught, so the tap then does nothing.
				    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_us_to), null));
				    
				    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject_instabike));
				    emailIntent.putExtra(Intent.EXTRA_TEXT, Logs.getContactUsBody(getContext()));		    
				    startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_us)));
				} catch (Exception e) {
				}
			}
			
			break;
	
		}
	}

	//
	// Custom List ListFragment items
	//
	static class SampleItem {
		/**
		 * separatorText, when non-empty, shows a header above the row; every row built here passes
		 * an empty one.
		 */
		public String tag;
		public String separatorText;
		public int iconRes;

		public SampleItem(MenuListFragment fragment, String tag, int iconRes, String separatorText) {
			this.tag = tag;
			this.iconRes = iconRes;
			this.separatorText = separatorText;
		}
	}

	/**
	 * Has no view holder: each bind looks up its views again and resets their style.
	 */
	public static class SampleAdapter extends ArrayAdapter<SampleItem> {
		private final MenuListFragment mFragment;
		
		public SampleAdapter(MenuListFragment fragment, Context context) {
			super(context, 0);
			mFragment = fragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setTextAppearance(getContext(), R.style.drawerItem);
			title.setText(getItem(position).tag);
			
			TextView separator = (TextView) convertView.findViewById(R.id.separator);
			separator.setTextAppearance(getContext(), R.style.drawerHeader);
			
			// Visibility is set both ways because a recycled row may still hold the state of
			// another item.
			if (getItem(position).separatorText.equals("")) {
				separator.setVisibility(View.GONE);	
			}
			else {
				separator.setText(getItem(position).separatorText);
				separator.setVisibility(View.VISIBLE);
			}
				
			return convertView;
		}
	}
}
