package mobi.cylerix.instabike.fragments;

import android.app.Activity;

import mobi.cylerix.instabike.settings.Settings;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs the network request off the UI thread.
 */
class MainFragment$22 implements Runnable {

    final MainFragment mainFragment;
    final String url;

    MainFragment$22(MainFragment mainfragment, String url) {
        this.mainFragment = mainfragment;
        this.url = url;
    }

    public void run()
    {
        try {
            Header header;
            HttpClient httpclient = new DefaultHttpClient();
            // One GET request, used only for its Last-Modified header.
            HttpResponse response = httpclient.execute(new HttpGet(url));
            header = response.getFirstHeader("Last-Modified");
            mainFragment.mLastModifiedString = header.toString();
            String s = Settings.getWhatsNewHeader();
            // When the header differs from the one saved in Settings, the menu icon is switched on
            // the UI thread.
            if (header != null
                    && (!header.toString().equals(s) || s.equals(""))) {
                Activity activity = mainFragment.getActivity();
                // Skipped when the fragment is detached.
                if (activity != null) {
                    activity.runOnUiThread(new MainFragment$22$1(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
