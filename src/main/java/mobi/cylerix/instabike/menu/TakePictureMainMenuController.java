/*
 * Builds the photo menu: btnTakePhoto fires onMainMenuTakePhoto and then onMainMenuTakePhotoClick
 * on the same tap, btnCameraSettings reports to onMainMenuCameraSettings and btnGallery to
 * onMainMenuImportPictureFromGallery.
 */
package mobi.cylerix.instabike.menu;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instabike.interfaces.IMainMenuListener;

public class TakePictureMainMenuController extends AbstractMainMenuController
{
	public TakePictureMainMenuController(Context context, ViewGroup container, int layoutRes, IMainMenuListener listener)
	{
		super(context, container, layoutRes, listener);

		setOnClick(R.id.btnTakePhoto, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The screen is readied for the shot first, then the picture is taken where the user is.
				mListener.onMainMenuTakePhoto();
				mListener.onMainMenuTakePhotoClick();
			}
		});
		setOnClick(R.id.btnCameraSettings, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuCameraSettings();
			}
		});
		// The video menu wires btnGallery to a video import instead; each controller gives the
		// same ID its own meaning.
		setOnClick(R.id.btnGallery, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuImportPictureFromGallery();
			}
		});
	}
}
