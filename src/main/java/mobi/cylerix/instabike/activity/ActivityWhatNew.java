/*
 * Shows the page whose URL Settings.getWhatNewPage returns, in a WebView built in code with
 * JavaScript enabled and used as the whole content view.
 */
package mobi.cylerix.instabike.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import mobi.cylerix.instabike.settings.Settings;

public class ActivityWhatNew extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(Settings.getWhatNewPage());
		setContentView(webview);
	}

}
