package com.obvirix.ringhandling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

/**
 * Listens for phone state changes and notifies the listener when a call
 * starts or ends.
 */
public class RingOnIncomingCall extends BroadcastReceiver {

	public RingOnIncomingCallListener listener = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager object
		String action = intent.getAction(); // Action for the incoming broadcast
		SmsManager.getDefault();
		if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			// incoming SMS are not handled
		} else if (action.equals("android.intent.action.PHONE_STATE")) {
			// Reads the current call state rather than the broadcast extras, so each PHONE_STATE
			// broadcast maps to whichever state is current when it is handled.
			switch (telephony.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				// A null listener makes the broadcast a no-op.
				if (listener!=null)
					listener.callEnded();
				break;
			// RINGING falls through with no case, so the listener only hears about answered or
			// placed calls and their end.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (listener!=null)
					listener.callStart();
				break;
			}
		}

	}	
	
}
