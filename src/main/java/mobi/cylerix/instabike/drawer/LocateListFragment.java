/*
 * Shows a drawer list of place choices and sets the chosen one as the city in the shared
 * LocalizationModel. The list is rebuilt by addItems: the typed search text, then the model's
 * country, province, city and street, then any Foursquare venues. initializeWith must run before
 * the view is created, because onViewCreated only wires the search box when a MainFragment is set.
 * A Foursquare request starts from the keyboard search action, from a debounced text watcher, or
 * from loadVenues; each new request first releases the previous FoursquareService. Tapping a row
 * stores its title as the city, reloads the skin, toggles the sliding menu and redraws the page
 * indicator.
 */
package mobi.cylerix.instabike.drawer;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.service.FoursquareService;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.skin.PageIndicator;
import mobi.cylerix.instabike.skin.SkinsManager;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;

/**
 * Retained across activity recreation, so the current service, search text and model references
 * survive a configuration change.
 */
public class LocateListFragment extends ListFragment implements IReleaseable {
	
	private MainFragment mFragment;
	/**
	 * When false, no Foursquare request is started, and row taps are logged under the Facebook
	 * label.
	 */
	public Boolean mIsFoursquareOn = true;
	
	/**
	 * Bound to the thread that builds the fragment; it only holds the pending debounced search, so
	 * clearing all its messages cancels that search.
	 */
	final Handler mHandler = new Handler();
	/**
	 * The one request in flight; every code path releases it before replacing it.
	 */
	FoursquareService mFoursquareService;
	
	/**
	 * Last text that started a search; when non-empty it becomes the first list row.
	 */
	String mSearchText = "";
	
	EditText mSearch;
	LocalizationModel mLocalizationModel;

	public LocateListFragment() {
		setRetainInstance(true);
	}
	
	/**
	 * Must be called before the view is created, and before loadVenues or addItems, which read the
	 * model without a null check.
	 */
	public void initializeWith(MainFragment fragment, LocalizationModel localizationModel) {
		mFragment = fragment;
		mLocalizationModel = localizationModel;
	}
	
