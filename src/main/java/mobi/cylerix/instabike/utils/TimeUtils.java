/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package mobi.cylerix.instabike.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String fromMStoMMSS(final long pTime) {
		// Seconds are the total seconds minus the whole minutes; minutes do not wrap at an hour,
		// so 3725000 ms gives "62:05".
		return String.format("%02d:%02d",
							 TimeUnit.MILLISECONDS.toMinutes(pTime),
							 TimeUnit.MILLISECONDS.toSeconds(pTime) 
				           - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(pTime)));
	}
	
}
