/*
 * Schedules a repeating alarm that starts CytarenService with the SYNC action, but only when the
 * stored background update interval is positive. The superclass onReceive runs first and fills in
 * syncSettings, which this method then reads.
 */
package com.cytaren.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.support.PreferenceStore;

import com.cytaren.android.service.CytarenService;

public class BootReceiver extends HiltBroadcastReceiver {

    protected PreferenceStore syncSettings;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must stay first: it runs injection, and syncSettings is null until then.
        super.onReceive(context, intent);

        long interval = syncSettings.getBackgroundUpdatesInterval();
        // Zero or a negative interval disables background sync, so no alarm is set.
        if (interval > 0) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent startServiceIntent = new Intent(context, CytarenService.class)
                            .putExtra("root_task_time", System.currentTimeMillis())
                            .putExtra("folder_id", 0L)
                            .putExtra("force_request_id", System.currentTimeMillis());

            startServiceIntent.setAction("com.cytaren.android.action.SYNC");

            PendingIntent pendingService = PendingIntent.getService(context,
                    0,
                    startServiceIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            if (alarmManager != null) {
                // Drops any alarm already tied to this PendingIntent, so a repeated broadcast does
                // not stack schedules.
                alarmManager.cancel(pendingService);
                // First run about 30 seconds (30000 ms) from now, then roughly every interval ms;
                // ELAPSED_REALTIME does not wake a sleeping device.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + 30000L,
                        interval,
                        pendingService);
            }
        }
    }
}
