package com.crashlytics.android;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs one crash recording through the handler. call always returns null, and an IOException from
 * recording passes to whoever runs the task.
 */
final class CrashReportTask implements Callable
{
    private Date date;
    private Thread thread;
    private Throwable throwable;
    private CrashHandler crashHandler;

    CrashReportTask(CrashHandler paramCrashHandler, Date paramDate, Thread paramThread, Throwable paramThrowable)
    {
        this.crashHandler = paramCrashHandler;
        this.date = paramDate;
        this.thread = paramThread;
        this.throwable = paramThrowable;
    }

    public final Object call()
        throws IOException
    {
        CrashHandler.recordCrash(this.crashHandler, this.date, this.thread, this.throwable);
        return null;
    }
}
