/*
 * Checks how a skin choice carried by SplashScreen's start intent reaches the main screen. The
 * splash stores a SetSkinIntent in CustomAction. MainActivity's resume takes it and clears the
 * slot, and initSkin applies it. A later resume must not apply it again.
 */
package mobi.cylerix.instabike.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.cylerix.instabike.activity.MainActivity;
import mobi.cylerix.instabike.activity.SplashScreen;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.intents.SetSkinIntent;
import mobi.cylerix.instabike.utils.CustomAction;

@RunWith(RobolectricTestRunner.class)
public class SplashSkinIntentTest
{
	@Test
	public void splashHandsTheSkinToMainActivityOnce()
	{
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
		start.putExtra("method", "skinSet");
		start.putExtra("skinSet", 2);
		start.putExtra("skin", 1);
		start.putExtra("message", "Tour de Pologne");
		// Only create is needed for the splash to read its extras.
		Robolectric.buildActivity(SplashScreen.class, start).create();

		assertTrue(CustomAction.getCustomAction() instanceof SetSkinIntent);
		SetSkinIntent skinIntent = (SetSkinIntent) CustomAction.getCustomAction();
		assertEquals(2, skinIntent.getSkinSet());
		assertEquals(1, skinIntent.getSkin());
		assertEquals("Tour de Pologne", skinIntent.getMessage());

		// A cold start: onResume consumes the action before the first geocode builds the skins.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The slot is empty once MainActivity has taken the action.
		assertNull(CustomAction.getCustomAction());

		MainFragment fragment = (MainFragment) main.get().getSupportFragmentManager().findFragmentById(air.byss.mobi.instabike.R.id.container);
		// Called directly, since no geocode runs in the test.
		fragment.initSkin();
		assertEquals(2, fragment.mSkinsManager.getSkinSet());
		assertEquals(1, fragment.mSkinsManager.getSkin());

		// Consumed once: coming back to the activity leaves another choice in place.
		fragment.setSkin(0, 0, null);
		// The action is gone, so resuming does not bring back set 2 and skin 1 over the 0/0
		// choice.
		main.pause().resume();
		assertEquals(0, fragment.mSkinsManager.getSkinSet());
		assertEquals(0, fragment.mSkinsManager.getSkin());
	}
}
