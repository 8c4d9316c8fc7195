/*
 * Acts only when the enable-on-silent-mode checkbox preference is set, and then reads the current
 * ringer mode. Silent and vibrate start RecognizerMonitoringService if Utility's static started
 * flag is false. Normal stops the service only when that flag is true and Utility reports the
 * service as auto-paused. The flag is shared state: it is updated before each start or stop call,
 * so repeated ringer broadcasts do not issue duplicate starts.
 */
package com.lorlavan.obvirix.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.lorlavan.obvirix.R;
import com.lorlavan.obvirix.RecognizerMonitoringService;
import com.lorlavan.obvirix.Utility;
import com.logger.log.AppLogger;

public class EnableServiceOnSilentMode extends BroadcastReceiver {


    private static final String TAG = EnableServiceOnSilentMode.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference key is the text of the string resource, so editing that string also
        // changes which stored checkbox state is read.
        String enableOnSilentModeText = context.getResources().getString(R.string.enable_on_silent_mode);
        boolean isEnableOnSilentSelected = Utility.getCheckBoxStateFromPreferences(context, enableOnSilentModeText);
        if(isEnableOnSilentSelected) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    AppLogger.d(TAG,"PHONE IS SILENT");
                    startServiceIfCan(context);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    AppLogger.d(TAG,"PHONE IS VIBRATING");
                    startServiceIfCan(context);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    AppLogger.d(TAG,"PHONE IS NORMAL");
                    stopServiceIfCan(context);
                    break;
                // Any ringer mode other than the three handled ones leaves the service as it is.
                default:
                    AppLogger.d(TAG,"PHONE IS AT DEFAULT STATE");
                    break;
            }
        }
    }

    /**
     * Both checks must pass. A service that is running but not auto-paused keeps running when the
     * phone returns to normal mode.
     */
    private void stopServiceIfCan(Context context) {
        if(Utility.isServiceStarted()) {
            if (Utility.isAutoPaused(context)) {
                AppLogger.d(TAG, "START SERVICE - INSIDE");
                // The flag is cleared first, so a later silent or vibrate broadcast can start the
                // service again.
                Utility.setServiceStarted(false);
                Intent intent = new Intent(context, RecognizerMonitoringService.class);
                context.stopService(intent);
            }
        }
    }

    /**
     * The started-flag check means several silent or vibrate broadcasts in a row produce only one
     * start request.
     */
    private void startServiceIfCan(Context context) {
        if(!Utility.isServiceStarted()) {
            AppLogger.d(TAG,"START SERVICE - INSIDE");
            Utility.setServiceStarted(true);
            Intent serviceStartingIntent = new Intent(context,RecognizerMonitoringService.class);
            serviceStartingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(new Intent(context, RecognizerMonitoringService.class));
        }
    }
}
