/*
 * Each text change restarts a delay on mHandler, so only text left unchanged for
 * Constants.SEARCH_REFRESH_TIME triggers loadVenues. Each load cancels the previous task and
 * fetches the places near the model's position. It fills the places model through ModelFacade in
 * the background, then shows names and vicinities from mGoogleVenuesModel on the main thread.
 * initializeWith must run before a load finishes or a row is clicked, since both read
 * mGoogleVenuesModel. A click sends the place's reference and toggles the sliding menu; release
 * drops the pending search and the running task.
 */
package mobi.cylerix.instabike.drawer;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import mobi.cylerix.instabike.data.google.GoogleURLRequest;
import mobi.cylerix.instabike.events.GoogleVenuesDetailsEvent;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.model.GoogleVenuesModel;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.service.NetworkService;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;

/**
 * Drawer list of the Google places near the fix, narrowed by the typed text. A picked place
 * becomes the destination through GoogleVenuesDetailsEvent.
 */
public class GoogleListFragment extends ListFragment implements IReleaseable {

	private MainFragment mFragment;
	private GoogleVenuesModel mGoogleVenuesModel;

	final Handler mHandler = new Handler();
	AsyncTask<Void, Void, Boolean> mTask;

	EditText mSearch;

	public GoogleListFragment() {
		// Retained across configuration changes, so mFragment, the model and the handler outlive a
		// rotation while the views are rebuilt.
		setRetainInstance(true);
	}

	public void initializeWith(MainFragment fragment, GoogleVenuesModel googleVenuesModel) {
		mFragment = fragment;
		mGoogleVenuesModel = googleVenuesModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_google, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mSearch = (EditText) view.findViewById(R.id.select_place);
		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
				// Clears the pending search, so each keystroke restarts the delay.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						loadVenues(charSequence.toString());
					}
				}, Constants.SEARCH_REFRESH_TIME);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		super.onViewCreated(view, savedInstanceState);

		// First load uses the field's current text, empty on a new view.
		loadVenues(mSearch.getText().toString());
	}

	/**
	 * Replaces the list with the places near the LocalizationModel's position whose name holds
	 * the keyword (all places when it is empty).
	 */
	public void loadVenues(final String keyword) {
		if (mTask != null) {
			mTask.cancel(true);
		}
		LocalizationModel model = ModelFacade.getLocalizationModel();
		// Built on the main thread from the position at call time.
		final String url = GoogleURLRequest.getPlacesRequest(model.getLatitude(), model.getLongitude(), keyword, Settings.getLanguage());
		mTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				JSONObject json = NetworkService.getJSONFromURL(url, false, null, false, -1);
				// Parsing into the model runs here, in the background; false if the request or the
				// parsing fails.
				return json != null && ModelFacade.initializeGoogleVenuesModel(json);
			}

			@Override
			protected void onPostExecute(Boolean done) {
				Context context = getActivity();
				// A cancelled task, or a fragment no longer attached to an activity, changes
				// nothing.
				if (isCancelled() || context == null) {
					return;
				}
				if (!done) {
					// Any failure shows this message and keeps the previous list.
					Toast.makeText(context, context.getString(R.string.error_google_venues_timeout), Toast.LENGTH_LONG).show();
					return;
				}
				// Names and vicinities are parallel arrays; row i shows names[i] over
				// vicinities[i].
				setListAdapter(new PlacesAdapter(context, mGoogleVenuesModel.getGoogleName(), mGoogleVenuesModel.getGoogleVicinity()));
			}
		};
		mTask.execute();
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);

		// position indexes the same model arrays the adapter was given, so the reference belongs
		// to the clicked row.
		BroadcastManager.sendBroadcast(new GoogleVenuesDetailsEvent(mGoogleVenuesModel.getGoogleReference()[position]));

		if (mFragment != null) {
			mFragment.getSlidingFragmentActivity().toggle();
		}
	}

	@Override
	public void release() {
		// Removes pending search runnables so none of them starts a load after release.
		mHandler.removeCallbacksAndMessages(null);
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	/**
	 * Rows of a place's name over its address.
	 */
	static class PlacesAdapter extends ArrayAdapter<String> {
		/**
		 * Indexed in step with the names given to the superclass, so it needs at least as many
		 * entries.
		 */
		private final String[] mAddresses;

		PlacesAdapter(Context context, String[] names, String[] addresses) {
			super(context, R.layout.row_google, R.id.row_title, names);
			mAddresses = addresses;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass reuses convertView and puts the name into row_title.
			View row = super.getView(position, convertView, parent);
			((TextView) row.findViewById(R.id.row_title2)).setText(mAddresses[position]);
			return row;
		}
	}
}
