/*
 * Drives the alert raised after a detection through one shared instance built from the application
 * context. playSong shows an ongoing notification, keeps the screen awake with a wake lock and
 * starts flash blinking. pauseSong undoes each of these and broadcasts the monitoring service's
 * finish action. reactToSound picks a branch from its timeout argument and may start a countdown,
 * whose end re-arms detection and calls pauseSong. getInstance(Context) clears playing state,
 * while getInstance(Context, service) attaches the service whose pause notification is created on
 * each reaction.
 */
package com.lorlavan.obvirix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorlavan.obvirix.ScreenOnOffBroadCast.ScreenOnOffBroadCast;
import com.lorlavan.obvirix.broadcastreceivers.NotificationSoundReceiver;
import com.logger.log.AppLogger;

@SuppressWarnings("deprecation")
public class SoundMeter {
	public static final String KEY_REMOVE_NOTIFICATION = "com.lorlavan.obvirix.soundMeter.pausesound";
	Handler mHandler;
	private boolean isForMeasurement = false;
	private boolean respondByRing = false;
	SharedPreferences sharedPreferences;
	private float maximumAmp = 0;
	private FlashHandling flashHandling = null;
	public static NotificationManager notificationManager;
	boolean isSoundMeterOn;
	private static int PLAY_NOTIFICAION_ID = 10013;
	boolean isRingPlaying, isFlashOn;
	Context context;
	/**
	 * Created once by getSharedInstance from the application context rather than the caller's
	 * context.
	 */
	private static SoundMeter sharedSoundMeter = null;
	private NotificationSoundReceiver notificationSoundReceiver;
	private static final String TAG = NotificationSoundReceiver.class.getSimpleName();
	PowerManager.WakeLock wl;
	 /**
	  * Cleared after a reaction on the timeout-19 path and set again only in the countdown's
	  * onFinish, so that path ignores further reactions until its 3-second countdown ends.
	  */
	 boolean isReadyToDetect = true;

	private SoundMeter(Context con) {
		this.context = con;
		mHandler = new Handler();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		 isFlashOn = Utility.getFlashChoice(context);
	}

	public static SoundMeter getSharedInstance(Context context) {
		if (sharedSoundMeter == null) {
			sharedSoundMeter = new SoundMeter(context.getApplicationContext());
		}
		return sharedSoundMeter;
	}

	public void resetForMeasurement() {
		isForMeasurement = false;
		respondByRing = false;
	}

	/**
	 * Flash blinking starts only when FlashHandling reports a flash, and any exception from it is
	 * dropped, so the notification and wake lock stay in place without flash.
	 */
	public void playSong() {
		displayPlayingNotification();
		unlockScreen();
		isRingPlaying = true;
		try {
			if (FlashHandling.isFlashAvailable(context)) {
				flashHandling = new FlashHandling();
				flashHandling.startBlinking();
				isFlashOn = true;
			} 
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	private void displayPlayingNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.sound_detection_notification_layout);
		NotificationCompat.Builder litePlayingNotificationBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(Utility.getNotificationIcon())
				.setTicker(context.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis()).setColor(Color.BLACK)
				.setAutoCancel(true).setContent(remoteViews);

		Intent pauseSongIntent = new Intent(
				KEY_REMOVE_NOTIFICATION);
		PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context,
				0, pauseSongIntent, 0);
		litePlayingNotificationBuilder.setContentIntent(pausePendingIntent);

