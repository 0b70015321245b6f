/*
 * Starts the whole app through StartApp with the system property "start.png" set to a temp file,
 * then decodes that PNG and checks the main screen's drawing. The square below the action bar must
 * mostly differ from the bar's colour and hold more than 20 distinct colours, and the area below
 * the square must hold more than 100 pixels of the take-photo button's colour. After each test the
 * property is cleared and the web-services server is stopped.
 */
package mobi.cylerix.instabike.camera;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.cylerix.instabike.StartApp;
import mobi.cylerix.instabike.utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommandTest
{
	@After
	public void tearDown()
	{
		// The property is JVM-wide, so it is cleared here to keep later tests from picking it up.
		System.clearProperty("start.png");
		webservices.WebServicesServer.stop();
	}

	@Test
	public void theStartCommandDrawsTheMainScreenWithASkinOnTheSquare() throws Exception
	{
		File png = File.createTempFile("start-screen", ".png");
		System.setProperty("start.png", png.getAbsolutePath());
		new StartApp().start();

		Bitmap screen = BitmapFactory.decodeFile(png.getAbsolutePath());
		int width = ScreenUtils.width();
		int height = ScreenUtils.height();
		// The square under the action bar, as MainFragment lays it out.
		int top = (int) ((height / 2 - width / 2) * 0.31 * 2.0) + 2;
		// The bar colour is sampled halfway down to the square's top, inside the action bar;
		// square pixels equal to it count as background. With width 480 and height 800, top is
		// (int)(160 * 0.31 * 2.0) + 2 = 101, so the sample is at y 50.
		int bar = screen.getPixel(width / 2, top / 2);
		int skin = 0;
		int all = 0;
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		// Every second pixel in both directions over the width-by-width square, so for an even
		// width 480, all is 240 * 240 = 57600.
		for (int x = 0; x < width; x += 2)
		{
			for (int y = top; y < top + width; y += 2)
			{
				int pixel = screen.getPixel(x, y);
				colours.add(pixel);
				if (pixel != bar)
				{
					skin++;
				}
				all++;
			}
		}
		// A skin is drawn on the square, with its text.
		assertTrue("skin " + skin + " of " + all, skin > all / 2);
		// Guards against a square filled with one flat colour that merely differs from the bar's.
		assertTrue("colours " + colours.size(), colours.size() > 20);

		// The camera menu below: the take-photo button's art.
		int photoButton = 0;
		for (int x = 0; x < width; x++)
		{
			for (int y = top + width; y < screen.getHeight(); y++)
			{
				// Only exact matches count, so softened edges of the art are missed; the threshold
				// of 100 leaves room for that.
				if (screen.getPixel(x, y) == Color.rgb(0xE5, 0x39, 0x35))
				{
					photoButton++;
				}
			}
		}
		assertTrue("take-photo button pixels " + photoButton, photoButton > 100);
	}
}
