package mobi.cylerix.instabike.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import mobi.cylerix.instabike.managers.BroadcastManager;
import mobi.cylerix.instabike.utils.LocationUtils;

/**
 * Started by GPSLocationListener when Play services are there. Each start hands the freshest known
 * fix on as Intent("fused.location.received") with the extra "LOCATION".
 */
public class FusedLocationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Location location = LocationUtils.getLastKnownLocation(getApplicationContext());
		if (location != null) {
			Intent received = new Intent("fused.location.received");
			received.putExtra("LOCATION", location);
			BroadcastManager.sendBroadcast(received);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