	private SlidingFragmentActivity getSlidingFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getSlidingFragmentActivity();
	}
	
	/**
	 * Application context of the host activity, or null before initializeWith or while the host is
	 * detached.
	 */
	final Context getContext() {
		FragmentActivity fragmentActivity = getFragmentActivity();
		return (fragmentActivity == null) ? null : fragmentActivity.getApplicationContext();
	}
	
	private FragmentActivity getFragmentActivity() {
		return (mFragment == null) ? null : mFragment.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with no parent, so the container's layout params are not applied to the root.
		return inflater.inflate(R.layout.list_locate, null);
	}
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		
		// Not yet initialized: the search box gets no listeners.
		if (mFragment == null) {
			return;
		}
		
		mSearch = (EditText) view.findViewById(R.id.searchLocate);
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					
					mSearchText = textView.getText().toString();
					// Clears old venues at once, so only the search and location rows show until
					// results arrive.
					addItems(null, null, null, null);
					
					if (mIsFoursquareOn) {
						if (mFoursquareService != null) {
							mFoursquareService.release();
						}
						mFoursquareService = new FoursquareService(view.getContext(), mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), LocateListFragment.this, mSearchText);
						mFoursquareService.execute();
						AnalyticsUtils.sendStatistic("User Tap", "Search_location", "Foursquare");
					}
					
					// Hides the keyboard once the search is submitted.
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
					
					// True consumes the search action, so the editor does not handle it again.
					return true;
				}
				else {
					return false;
				}
			}
		});
		
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence charSequence, int start, int count, int after) {
				// debounce: drop the pending search and start a new one after a pause in typing
				mHandler.removeCallbacksAndMessages(null);
				// Only the last change within 700 ms starts a request. Text cleared to empty
				// starts none and keeps the previous mSearchText.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (!charSequence.toString().equals("")) {
							mSearchText = charSequence.toString();
							
							if (mIsFoursquareOn) {
								if (mFoursquareService != null) {
									mFoursquareService.release();
								}
								mFoursquareService = new FoursquareService(view.getContext(), mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), LocateListFragment.this, mSearchText);
								mFoursquareService.execute();
								AnalyticsUtils.sendStatistic("User Tap", "Search_location", "Foursquare");
							}
						}
					}
				}, Constants.SEARCH_REFRESH_TIME);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
        
		super.onViewCreated(view, savedInstanceState);
			
	}
	
	@Override
	public void onPause() {
		
		// setText fires the text watcher, which drops any pending debounced search; the empty text
		// then starts none.
		if (mSearch != null) {
			mSearch.setText("");
		}
		
		super.onPause();
	}
	
	/**
	 * Builds a new adapter on every call. The four arrays are parallel and the loop runs over
	 * address.length, so each array needs at least that many entries; a null name means location
	 * rows only. Example: address "Main St" with distance 120 gives the subtitle "Main St, 120m";
	 * an empty address gives "120m".
	 */
	public void addItems(String[] name, int[] distance, String[] address, String[] category) {
		
		final Context context = getContext();
		if (context == null) {
			return;
		}
		
		SampleAdapter adapter = new SampleAdapter(this, context);
	
		// Lets the user pick the raw search text as the city.
		if ( ! mSearchText.equals("")) {
			adapter.add(new SampleItem(this, mSearchText, "", R.drawable.foursquare_default));	
		}
		
		if (mLocalizationModel.hasCountry()) {
			adapter.add(new SampleItem(this, mLocalizationModel.getCountry(), "", R.drawable.foursquare_default));	
		}
		
		if (mLocalizationModel.hasProvince()) {
			adapter.add(new SampleItem(this, mLocalizationModel.getProvince(), "", R.drawable.foursquare_default));	
		}
		
		if (mLocalizationModel.hasCurrentCity()) {
			adapter.add(new SampleItem(this, mLocalizationModel.getCurrentCity(), "", R.drawable.foursquare_default));	
		}
		
		if (mLocalizationModel.hasStreet()) {
			adapter.add(new SampleItem(this, mLocalizationModel.getStreet(), "", R.drawable.foursquare_default));	
		}
		
		if (name == null) {
			setListAdapter(adapter);
		}
		else {
			for(int i = 0, len = address.length; i < len; i++) {
				String tag = name[i];
				String tag2 = String.valueOf(distance[i]) + "m";
				
				if ( ! address[i].equals("")) {
					tag2 = address[i] + ", " + String.valueOf(distance[i]) + "m";
				}
				
				// Category key picks the icon; any key not listed gets the default icon.
				if (category[i].equals("arts_entertainment")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_arts_entertainment));
				}
				else if (category[i].equals("building")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_building));
				}
				else if (category[i].equals("education")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_education));
				}
				else if (category[i].equals("food")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_food));
				}
				else if (category[i].equals("nightlife")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_nightlife));
				}
				else if (category[i].equals("parks_outdoors")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_parks_outdoors));
				}
				else if (category[i].equals("residences")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_residences));
				}
				else if (category[i].equals("shops")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_shops));
				}
				else if (category[i].equals("travel")) {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_travel));
				}
				else {
					adapter.add(new SampleItem(this, tag, tag2, R.drawable.foursquare_default));
				}
			}
			
			setListAdapter(adapter);	
		}
		
	}
	
	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// Stops on a position with no item.
		SampleItem item = (SampleItem) list.getItemAtPosition(position);
		
		if (item == null) {
			return;
		}

		if (!mIsFoursquareOn) {
			AnalyticsUtils.sendStatistic("User Tap", "Click_location", "Facebook");	
		} else {
			AnalyticsUtils.sendStatistic("User Tap", "Click_location", "Foursquare");	
		}
		
		// Whatever row is tapped, its title becomes the city: search text, country, street or
		// venue name alike.
		mLocalizationModel.setCity(item.tag);
		
		if (mFragment != null) {
			SkinsManager skinsManager = mFragment.mSkinsManager;
			
			if (skinsManager != null) {
				skinsManager.reloadSkin();
			}
			
			// toggle switches the sliding menu's open state, taking the drawer away once a place
			// is chosen.
			getSlidingFragmentActivity().toggle();
			PageIndicator indicator = mFragment.mIndicator;
			
			if (indicator != null) {
				indicator.invalidate();
			}		
		}
		
	}
	
	
	/**
	 * Replaces the menu's closed listener so that closing the drawer hides the keyboard; needs
	 * initializeWith and a created view, since it uses the activity and mSearch.
	 */
	public void closeDrawerListener(){
		SlidingMenu sm = getSlidingFragmentActivity().getSlidingMenu();
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener(){

			@Override
			public void onClosed() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);		
			}
		});
	}
	
	/**
	 * Stops only the current venue request.
	 */
	@Override
	public void release() {
		if (mFoursquareService != null) {
			mFoursquareService.release();
		}
	}
	
	/**
	 * Caches the row's views in the row's tag, so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		public TextView title;
		public TextView title2;
		public ImageView icon;

	}
	
	/**
	 * A row: tag is the title and the value stored as city, tag2 is the subtitle, iconRes the
	 * icon.
	 */
	static class SampleItem {
		public String tag;
		public String tag2;
		public int iconRes;

		public SampleItem(LocateListFragment fragment, String tag, String tag2, int iconRes) {
			this.tag = tag;
			this.tag2 = tag2;
			this.iconRes = iconRes;
		}
	}

	/**
	 * Created with resource 0, so every row comes from the getView override.
	 */
	public static class SampleAdapter extends ArrayAdapter<SampleItem> {
		private final LocateListFragment mFragment;
		
		public SampleAdapter(LocateListFragment fragment, Context context) {
			super(context, 0);
			mFragment = fragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
		       
			// View Holder pattern - the row layout is only inflated once
			if(convertView == null) { 
			        convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_locate, null);   
			 
			    // now create an instance of holder
			    holder = new ViewHolder();

			    // get the two text view's and the image view 
			    holder.title = (TextView) convertView.findViewById(R.id.row_title);
			    holder.title2 = (TextView) convertView.findViewById(R.id.row_title2);
			    holder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
			    
			    convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			} 
			
			// Title size in pixels grows with screen width: 16 times the width times SCREEN_SCALE,
			// reapplied on each bind.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f * (ScreenUtils.width() * Constants.SCREEN_SCALE));
			
			holder.title.setText(getItem(position).tag);
			holder.title2.setText(getItem(position).tag2);
			holder.icon.setImageResource(getItem(position).iconRes);
					   			
			return convertView;
		}
		
		
		
	}

	/**
	 * Requests venues for the model's position only when there is no earlier request or the
	 * position is over 100 m from the last request's coordinates. Example: 80 m away leaves the
	 * list alone; 150 m releases the old request, resets the list and starts a new one. If
	 * distanceBetween throws, loadNewVenues stays true and a request starts.
	 */
	public void loadVenues() {
		
		boolean loadNewVenues = true;
		
		if (mIsFoursquareOn) {
			float[] results = new float[1];
			
			results[0] = 0;
			
			if (mFoursquareService != null) {
				try {
					Location.distanceBetween(mFoursquareService.getLatitude(), mFoursquareService.getLongitude(), mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), results);
					loadNewVenues = results[0] > 100;
				} catch (Exception e) {
					
				}	
			}	
			
			if (loadNewVenues) {
				if (mFoursquareService != null) {
					mFoursquareService.release(); 
				}
				addItems(null, null, null, null);
				// An empty query asks for nearby venues without a search term.
				mFoursquareService = new FoursquareService(getContext(), mLocalizationModel.getLatitude(), mLocalizationModel.getLongitude(), this, "");
				mFoursquareService.execute();
			}
		}
	}
}
