/*
 * When a broadcast with SoundMeter.KEY_REMOVE_NOTIFICATION as its action arrives, the receiver
 * unregisters itself from the delivering context and pauses playback through the SoundMeter
 * instance. Any other action is only logged.
 */
package com.lorlavan.obvirix.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlavan.obvirix.RecognizerMonitoringService;
import com.lorlavan.obvirix.SoundMeter;
import com.logger.log.AppLogger;

public class NotificationSoundReceiver extends BroadcastReceiver {


    private static final String TAG = NotificationSoundReceiver.class.getSimpleName();
    private Context context;
    private RecognizerMonitoringService recognizerMonitoringService;
    private Intent intentForClapMonitor;

    public NotificationSoundReceiver()  {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d(TAG,"NotificationSoundReceiver");
        this.context = context;
        if(intent.getAction().equals(SoundMeter.KEY_REMOVE_NOTIFICATION)) {
            // This needs this same instance to have been registered dynamically on this context,
            // otherwise Android throws IllegalArgumentException. Unregistering first stops further
            // removal broadcasts from reaching it.
            context.unregisterReceiver(this);
            SoundMeter.getInstance(context).pauseSong();
        }
    }
}
