/*
 * Polls the static CameraPreview.IS_PICTURE_SAVE_COMPLETE flag every 100 ms on a pool thread and
 * reports the result to an optional listener. Each of the pre, background and post phases calls
 * two listener methods in a fixed order. An interruption during the sleep ends the wait with
 * false, and the listener hears of it through onException, not onComplete. The listener has to be
 * set before the task runs, and release clears it before cancelling.
 */
package mobi.cylerix.instabike.tasks;

import android.os.AsyncTask;

import mobi.cylerix.instabike.camera.CameraPreview;

/**
 * Waits in the background until CameraPreview has written the taken picture.
 */
public class DetectPictureSavedTask extends AsyncTask<Void, Void, Boolean>
{
	private static final long POLL_INTERVAL = 100;

	public interface OnTaskListenerListener
	{
		void onTaskPreExecute();

		void onTaskPostExecute(boolean result);

		boolean onTaskExecuteInBackground();

		void onStart();

		void onBackground();

		void onComplete(Boolean result);

		void onException(Exception exception);
	}

	private OnTaskListenerListener mListener;
	private Exception mException;

	public void setOnTaskListenerListener(OnTaskListenerListener listener)
	{
		mListener = listener;
	}

	public void runInParallel()
	{
		// The thread pool keeps this wait from holding up tasks on the serial executor.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void release()
	{
		mListener = null;
		// cancel(true) interrupts the sleeping thread, which ends the loop through
		// InterruptedException.
		cancel(true);
	}

	@Override
	protected void onPreExecute()
	{
		if (mListener != null)
		{
			mListener.onStart();
			mListener.onTaskPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Read once into a local, because release may clear the field from another thread during
		// the loop.
		OnTaskListenerListener listener = mListener;
		if (listener != null)
		{
			listener.onBackground();
			listener.onTaskExecuteInBackground();
		}
		try
		{
			// There is no timeout: the loop ends only when the flag becomes true or the thread is
			// interrupted.
			while (!CameraPreview.IS_PICTURE_SAVE_COMPLETE)
			{
				Thread.sleep(POLL_INTERVAL);
			}
		}
		catch (InterruptedException e)
		{
			mException = e;
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if (mListener == null)
		{
			return;
		}
		if (mException != null)
		{
			mListener.onException(mException);
			return;
		}
		mListener.onComplete(result);
		mListener.onTaskPostExecute(result);
	}
}
