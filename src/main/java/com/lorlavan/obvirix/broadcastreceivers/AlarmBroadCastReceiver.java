/*
 * Receives alarm broadcasts whose action is either start or stop, and checks whether today is
 * enabled in the weekday flags stored by Utility. On an enabled day, a start alarm sends a
 * broadcast with RecognizerMonitoringService's ACTION_ALARM_ON action, and a stop alarm sends one
 * with its ACTION_ALARM_OFF action. On any other day it only logs.
 */
package com.lorlavan.obvirix.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorlavan.obvirix.RecognizerMonitoringService;
import com.lorlavan.obvirix.Utility;
import com.logger.log.AppLogger;

import java.util.Calendar;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmBroadCastReceiver.class.getSimpleName();
    public static final String ALARM_ACTION_STOP = "obvirix.alarmboradcast.action.stop";
    public static final String ALARM_ACTION_START = "obvirix.alarmboradcast.action.start";

    /**
     * Overwritten on every onReceive, so each alarm sees the current preference values.
     */
    private int[] weekdays;
    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekDay-1 indexes 0..6; for
        // example, Monday gives 2 and reads weekdays[1]. The stored array must therefore hold at
        // least seven entries.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

        weekdays = Utility.getWeekDaysForAlarm(context);

        //  We check the intent.getAction() to know the current Alarm trigger case
        if(intent.getAction().equals(ALARM_ACTION_START)){
            // Switch on the service
            if(weekdays[weekDay-1] == 1){
                AppLogger.d(TAG,"Start Time");
                Intent batchIntent = new Intent(RecognizerMonitoringService.ACTION_ALARM_ON);
                context.sendBroadcast(batchIntent);
                Utility.isMyServiceRunning(RecognizerMonitoringService.class,context);
                // Logs whether RecognizerMonitoringService is running right after the ON broadcast
                // is sent.
                Log.d("weekday","no"+ Utility.isMyServiceRunning(RecognizerMonitoringService.class,context));

            }
            else {
                Log.d("weekday","nodone");
            }

        }else if(intent.getAction().equals(ALARM_ACTION_STOP)){
            if(weekdays[weekDay-1] == 1){
                AppLogger.d(TAG,"Stop Time");
                Log.d("weekday","yes");

                Intent batchIntent = new Intent(RecognizerMonitoringService.ACTION_ALARM_OFF);
                context.sendBroadcast(batchIntent);

            }
        }
    }

}
