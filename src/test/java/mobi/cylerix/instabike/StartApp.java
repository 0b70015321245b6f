package mobi.cylerix.instabike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.cylerix.instabike.activity.SplashScreen;

/**
 * The app's start under Robolectric, its host here (README: start command). Not a test of a job:
 * it launches the real SplashScreen, lets its main looper run past the 400 ms hand-over, builds
 * the activity that the splash started and saves a PNG of that activity's window. As the host it
 * also starts the web-service stand-in, gives the device two cameras and its LocationManager a
 * GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		webservices.WebServicesServer.start(0);
		AppFixture.device();

		Activity shown = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AppFixture.idle(500);

		Intent next = shadowOf(shown).getNextStartedActivity();
		if (next != null)
		{
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			AppFixture.idle(1000);

			AppFixture.fix(LocationManager.GPS_PROVIDER, Double.parseDouble(System.getProperty("start.lat", "50.0614")),
					Double.parseDouble(System.getProperty("start.lng", "19.9372")));
			for (int i = 0; i < 20; i++)
			{
				AppFixture.idle(250);
				Thread.sleep(100);
			}
		}

		View root = shown.getWindow().getDecorView().getRootView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));

		File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + shown.getClass().getSimpleName() + "; screen saved to " + png);
	}
}
