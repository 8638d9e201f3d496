/*
 * Reads the last known location of the device as {longitude, latitude}, or {0, 0} when there is
 * none or the app may not read it.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.context.SdkContext;

public class LocationUtil {

    public static double[] getLocation() {
        LocationManager manager = (LocationManager) SdkContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new double[]{location.getLongitude(), location.getLatitude()};
                }
            }
        } catch (SecurityException e) {
            Logger.e("no location permission", e);
        }
        return new double[]{0, 0};
    }
}
