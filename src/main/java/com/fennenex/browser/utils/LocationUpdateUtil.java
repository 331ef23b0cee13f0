package com.fennenex.browser.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the device's latest location from the enabled providers and tells the registered observers
 * of each new fix.
 */
public class LocationUpdateUtil implements LocationListener {

    public interface RequestLocationListener {
        void locationReceived(Location location);
    }

    private static final long MIN_UPDATE_TIME_MS = 60 * 1000;
    private static final float MIN_UPDATE_DISTANCE_M = 100;

    private static LocationUpdateUtil instance;

    private final LocationManager locationManager;
    private final List<RequestLocationListener> observers = new CopyOnWriteArrayList<>();
    private Location lastLocation;
    private boolean updating;

    private LocationUpdateUtil(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUpdateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUpdateUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void registerObserver(RequestLocationListener observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void startUpdates() {
        startUpdates(null);
    }

    /**
     * Requests updates, on the main looper, from every enabled provider the granted permissions
     * allow; then runs onStarted. A second call while updating only runs onStarted.
     */
    public void startUpdates(Runnable onStarted) {
        if (!updating) {
            for (String provider : locationManager.getProviders(true)) {
                try {
                    locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS,
                            MIN_UPDATE_DISTANCE_M, this, Looper.getMainLooper());
                    updating = true;
                } catch (SecurityException e) {
                    // this provider needs a permission that is not granted
                }
            }
        }
        if (onStarted != null) {
            onStarted.run();
        }
    }

    /**
     * The QA override (EASTER_EGG_LAT/LON, set through the config QR command; 0,0 means none),
     * else the latest fix, else the newest last-known location of the enabled providers. Null
     * when there is none or no location permission.
     */
    public Location getLocation() {
        float lat = SettingsManager.getInstance().readFloat(SettingDefinition.EASTER_EGG_LAT);
        float lon = SettingsManager.getInstance().readFloat(SettingDefinition.EASTER_EGG_LON);
        if (lat != 0f || lon != 0f) {
            Location override = new Location("override");
            override.setLatitude(lat);
            override.setLongitude(lon);
            return override;
        }
        if (lastLocation == null) {
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                        lastLocation = known;
                    }
                } catch (SecurityException e) {
                    // this provider needs a permission that is not granted
                }
            }
        }
        return lastLocation;
    }

    /**
     * Stops the updates and forgets the observers (the activity that registered is going away).
     */
    public void onDestroy() {
        locationManager.removeUpdates(this);
        updating = false;
        observers.clear();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        for (RequestLocationListener observer : observers) {
            observer.locationReceived(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
