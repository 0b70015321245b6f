/*
 * Returns the most recent last-known fix among the enabled location providers. It returns null
 * when the context is null, when no provider is enabled or when no provider has a fix.
 */
package mobi.cylerix.instabike.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public final class LocationUtils {

	public static Location getLastKnownLocation(Context context) {
		Location result = null;
		if (context != null) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			int size = providers.size();
			if (size > 0) {
				long cur = System.currentTimeMillis();
				long diff = 0;
				String provider = null;
				for (int i = 0; i < size; i++) {
					Location tmpLocation = locationManager.getLastKnownLocation(providers.get(i));
					if (tmpLocation != null) {
						if (provider == null) {
							provider = providers.get(i);
							diff = cur - tmpLocation.getTime(); 
							result = tmpLocation;
						} else {
							// The strict comparison keeps the earlier provider on ties. For
							// example, fixes that are 5 minutes and 30 seconds old pick the
							// 30-second one.
							if ((cur - tmpLocation.getTime()) < diff) {
								provider = providers.get(i);
								diff = cur - tmpLocation.getTime();
								result = tmpLocation;
							}
						}
					}
				}
				// Re-reads the chosen provider's last fix instead of returning the one stored
				// during the loop.
				if (provider != null)
					result = locationManager.getLastKnownLocation(provider);
			} else
				result = null;
		}
		return result;
	}
}
