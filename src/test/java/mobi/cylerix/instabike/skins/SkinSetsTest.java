/*
 * Robolectric tests of the four skin sets that SkinSets builds over a place model filled by
 * SkinsFixture. The first test draws each skin on its own in a square layout as wide as the screen
 * and checks the texts it shows. The second checks that SkinSets.getSkin, given a set and an
 * index, rebuilds the same skin as the set's own init method.
 */
package mobi.cylerix.instabike.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.model.FacebookFriendsContainer;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.skin.SkinSets;
import mobi.cylerix.instabike.skin.SkinsBase;
import mobi.cylerix.instabike.skin.SkinsUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class SkinSetsTest
{
	private Activity mActivity;
	private LocalizationModel mModel;
	private int mWidth;

	/**
	 * The resource and screen helpers are set up before ScreenUtils.width() is read. SkinsUtils is
	 * built only for what its constructor sets up; the object is not kept.
	 */
	@Before
	public void setUp()
	{
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ResourcesUtils.initializeWithResources(mActivity.getResources());
		ScreenUtils.initializeWithActivity(mActivity);
		new SkinsUtils(mActivity);
		mWidth = ScreenUtils.width();
		mModel = SkinsFixture.fill(new LocalizationModel());
	}

	/**
	 * The skin area is square, mWidth by mWidth. The first argument is null and the friends
	 * container is empty.
	 */
	private SkinSets newSkinSets(RelativeLayout foreground)
	{
		return new SkinSets(null, foreground, mModel, mWidth, mWidth, new FacebookFriendsContainer());
	}

	private SkinsBase[] initSet(SkinSets sets, int set)
	{
		switch (set)
		{
			case 0:
				return sets.initCitySet();
			case 1:
				return sets.initILoveBikeSet();
			case 2:
				return sets.initMountainSet();
			default:
				return sets.initTouristicSet();
		}
	}

	/**
	 * The map gives, for each skin class's simple name, the texts it must show, compared without
	 * case. I_Love_Bike_1 expects none, so only its width is checked.
	 */
	@Test
	public void everySkinOfEverySetDrawsThePlaceOfTheModel()
	{
		String city = AppFixture.CITY;
		String destination = SkinsFixture.DESTINATION;
		String km = String.valueOf(SkinsFixture.km(mModel));
		Map<String, String[]> shown = new HashMap<>();
		shown.put("City_1", new String[]{city});
		shown.put("City_2", new String[]{city, "altitude219m"});
		shown.put("City_3", new String[]{city});
		shown.put("I_Love_Bike_1", new String[]{});
		shown.put("I_Love_Bike_2", new String[]{"i love my bike"});
		shown.put("I_Love_Bike_3", new String[]{city, "poland"});
		shown.put("I_Love_Bike_4", new String[]{city});
		shown.put("Mountain_1", new String[]{city});
		shown.put("Mountain_2", new String[]{city, "poland"});
		shown.put("Mountain_3", new String[]{city, "altitude219m"});
		shown.put("Mountain_4", new String[]{city, "219m"});
		shown.put("Touristic_1", new String[]{city, destination, km + "km"});
		shown.put("Touristic_2", new String[]{city});
		shown.put("Touristic_3", new String[]{city, destination});
		shown.put("Touristic_4", new String[]{city, destination});
		shown.put("Touristic_5", new String[]{km});
		shown.put("Touristic_6", new String[]{km});

		int count = 0;
		for (int set = 0; set < 4; set++)
		{
			RelativeLayout foreground = new RelativeLayout(mActivity);
			mActivity.setContentView(foreground, new ViewGroup.LayoutParams(mWidth, mWidth));
			SkinsBase[] skins = initSet(newSkinSets(foreground), set);
			// Each skin of a set adds one child to the layout.
			assertEquals(skins.length, foreground.getChildCount());

			for (int i = 0; i < skins.length; i++)
			{
				// each skin goes under the ones before it
				View skinView = foreground.getChildAt(skins.length - 1 - i);
				// The skin added last is child 0, so skins[i] is child length − 1 − i. With 3
				// skins, skins[0] is child 2. Every other child is hidden, so the pass measures
				// and draws this skin alone.
				for (int j = 0; j < foreground.getChildCount(); j++)
				{
					foreground.getChildAt(j).setVisibility(skinView == foreground.getChildAt(j) ? View.VISIBLE : View.GONE);
				}
				// Measured at exactly mWidth in both directions, the same square the skins were
				// built for.
				foreground.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY));
				foreground.layout(0, 0, mWidth, mWidth);
				foreground.draw(new Canvas(Bitmap.createBitmap(mWidth, mWidth, Bitmap.Config.ARGB_8888)));

				String name = skins[i].getClass().getSimpleName();
				assertEquals(name, mWidth, skinView.getMeasuredWidth());
				String texts = AppFixture.texts(skinView).toLowerCase(Locale.ROOT);
				for (String text : shown.get(name))
				{
					assertTrue(name + " shows " + text + " in " + texts, texts.contains(text.toLowerCase(Locale.ROOT)));
				}
				count++;
			}
		}
		// The sets hold 3 + 4 + 4 + 6 = 17 skins, one for each map entry. A skin that is added or
		// dropped changes the count and fails here. A skin name missing from the map fails
		// earlier, when its lookup returns null.
		assertEquals(shown.size(), count);
	}

	@Test
	public void skinIdsOfTheResourcesRebuildTheSameSkins()
	{
		for (int set = 0; set < 4; set++)
		{
			RelativeLayout foreground = new RelativeLayout(mActivity);
			SkinsBase[] skins = initSet(newSkinSets(foreground), set);
			for (int i = 0; i < skins.length; i++)
			{
				// Rebuilt from set and index alone, the skin must match in class, name and offline
				// availability.
				SkinsBase skin = SkinSets.getSkin(set, i, foreground, mWidth, mWidth, mModel);
				assertEquals(skins[i].getClass(), skin.getClass());
				assertEquals(skins[i].getSkinName(), skin.getSkinName());
				assertEquals(skins[i].isAvailableInOfflineMode(), skin.isAvailableInOfflineMode());
			}
		}
	}
}
