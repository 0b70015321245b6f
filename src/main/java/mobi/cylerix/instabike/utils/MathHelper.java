/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula, on a sphere of radius 6371000 m, rounding up to a whole metre.
 */
package mobi.cylerix.instabike.utils;

public class MathHelper {

	public static int calculateDistanceTo(double startLatitude,
			double startLongitude, double endLatitude, double endLongitude) {
		final double R = 6371000;
		double dLatitude = (endLatitude - startLatitude)
				* (Math.PI / 180);
		double dLongitude = (endLongitude - startLongitude)
				* (Math.PI / 180);
		double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2)
				+ Math.sin(dLongitude / 2)
				* Math.sin(dLongitude / 2)
				* Math.cos(startLatitude * (Math.PI / 180))
				* Math.cos(endLatitude * (Math.PI / 180));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c;
		// For example, (0, 0) to (0, 1) gives d ≈ 111194.9, which is returned as 111195.
		return (int) Math.ceil(d);
	}
}
