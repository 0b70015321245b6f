package mobi.cylerix.instabike.interfaces;

import android.graphics.Bitmap;

public interface IOverlay
{
	// Reports the bounds of the shown image so the bars around it can be coloured.
	void overlay(int heightScreen, int alpha, int top, int right, int bottom, int left, int color, int theColorAbove);

	// Draws the current skin into a bitmap of the given size.
	Bitmap createOverlay(int width, int height);
}
