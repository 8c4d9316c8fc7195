package com.lorlavan.obvirix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.support.v4.app.NotificationCompat;

import com.lorlavan.obvirix.ScreenOnOffBroadCast.ScreenOnOffBroadCast;
import com.obvirix.ringhandling.RingOnIncomingCall;
import com.obvirix.ringhandling.RingOnIncomingCallListener;

/**
 * Listens for the stored word while monitoring is on; hearing it starts the alert. Pauses during
 * a phone call, during the alert and in the scheduler's pause hours.
 */
public class RecognizerMonitoringService extends Service implements RingOnIncomingCallListener {

    public static final String ACTION_ALARM_ON = "recognizermonitoring.alarm.receiver.on";
    public static final String ACTION_ALARM_OFF = "recognizermonitoring.alarm.receiver.off";
    public static final String ACTION_FINISH = "com.lorlavan.obvirix.ACTION_FINISH";
    private static final int PAUSE_NOTIFICATION_ID = 10014;
    private static final long RETRY_DELAY = 1000;

    /** The running instance. */
    public static RecognizerMonitoringService context;
    private RecognizerModel recognizerModel;
    private NotificationManager notificationManager;
    private final Handler handler = new Handler();
    private final ScreenOnOffBroadCast screenOnOffBroadCast = new ScreenOnOffBroadCast();
    private final RingOnIncomingCall ringOnIncomingCall = new RingOnIncomingCall();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        recognizerModel = RecognizerModel.getSharedRecognizer(this, listener);

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOnOffBroadCast, screenFilter);
        ringOnIncomingCall.listener = this;
        registerReceiver(ringOnIncomingCall, new IntentFilter("android.intent.action.PHONE_STATE"));
        IntentFilter controlFilter = new IntentFilter(ACTION_ALARM_ON);
        controlFilter.addAction(ACTION_ALARM_OFF);
        controlFilter.addAction(ACTION_FINISH);
        registerReceiver(controlReceiver, controlFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startListeningNoDialog();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOnOffBroadCast);
        unregisterReceiver(ringOnIncomingCall);
        unregisterReceiver(controlReceiver);
        handler.removeCallbacksAndMessages(null);
        recognizerModel.setRecognizerListener(null);
        recognizerModel.cancel();
        notificationManager.cancel(PAUSE_NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startListeningNoDialog() {
        notificationManager.cancel(PAUSE_NOTIFICATION_ID);
        recognizerModel.setRecognizerListener(listener);
        recognizerModel.startListening();
    }

    /**
     * Stops listening and shows an ongoing notification that says so. The listener is detached
     * first: a stopListening with no session in progress is answered with ERROR_CLIENT, which would
     * otherwise start listening again; startListeningNoDialog attaches it again.
     */
    public void createPauseNotification() {
        handler.removeCallbacksAndMessages(null);
        recognizerModel.setRecognizerListener(null);
        recognizerModel.stopListening();
        recognizerModel.cancel();
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(Utility.getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_paused))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
                .build();
        notificationManager.notify(PAUSE_NOTIFICATION_ID, notification);
    }

    @Override
    public void callStart() {
        createPauseNotification();
    }

    @Override
    public void callEnded() {
        startListeningNoDialog();
    }

    @Override
    public void successfullyFindMsgContent() {
    }

    @Override
    public void successfullyFindNumber() {
    }

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_ALARM_OFF.equals(intent.getAction())) {
                createPauseNotification();
            } else {
                startListeningNoDialog();
            }
        }
    };

    private final RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            if (recognizerModel.checkForDetectWord(Utility.getKeyForPhoneFind(), results)) {
                SoundMeter.getInstance(RecognizerMonitoringService.this, RecognizerMonitoringService.this)
                        .reactToSound(Utility.getTheRingtoneTimeoutChoice());
            } else {
                startListeningNoDialog();
            }
        }

        /**
         * No word, a timeout or a busy recognizer: listening starts again a second later.
         */
        @Override
        public void onError(int error) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startListeningNoDialog();
                }
            }, RETRY_DELAY);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
