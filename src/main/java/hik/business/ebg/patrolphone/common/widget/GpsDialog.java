/*
 * Checks whether GPS or network location is on, and forwards provider changes from a broadcast
 * receiver to one static callback.
 */
package hik.business.ebg.patrolphone.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class GpsDialog {

    /**
     * One shared listener for the whole class; notifyGpsChange does nothing while it is null.
     */
    private static GpsChangeCallBack gpsChangeCallBack;

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts as enabled, so GPS off with network on returns true.
        return gps || network;
    }

    public static void notifyGpsChange(boolean show){
        if(null != gpsChangeCallBack ){
            gpsChangeCallBack.onChange(show);
        }
    }

    private static BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other broadcast actions are ignored; on a provider change the combined state is
            // re-read from LocationManager rather than taken from the intent.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                boolean enabled = isLocationEnabled(context);
                notifyGpsChange(enabled);
            }
        }
    };

    public interface GpsChangeCallBack{
        void onChange(boolean enabled);
    }
}
