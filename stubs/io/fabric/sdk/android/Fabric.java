package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-report service: starts no kit, sends nothing anywhere.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
