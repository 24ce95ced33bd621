/*
 * Stand-in for Baidu's location SDK LocationClient (a device; not served by any registry): it
 * reports the position that the host's location service (LocationManager) holds, on the main
 * thread, once started and then every scan span (1000 ms or more; a shorter span reports once),
 * until stopped.
 * While the host has no fix it reports nothing. The position is passed on as the host gives it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Ends the reports that start() began. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location fix = lastFix();
                if (fix != null) {
                    for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                        l.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
                    }
                }
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        });
    }

    /** The newest fix of the host's providers, or null. */
    private Location lastFix() {
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // no permission: no fix
        }
        return best;
    }
}
