/*
 * Builds the video-recording menu on the shared base: besides the buttons the base wires,
 * btnRecord reports to onMainMenuVideoRecord and btnGallery to onMainMenuImportVideoFromGallery.
 * setRecordTime writes a given time string into the layout's textRecordTime label.
 */
package mobi.cylerix.instabike.menu;

import air.byss.mobi.instabike.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.cylerix.instabike.interfaces.IMainMenuListener;

public class RecordVideoMainMenuController extends AbstractMainMenuController
{
	public RecordVideoMainMenuController(Context context, ViewGroup container, int layoutRes, IMainMenuListener listener)
	{
		super(context, container, layoutRes, listener);

		setOnClick(R.id.btnRecord, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuVideoRecord();
			}
		});
		setOnClick(R.id.btnGallery, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onMainMenuImportVideoFromGallery();
			}
		});
	}

	public void setRecordTime(String time)
	{
		TextView text = (TextView) mView.findViewById(R.id.textRecordTime);
		// Skipped when the layout has no such label, as setOnClick does for buttons.
		if (text != null)
		{
			text.setText(time);
		}
	}
}
