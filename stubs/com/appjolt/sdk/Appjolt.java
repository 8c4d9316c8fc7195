package com.appjolt.sdk;

import android.content.Context;

/**
 * Stand-in for the Appjolt ad and uninstall-tracking service: does nothing.
 */
public class Appjolt {

    public static void init(Context context) {
    }
}
