/*
 * Builds the picture-sharing menu: two shortcut buttons share one listener that passes the tapped
 * view to onMainMenuSharePhoto, and btnTakePhoto reports a single tap on the shared picture rather
 * than taking a photo.
 */
package mobi.cylerix.instabike.menu;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instabike.interfaces.IMainMenuListener;

public class SharePictureMainMenuController extends AbstractMainMenuController
{
	public SharePictureMainMenuController(Context context, ViewGroup container, int layoutRes, IMainMenuListener listener)
	{
		super(context, container, layoutRes, listener);

		// The shortcut buttons carry their Constants.shareAction as tag.
		View.OnClickListener share = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuSharePhoto(v);
			}
		};
		// One listener serves both buttons; the tag on the passed view tells them apart.
		setOnClick(R.id.btnMostlyShare, share);
		setOnClick(R.id.btnLastShare, share);
		setOnClick(R.id.btnTakePhoto, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuSingleTapUpOnSharePicture();
			}
		});
	}
}
