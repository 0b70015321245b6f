package mobi.cylerix.instabike.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.activity.ActivityWhatNew;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.other.RateMe;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;

import webservices.WebServicesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromptsTest
{
	@After
	public void stopServer()
	{
		WebServicesServer.stop();
	}

	/**
	 * With the counter seeded two runs short, the first start shows no rate dialog and the second
	 * shows exactly one. Its positive button opens a store link holding the app's package and sets
	 * the rate-me flag.
	 */
	@Test
	public void theRatePromptAppearsAfterTheSetNumberOfRunsAndRatingEndsIt() throws Exception
	{
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// commit writes synchronously, so the counter is stored before the activity reads it at
		// start.
		stored.edit().putInt(Constants.SHARED_PREFERENCES_COUNTER_RUNNING_APP, RateMe.RUNS_BEFORE_RATE - 2).commit();
		ShareHost.mainScreen();
		assertTrue(ratePrompts().isEmpty());

		// The first activity is taken through to destroy before the second start.
		ShareHost.sController.pause().stop().destroy();
		MainFragment fragment = ShareHost.mainScreen();
		java.util.List<AlertDialog> prompts = ratePrompts();
		assertEquals(1, prompts.size());
		prompts.get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppFixture.idle();
		Intent store = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertTrue(store.getDataString(), store.getDataString().contains(fragment.getActivity().getPackageName()));
		assertTrue(stored.getBoolean(Constants.SHARED_PREFERENCES_RATE_ME, false));
	}

	@Test
	public void aChangedWhatsNewPageMarksTheMenuButtonWhichOpensIt() throws Exception
	{
		WebServicesServer.start(0);
		Settings.setWhatsNewHeader("Last-modified: Mon, 01 Jun 2026 10:00:00 GMT");
		MainFragment fragment = ShareHost.mainScreen();
		View menu = fragment.getActivity().findViewById(R.id.btnMenu);
		// The check runs in the background, so the test polls for the tag for at most 100 rounds
		// of 50 ms.
		for (int i = 0; i < 100 && menu.getTag() == null; i++)
		{
			AppFixture.idle();
			Thread.sleep(50);
		}
		assertEquals(R.drawable.button_menu_news, menu.getTag());

		menu.performClick();
		Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(ActivityWhatNew.class.getName(), opened.getComponent().getClassName());
		assertEquals(ShareHost.SEEN_PAGE, Settings.getWhatsNewHeader());
		assertEquals(R.drawable.button_menu, menu.getTag());

		// Started from the intent the menu button fired, the page must load
		// Settings.getWhatNewPage() into its WebView.
		ActivityWhatNew page = Robolectric.buildActivity(ActivityWhatNew.class, opened).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Settings.getWhatNewPage(), shadowOf(web).getLastLoadedUrl());

		// The page seen stays unmarked on the next start.
		fragment.detectWhatsNewPush(Settings.getWhatNewPage());
		// The check of the seen page is given a second to finish before the tag is checked again.
		Thread.sleep(1000);
		AppFixture.idle();
		assertEquals(R.drawable.button_menu, menu.getTag());
	}

	/**
	 * Only dialogs that are AlertDialogs, still showing and titled rate_title count; dismissed
	 * ones and other dialogs are left out.
	 */
	private static java.util.List<AlertDialog> ratePrompts()
	{
		String title = RuntimeEnvironment.getApplication().getString(R.string.rate_title);
		java.util.List<AlertDialog> prompts = new java.util.ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
			{
				prompts.add((AlertDialog) dialog);
			}
		}
		return prompts;
	}
}
