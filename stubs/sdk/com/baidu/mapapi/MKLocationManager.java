// Stand-in for the old Baidu map SDK class MKLocationManager, written for this project.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands on fixes from Android's own LocationManager (GPS and network providers) to Baidu
 * LocationListeners, on the main looper.
 */
public class MKLocationManager {

	/** Shortest time between updates asked of each provider, in milliseconds. */
	private static final long MIN_TIME = 1000;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Registers the listener with every provider the device has and hands on the newest last
	 * known location, if there is one, as its first update MIN_TIME later (if the listener is
	 * still registered then). Like the SDK's own fixes it never comes from inside this call, so a
	 * caller's onResume (YeYDetailActivity shows a popup on the map) acts on it only once its
	 * window is up. Registering a listener again replaces the earlier registration.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		removeUpdates(listener);
		android.location.LocationListener forwarder = new android.location.LocationListener() {

			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			// Abstract before API 30, so implemented for older devices.
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		forwarders.put(listener, forwarder);

		Location last = null;
		for (String provider : PROVIDERS) {
			if (!locationManager.getAllProviders().contains(provider)) {
				continue;
			}
			locationManager.requestLocationUpdates(provider, MIN_TIME, 0,
					forwarder, Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location fix = last;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				public void run() {
					if (forwarders.get(listener) == forwarder) {
						listener.onLocationChanged(fix);
					}
				}
			}, MIN_TIME);
		}
	}

	/**
	 * Unregisters the listener; does nothing if it is not registered.
	 */
	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	/**
	 * Unregisters every listener; used by BMapManager.destroy.
	 */
	void removeAllUpdates() {
		for (android.location.LocationListener forwarder : forwarders.values()) {
			locationManager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}
}
