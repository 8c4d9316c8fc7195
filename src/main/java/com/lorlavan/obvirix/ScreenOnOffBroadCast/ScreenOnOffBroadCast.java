package com.lorlavan.obvirix.ScreenOnOffBroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows SCREEN_ON and SCREEN_OFF; the screen counts as on until told otherwise.
 */
public class ScreenOnOffBroadCast extends BroadcastReceiver {

    private static boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            isScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            isScreenOn = true;
        }
    }

    public static boolean isScreenOn() {
        return isScreenOn;
    }
}
