package com.pelmenex.device_module.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public class Utils {
    /** The last known location as latitude, longitude and its source (1 GPS, 2 network), or null. */
    public static double[] getLocationInfo(Context context) {
        // Without location permission, getLastKnownLocation throws SecurityException.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        // GPS is tried before the network provider, so the third value is 1 for GPS and 2 for
        // network; the result is null when neither provider has a fix.
        for (int i = 0; i < providers.length; i++) {
            Location location = manager.getLastKnownLocation(providers[i]);
            if (location != null) {
                return new double[]{location.getLatitude(), location.getLongitude(), i + 1};
            }
        }
        return null;
    }

    public static String doubleToString(int digits, double value) {
        // Locale.US keeps a dot as the decimal separator, so doubleToString(2, 3.14159) gives
        // "3.14".
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}
