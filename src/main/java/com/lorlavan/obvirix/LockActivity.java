package com.lorlavan.obvirix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.logger.log.AppLogger;

/**
 * Shown over the lock screen while the alert rings: plays the selected ringtone at alarm volume,
 * vibrates when chosen, and stops when the alert is over or Stop is pressed.
 */
public class LockActivity extends Activity {

    private static final String TAG = LockActivity.class.getSimpleName();
    private static final long[] VIBRATION_PATTERN = {0, 800, 400};
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private SoundMeter soundMeter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock);
        findViewById(R.id.stop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundMeter.pauseSong();
            }
        });
        registerReceiver(finishReceiver, new IntentFilter(RecognizerMonitoringService.ACTION_FINISH));
        soundMeter = SoundMeter.getSharedInstance(this);
        startRing();
    }

    private void startRing() {
        String song = Utility.getTheSongSelected();
        Uri uri = song != null ? Uri.parse(song) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            AppLogger.e(TAG, "cannot play " + uri + ": " + e);
        }
        if (Utility.getVibrationChoice(this)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATION_PATTERN, 0);
        }
    }

    private void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopRing();
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopRing();
            finish();
        }
    };
}
