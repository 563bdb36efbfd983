/*
 * Re-applies the saved mode each time the service is started. It reads the int "active" from the
 * "prefs" preferences, using 4 when it is absent. Modes 2 and 6 call GovernorApply.speed, modes 3
 * and 7 call GovernorApply.battery, and mode 8 calls GovernorApply.stability, each followed by
 * Freezer.freeze. Any other value, including the default 4, does nothing.
 */
package com.pridator.qcprocessorbooster;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class BootService extends Service {
    private static final String TAG = "MyService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
        int active = sp.getInt("active", 4);

        switch (active) {
            case 2:
                GovernorApply.speed(this);
                Freezer.freeze(this);
                break;
            case 6:
                GovernorApply.speed(this);
                Freezer.freeze(this);
                break;
            case 3:
                GovernorApply.battery(this);
                Freezer.freeze(this);
                break;
            case 7:
                GovernorApply.battery(this);
                Freezer.freeze(this);
                break;
            case 8:
                GovernorApply.stability(this);
                Freezer.freeze(this);
                break;
        }

        // START_NOT_STICKY means the system does not restart the service on its own after killing
        // it, so the mode is applied once per explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
    }
}