		Notification notification = litePlayingNotificationBuilder.build();
		// FLAG_ONGOING_EVENT means that the notification icon stays in
		// notification bar
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notificationManager.notify(PLAY_NOTIFICAION_ID, notification);
		// A new receiver is registered on each call and kept in a field so pauseSong can
		// unregister it; it answers the KEY_REMOVE_NOTIFICATION broadcast the notification sends
		// when tapped.
		notificationSoundReceiver = new NotificationSoundReceiver();
		context.registerReceiver(notificationSoundReceiver,
				new IntentFilter(
						KEY_REMOVE_NOTIFICATION));
	}

	public static SoundMeter getInstance(Context con, RecognizerMonitoringService service) {
		SoundMeter mSoundMeter = getSharedInstance(con);
		mSoundMeter.parentService = service;
		return mSoundMeter;
	}

	public static SoundMeter getInstance(Context con) {
		SoundMeter mSoundMeter = getSharedInstance(con);
		mSoundMeter.isForMeasurement = false;
		mSoundMeter.respondByRing = false;
		mSoundMeter.maximumAmp = 0;
		mSoundMeter.isRingPlaying = false;
		mSoundMeter.parentService = null;
		return mSoundMeter;
	}

	/**
	 * Each step checks its state: the receiver is unregistered only if a notification was shown,
	 * the flash is stopped only if it is blinking, and the wake lock is released only if held. A
	 * second call therefore only resends the broadcast and cancels the notification again.
	 */
	public void pauseSong() {
		
		Intent finishingIntent = new Intent(RecognizerMonitoringService.ACTION_FINISH);
		context.sendBroadcast(finishingIntent);
		AppLogger.d(TAG, "pauseSong");
		isRingPlaying = false;
		if (notificationManager != null) {
			notificationManager.cancel(PLAY_NOTIFICAION_ID);
			if (notificationSoundReceiver != null) {
				try {
					context.unregisterReceiver(notificationSoundReceiver);
				} catch (Exception e) {
				}
			}
			notificationSoundReceiver = null;
		}
		if (flashHandling != null) {
			flashHandling.stopBlinking();
			flashHandling = null;
			isFlashOn = false;
		}
		lockScreen();
	}

	private void lockScreen() {
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
	}

	/**
	 * Does nothing unless Utility.canReactToSound allows it; otherwise it opens LockActivity with
	 * an action string taken from the current time, then branches on timeout. Any value other than
	 * 38 or 19 is a countdown length in seconds, e.g. 10 gives a 10-second countdown ending in
	 * pauseSong. 38 plays with no countdown, and 19 marks the reaction as coming from speech.
	 */
	public void reactToSound(long timeout) {
		if (Utility.canReactToSound(context)) {
			if (parentService != null) {
				parentService.createPauseNotification();
			}
			Intent intent = new Intent(context,LockActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        intent.setAction(Long.toString(System.currentTimeMillis()));
			context.startActivity(intent);
			if (timeout != 38 && timeout != 19) {
				isFromSpeech = false;
				if (!isRingPlaying) {
					createAndStartTheCountDownTimer(timeout);
					playSong();
					unlockScreen();
				}
			} else if (timeout == 38) {
				isFromSpeech = false;
				if (!isRingPlaying) {

					playSong();

				}
				unlockScreen();
			} else if (timeout == 19) {
				isFromSpeech = true;
				// On the speech path, a reaction while the ring plays stops it only if the screen
				// is off; either way detection is locked and a 3-second countdown starts.
				if (isReadyToDetect) {
					if (!isRingPlaying) {
						Log.d("soundsense", "playsong");
						playSong();
						unlockScreen();
						isReadyToDetect = false;
					} else if (isRingPlaying) {
						if (!ScreenOnOffBroadCast.isScreenOn()) {
							pauseSong();
						}
						isReadyToDetect = false;
					}
					createAndStartTheCountDownTimer(3);
				}
			}
		}
	}

	boolean isClapTimerStarted,isFromSpeech;

	private void unlockScreen() {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		if (wl == null) {
			// The wake lock is created once and reused; ACQUIRE_CAUSES_WAKEUP turns the screen on
			// when it is acquired, and the held check below makes repeated calls from playSong and
			// reactToSound acquire it only once.
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
		}
		if (wl != null && !wl.isHeld()) {
			wl.acquire();
		}
	}

	CountDownTimer countDownTimer;
	private RecognizerMonitoringService parentService;

	/**
	 * Cancels any running countdown first, so only the latest one reaches onFinish; sec is in
	 * seconds, e.g. 3 becomes 3000 ms with empty 1-second ticks.
	 */
	private void createAndStartTheCountDownTimer(long sec) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		long milisecs = sec * 1000;
		countDownTimer = new CountDownTimer(milisecs, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				isReadyToDetect = true;
				// Listening is restarted through RecognizerMonitoringService's static context
				// field before pauseSong clears isRingPlaying, so this check must stay ahead of
				// that call.
				if (isRingPlaying && !ScreenOnOffBroadCast.isScreenOn()) {
					RecognizerMonitoringService.context.startListeningNoDialog();
				}
				pauseSong();
			}
		};
		countDownTimer.start();
	}

	/**
	 * Stops the flash but leaves flashHandling and the other playing state as they are.
	 */
	public void destroy() {
		if(flashHandling!=null){
			flashHandling.stopBlinking();
		}
	}

}
