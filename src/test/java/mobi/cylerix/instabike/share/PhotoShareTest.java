/*
 * Robolectric tests of sharing a photo from the share screen. Each test starts ShareHost's main
 * screen and sends in a photo whose left half is black and right half white. Each share presses a
 * button, accepts the hashtag dialog and waits for the activity that the share starts. assertBaked
 * then checks that the file shared is the fragment's baked picture, not the original photo, by
 * sampling its pixels.
 */
package mobi.cylerix.instabike.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instabike.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.ShareUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoShareTest
{
	/**
	 * Each row holds a share button, the package it targets and its share action. The first test
	 * installs every package as an ACTION_SEND target for images and text.
	 */
	private static final Object[][] TARGETS = {
		{ R.id.btnShareFacebook, ShareUtils.PACKAGE_FACEBOOK_APP, Constants.shareAction.FACEBOOK },
		{ R.id.btnShareTwitter, ShareUtils.PACKAGE_TWITTER_APP, Constants.shareAction.TWITTER },
		{ R.id.btnShareInstagram, ShareUtils.PACKAGE_INSTAGRAM_APP, Constants.shareAction.INSTAGRAM },
		{ R.id.btnShareMMS, ShareUtils.PACKAGE_MMS_APP, Constants.shareAction.MMS },
		{ R.id.btnShareGooglePlus, ShareUtils.PACKAGE_GOOGLE_PLUS_APP, Constants.shareAction.GOOGLE_PLUS },
		{ R.id.btnShareFlickr, ShareUtils.PACKAGE_FLICKR_APP, Constants.shareAction.FLICKR },
		{ R.id.btnShareMail, ShareUtils.PACKAGE_GOOGLE_GMAIL_APP, Constants.shareAction.MAIL },
		{ R.id.btnShareFoursquare, ShareUtils.PACKAGE_FOURSQUARE_APP, Constants.shareAction.FOURSQUARE },
		{ R.id.btnShareWhatsApp, ShareUtils.PACKAGE_WHATSAPP_APP, Constants.shareAction.WHATSAPP },
		{ R.id.btnShareWeiboSina, ShareUtils.PACKAGE_WEIBO_SINA_APP, Constants.shareAction.WEIBO_SINA },
		{ R.id.btnShareWeiboTc, ShareUtils.PACKAGE_WEIBO_TC_APP, Constants.shareAction.WEIBO_TC },
	};

	/**
	 * Every button must start an intent for its own package with the hashtags in the caption and
	 * the baked picture attached. After one more WhatsApp share, the first shortcut button must
	 * carry the WhatsApp action, and the WhatsApp counter must read 2.
	 */
	@Test
	public void eachInstalledTargetGetsTheBakedPictureWithTheHashtagsAndTheUsedOneComesFirst() throws Exception
	{
		for (Object[] target : TARGETS)
		{
			ShareHost.installShareTarget((String) target[1]);
		}
		MainFragment fragment = ShareHost.mainScreen();
		ShareHost.sendPhoto();

		for (Object[] target : TARGETS)
		{
			Intent sent = share(fragment, (Integer) target[0]);
			assertNotNull(target[1] + " not started", sent);
			assertEquals(target[1], sent.getPackage());
			// The MMS and Google+ shares carry their caption in "sms_body"; all the others use
			// EXTRA_TEXT.
			String caption = sent.getStringExtra(target[2] == Constants.shareAction.MMS || target[2] == Constants.shareAction.GOOGLE_PLUS
					? "sms_body" : Intent.EXTRA_TEXT);
			// "#poland" comes from the place geocoded for the fixture's Kraków fix.
			assertTrue(caption, caption.contains(Constants.DEFAULT_HASHTAGS_BASIC) && caption.contains("#poland"));
			assertBaked((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM), fragment);
		}

		// Every target has been used once; the one used twice moves to the first shortcut.
		share(fragment, R.id.btnShareWhatsApp);
		assertEquals(Constants.shareAction.WHATSAPP, fragment.getActivity().findViewById(R.id.btnMostlyShare).getTag());
		assertEquals(2, Settings.getShareCounterWhatsApp().value());
	}

	/**
	 * Only a package answering ACTION_CHOOSER is installed, so every target button must be hidden.
	 * The main share button then sends a chooser that wraps an ACTION_SEND of the baked picture.
	 */
	@Test
	public void withNoTargetAppTheButtonsHideAndTheGenericShareIsUsed() throws Exception
	{
		IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
		AppFixture.install("com.android.intentresolver", chooser);
		MainFragment fragment = ShareHost.mainScreen();
		ShareHost.sendPhoto();

		for (Object[] target : TARGETS)
		{
			assertEquals(View.GONE, fragment.getActivity().findViewById((Integer) target[0]).getVisibility());
		}
		Intent sent = share(fragment, R.id.btnShareMain);
		assertNotNull(sent);
		assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
		Intent inner = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		assertBaked((Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM), fragment);
	}

	/**
	 * The gallery share starts no activity; it ends with a toast. The test waits for that toast,
	 * then reads the GPS position from the kept file's EXIF data and expects the fixture's
	 * latitude and longitude to within 0.001.
	 */
	@Test
	public void theGalleryTargetKeepsTheBakedPictureWithItsPlace() throws Exception
	{
		MainFragment fragment = ShareHost.mainScreen();
		ShareHost.sendPhoto();

		fragment.getActivity().findViewById(R.id.btnShareGallery).performClick();
		ShareHost.acceptHashtags();
		// The loop runs at most 100 rounds of 50 ms, so about 5 s, and stops at the first toast.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++)
		{
			AppFixture.idle();
			Thread.sleep(50);
		}
		assertEquals(fragment.getString(R.string.photo_saved_successfully), ShadowToast.getTextOfLatestToast());
		File kept = fragment.pictureFile2;
		assertTrue(kept.exists());
		float[] place = new float[2];
		assertTrue(new ExifInterface(kept.getAbsolutePath()).getLatLong(place));
		assertEquals(AppFixture.LATITUDE, place[0], 0.001);
		assertEquals(AppFixture.LONGITUDE, place[1], 0.001);
	}

	/**
	 * Returns null when no activity was started within the wait of waitForStartedActivity.
	 */
	private static Intent share(MainFragment fragment, int button) throws Exception
	{
		fragment.getActivity().findViewById(button).performClick();
		ShareHost.acceptHashtags();
		return ShareHost.waitForStartedActivity();
	}

	/**
	 * The shared file is the picture baked for this share: a square with the photo (dark left half,
	 * light right half) under the coloured skin.
	 */
	private static void assertBaked(Uri uri, MainFragment fragment) throws Exception
	{
		assertEquals(fragment.pictureFile2.getAbsolutePath(), uri.getPath());
		// The shared path must also differ from mCurrentPhotoPath, the photo as it was received.
		assertFalse(uri.getPath().equals(fragment.mCurrentPhotoPath));
		Bitmap baked;
		try (FileInputStream in = new FileInputStream(uri.getPath()))
		{
			baked = BitmapFactory.decodeStream(in);
		}
		int size = baked.getWidth();
		assertEquals(size, baked.getHeight());
		long left = 0;
		long right = 0;
		int coloured = 0;
		// Every fourth pixel is sampled in both directions. Samples with x below size / 2 add
		// their r+g+b to left; the rest add to right.
		for (int x = 0; x < size; x += 4)
		{
			for (int y = 0; y < size; y += 4)
			{
				int pixel = baked.getPixel(x, y);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				if (x < size / 2)
				{
					left += r + g + b;
				}
				else
				{
					right += r + g + b;
				}
				// A sample counts as coloured when its channels differ by more than 40. Black,
				// white and greys have a spread near 0.
				if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 40)
				{
					coloured++;
				}
			}
		}
		// Roughly the number of samples in one half: size / 8 sampled columns times size / 4
		// sampled rows. For size 1080 that is 135 × 270 = 36450. The difference of the two average
		// r+g+b sums (range 0 to 765) must exceed 100. The coloured count must exceed 36450 / 50 =
		// 729, about 1% of all samples.
		long samples = (size / 4) * (size / 8);
		assertTrue("no photo in the picture", right / samples - left / samples > 100);
		assertTrue("no skin in the picture", coloured > samples / 50);
	}
}
