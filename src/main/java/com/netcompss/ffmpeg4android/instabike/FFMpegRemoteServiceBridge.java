/*
 * Bound Android service that takes an ffmpeg-style command over a Binder stub and runs it on a
 * background thread through Videokit. Stub setters store the command in shared fields: an argument
 * array, a "|"-separated string, or a list of such strings. They also store the working folder,
 * progress and notification values. A start intent whose first category is "Base" starts the
 * worker. The worker polls until runTranscoding has set the running flag and a command is present,
 * then runs it. The worker gives up after about three seconds of polling.
 */
package com.netcompss.ffmpeg4android.instabike;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.netcompss.ffmpeg4android.IFFmpegRemoteServiceBridge;
import com.netcompss.videokit.Videokit;

import java.util.List;
import java.util.regex.Pattern;

public class FFMpegRemoteServiceBridge extends Service
{
	final static String TAG = FFMpegRemoteServiceBridge.class.getSimpleName();
	
	String[] mCommand = null;
	List<String> mCommandList;
	String mWorkingFolder;
	private FFMpegRemoteServiceBridge mRemoteService;
	private Thread mThreadEncode;
	private TaskEncode mTaskEncode;
	/**
	 * Set by runTranscoding and cleared by cancelTranscoding or when the worker finishes. The
	 * worker reads it only while it waits, so clearing it does not stop a command that is already
	 * running.
	 */
	boolean mIsRunning = false;
	int mTranscodingProgress = 0;
	boolean mIsNotificationEnabled = true;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// After onDestroy the stub field is null, so a later bind would get null.
		return mRemoteServiceStub;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mRemoteService = this;
		
		// Stop foreground transcoding notification 
		stopForeground(true);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// release data
		mTaskEncode = null;
		mCommand = null;
		mWorkingFolder = null;
		mCommandList = null;
		mNotificationTitle = null;
		mNotificationText = null;
		mNotificationTextFinished = null;
		mThreadEncode = null;
		mRemoteService = null;
		mRemoteServiceStub = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String extra;
		// Only the first category is read. A null intent or one without categories gives "Ignore",
		// which stops the service. "Info" leaves the service running without starting a worker.
		extra = (intent != null && intent.getCategories() != null) ? intent.getCategories().iterator().next() : "Ignore";
		if (extra.equals("Base") == true)
		{
			mTaskEncode = new TaskEncode();
			mThreadEncode = new Thread(mTaskEncode);
			mThreadEncode.start();
		}
		else if (extra.equals("Info") == false)
		{
			stopForeground(true);
			stopSelf();
		}
		// The service is not restarted if the system kills it.
		return START_NOT_STICKY;
	}
	
	public int getTranscodingProgress()
	{
		return mTranscodingProgress;
	}
	
	class TaskEncode implements Runnable
	{
		int sleepCounter = 0;
		public void run()
		{
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			
			Videokit videkit = new Videokit();
			
			// Each pass without both a running flag and a command sleeps 300 ms. On the 11th pass
			// sleepCounter becomes 11 and the loop breaks, so it waits at most 10 × 300 ms = 3 s.
			while (mIsRunning == false || (mCommand == null && mCommandList == null)) 
			{
				sleepCounter++;
				if (sleepCounter > 10)
				{
					break;
				}
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
				}
			}
			// Only run when the command arrived before the wait timed out
			if (sleepCounter <= 10)
			{
				try
				{
					// If both a single command and a list are set, the single command wins and the
					// list is ignored.
					if (mCommand != null)
					{
						videkit.run(mCommand, mWorkingFolder);
					}
					else if (mCommandList != null) // complex command
					{
						for (int i=0; i<mCommandList.size(); i++)
						{
							String cmd = mCommandList.get(i);
							// Pattern.quote is needed because a bare "|" is regex alternation. For
							// example, "-i|in.mp4|out.mp4" becomes ["-i", "in.mp4", "out.mp4"].
							String[] commandArg = cmd.split(Pattern.quote("|"));
							videkit.run(commandArg, mWorkingFolder);							
						}
					}
					mIsRunning = false;
				}
				catch (Exception e)
				{
					// Any failure in any list entry ends the whole run and clears the running
					// flag, the same as success.
					mIsRunning = false;
				}
			}
			// Called even when the wait timed out and nothing ran.
			videkit.fexit();
		} // end run()
		
	}

	private IFFmpegRemoteServiceBridge.Stub mRemoteServiceStub = new IFFmpegRemoteServiceBridge.Stub()
	{
		@Override
		public void setComplexFFmpegCommandList(List<String> commandList)
				throws RemoteException
		{
			mCommandList = commandList;
		}

		@Override
		public void setComplexFFmpegCommand(String[] command)
				throws RemoteException
		{
			mCommand = command;
		}
		
		@Override
		public void setFFmpegCommand(String commandStr)
				throws RemoteException
		{
			// Same "|" split as each list entry in the worker. A null string throws
			// NullPointerException inside the Binder call.
			mCommand = commandStr.split(Pattern.quote("|"));
		}

		@Override
		public void setWorkingFolder(String path) throws RemoteException
		{
			// Drops the last character, so "/sdcard/work/" becomes "/sdcard/work". An empty string
			// throws StringIndexOutOfBoundsException.
			mWorkingFolder = path.substring(0, path.length() - 1);
		}

		@Override
		public void setTranscodingProgress(int result) throws RemoteException
		{
			mTranscodingProgress = result;
		}
		
		@Override
		public void fexit() throws RemoteException
		{
			// Uses a fresh Videokit instance, not the worker's, and swallows any exception.
			Videokit videkit = new Videokit();
			try
			{
				videkit.fexit();
			}
			catch (Exception e)
			{
			}
		} 
		
		@Override
		public void runTranscoding() throws RemoteException
		{
			// Only sets the flag. A worker started by a "Base" intent must already be polling and
			// see the flag within its 3 s window.
			mIsRunning = true;
		}
		
		@Override
		public void cancelTranscoding() throws RemoteException
		{
			// Clears the flag and stops the service. A worker still polling then keeps waiting
			// until it finds a command or times out.
			mIsRunning = false;
			stopForeground(true);
			stopSelf();
		}
		
		@Override
		public void setIsNotificationEnabled(boolean isEnable) throws RemoteException
		{
			mIsNotificationEnabled = isEnable;
		}
		
		@Override
		public void setNotification(int notificationId,
									int iconResource,
									String tickerText,
									String title,
									String msgEncoding) throws RemoteException
		{
			// The stored fields take the arguments in this order: tickerText into
			// mNotificationTitle, title into mNotificationText, and msgEncoding into
			// mNotificationTextFinished.
			mNotificationID = notificationId;
			mNotificationIcon = iconResource;
			mNotificationTitle = tickerText;
			mNotificationText = title;
			mNotificationTextFinished = msgEncoding;
		}
	};
	
	int mNotificationID;
	int mNotificationIcon;
	String mNotificationTitle;
	String mNotificationText;
	String mNotificationTextFinished;
	
}
