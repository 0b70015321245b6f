/*
 * Wraps one crash record as a Callable, so the date, thread and throwable reach
 * CrashHandler.recordCrash whenever the task runs. The result is always null; only the recording
 * matters.
 */
package com.crashlytics.android;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

final class CrashReportTask implements Callable
{
    private Date date;
    private Thread thread;
    private Throwable throwable;
    private CrashHandler crashHandler;

    CrashReportTask(CrashHandler crashHandler, Date date, Thread thread, Throwable throwable)
    {
        this.crashHandler = crashHandler;
        this.date = date;
        this.thread = thread;
        this.throwable = throwable;
    }

    public final Object call()
        throws IOException
    {
        CrashHandler.recordCrash(this.crashHandler, this.date, this.thread, this.throwable);
        return null;
    }
}
