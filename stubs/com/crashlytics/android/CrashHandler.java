// Stand-in for Crashlytics' crash handler that CrashReportTask calls: keeps the crashes it records in memory.
package com.crashlytics.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CrashHandler
{
	private final List<String> mCrashes = new ArrayList<String>();

	static void recordCrash(CrashHandler handler, Date date, Thread thread, Throwable throwable)
		throws IOException
	{
		synchronized (handler.mCrashes)
		{
			handler.mCrashes.add(date.getTime() + " " + thread.getName() + " " + throwable);
		}
	}
}
