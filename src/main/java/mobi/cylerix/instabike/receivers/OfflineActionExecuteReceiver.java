/*
 * Runs the queued offline actions when this receiver gets a broadcast, and schedules an hourly
 * repeating alarm aimed back at this receiver at most once. onReceive hands off to
 * OfflineActionManager only when the pro version, network access and offline mode all hold.
 * setAlarm asks wasAlarmSet first and calls setWasAlarmSet after scheduling, so the done flag and
 * ALARM_VERSION land together in a private preferences file named after this class.
 */
package mobi.cylerix.instabike.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import mobi.cylerix.instabike.managers.OfflineActionManager;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.utils.NetworkUtils;
import mobi.cylerix.instabike.utils.NotificationUtils;

public class OfflineActionExecuteReceiver extends BroadcastReceiver {
    private static final String STORAGE_NAME = OfflineActionExecuteReceiver.class.getName();
    private static final String KEY_WAS_ALARM_SET = "KEY_WAS_ALARM_SET";
    private static final String KEY_ALARM_VERSION = "KEY_ALARM_VERSION";

    private static final int ALARM_VERSION = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // check version
        // check internet connection
        // if connection, start execution
        if(Settings.isVersionPro() && NetworkUtils.isOnline(context) && Settings.isOfflineModeEnabled()) {
            OfflineActionManager.execute(context);
        }
    }

    /**
     * Once set, an hourly alarm brings the queue here even when no network change is heard.
     */
    public static void setAlarm(Context context) {
        if(!wasAlarmSet(context)) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake a sleeping device, and the first firing comes one interval after
            // now rather than at once.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, NotificationUtils.createPendingIntentForBroadcast(context,
                    new Intent(context, OfflineActionExecuteReceiver.class)));
            // The flag is written only after the alarm is handed to AlarmManager, so later calls
            // skip scheduling.
            setWasAlarmSet(context);
        }
    }

    public static boolean wasAlarmSet(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // The version defaults to 1, so a file with no stored version still falls through to the
        // boolean, which itself defaults to false; only a stored version of 0 or less forces
        // false.
        if(sharedPreferences.getInt(KEY_ALARM_VERSION, 1) > 0)
            return sharedPreferences.getBoolean(KEY_WAS_ALARM_SET, false);
        else
            return false;
    }

    public static void setWasAlarmSet(Context context) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context);
        sharedPreferencesEditor.putBoolean(KEY_WAS_ALARM_SET, true);
        sharedPreferencesEditor.putInt(KEY_ALARM_VERSION, ALARM_VERSION);
        // commit writes synchronously, so the flag is on disk before setAlarm returns.
        sharedPreferencesEditor.commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }
}
