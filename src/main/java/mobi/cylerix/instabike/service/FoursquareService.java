/*
 * Searches Foursquare for venues near a coordinate pair as a background task and fills a
 * LocateListFragment with the results. The constructor fixes the "lat,lng" string, the URL-encoded
 * query and today's date used as the API version parameter. doInBackground builds the search URL,
 * fetches JSON through NetworkService and stores the parsed result in ModelFacade. onPostExecute
 * then shows an error toast on failure, or passes the model's names, distances, categories and
 * icons to the fragment. release cancels the task.
 */
package mobi.cylerix.instabike.service;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instabike.drawer.LocateListFragment;
import mobi.cylerix.instabike.interfaces.IReleaseable;
import mobi.cylerix.instabike.model.FoursquareModel;
import mobi.cylerix.instabike.model.ModelFacade;
import mobi.cylerix.instabike.settings.Constants;

import org.json.JSONObject;

public class FoursquareService extends AsyncTask<String, Void, Boolean>
        implements IReleaseable {

    private Context mContext;
    private String mQuery = "";
    private String mCoords;
    /**
     * This default is always replaced in the constructor by the current date.
     */
    private String mCurrentDateandTime = "20130819";
    private double mLatitude;
    private double mLongitude;
    private LocateListFragment mLocate;

    public FoursquareService(Context context, double latitude, double longitude,
                             LocateListFragment locate, String queryText) {
        mContext = context;
        mLatitude = latitude;
        mLongitude = longitude;
        // Double.toString gives, for example, 52.23 and 21.01 as "52.23,21.01" for the ll
        // parameter.
        mCoords = Double.toString(mLatitude) + "," + Double.toString(mLongitude);
        mLocate = locate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // The yyyyMMdd pattern with Locale.US gives ASCII digits such as "20240105" whatever the
        // device locale.
        mCurrentDateandTime = dateFormat.format(new Date());

        try {
            // If encoding fails, mQuery keeps its empty default and the search goes out with an
            // empty query.
            mQuery = URLEncoder.encode(queryText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A task cancelled before it runs skips the network request and reports failure.
        if(isCancelled())
            return false;

        // get stuff from server
        String urlAdress = "https://" + "api.foursquare.com/v2/venues/search" + "?intent=checkin" +
                "&ll=" + mCoords +
                "&client_id=" + "YOUR_FOURSQUARE_CLIENT_ID" +
                "&client_secret=" + "YOUR_FOURSQUARE_CLIENT_SECRET" +
                "&v=" + mCurrentDateandTime +
                "&radius=" + Constants.VENUES_RADIUS +
                "&limit=" + Constants.VENUES_LIMIT +
                "&query=" + mQuery;

        JSONObject jObject = NetworkService.getJSONFromURL(urlAdress, true,
                "api.foursquare.com/v2/venues/search" + "?intent=checkin", true,
                -1);

        // A null response gives false; otherwise the result is whatever the model initialisation
        // reports.
        return (jObject == null) ? false : ModelFacade.initializeFoursquareModel(jObject);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if(isCancelled())
            return;

        if (!done) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_foursquare_failed), Toast.LENGTH_LONG).show();
            return;
        }
        FoursquareModel model = ModelFacade.getFoursquareModel();
        // The fragment's switch is read at delivery time, so venues arriving after it is turned
        // off are dropped.
        if (model.hasResults() && mLocate.mIsFoursquareOn)
            mLocate.addItems(model.getFoursquareName(),
                    model.getFoursquareDistance(),
                    model.getFoursquareCategoriesName(), model.getFoursquareIcons());
    }

    @Override
    public void release() {
        if(!isCancelled()) {
            // Passing true also interrupts the worker thread if the request is already running.
            cancel(true);
        }
    }
}
