/*
 * Callbacks that RingOnIncomingCall invokes as the phone's call state changes.
 */
package com.obvirix.ringhandling;

public interface RingOnIncomingCallListener{
	/**
	 * Invoked on every idle state, not only after a call.
	 */
	public void callEnded();
	public void callStart();
	public void successfullyFindMsgContent();
	public void successfullyFindNumber();
}
