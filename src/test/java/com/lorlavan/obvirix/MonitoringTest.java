/*
 * Runs RecognizerMonitoringService against shadow recognizer, telephony, camera, vibrator, media
 * player and notifications to check the monitoring cycle. The service listens again after other
 * words or errors and pauses during a call. On hearing the key word it starts LockActivity, which
 * rings, vibrates and blinks the torch until the stop time; a notification tap or the stop button
 * undoes all of it. setUp registers the default ringtone with the media player shadow and captures
 * each created player, so tests read the newest one.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ShadowNotificationManager notifications;
    private CameraManager camera;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" is the one that the torch checks below read.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Media info for the default ringtone URI lets the shadow player load that ringtone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        // Keeps the latest created MediaPlayer, so after a second alert this holds the new one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // "phone" is the key word that every test says.
        Utility.setKeyForPhoneFind("phone");
    }

    @Test
    public void enableDisableButtonStartsAndStopsMonitoring() {
        Utility.setHelpStatus(false);
        // With auto start off, launch starts no service and the button alone controls it.
        Utility.setAutoStart(app, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = (Button) activity.findViewById(R.id.enable_disable_button);
        assertEquals("Start listening", button.getText().toString());
        // Drops services started during launch, so the next started one comes from the button.
        shadowApp.clearStartedServices();

        button.performClick();
        assertEquals(RecognizerMonitoringService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals("Stop listening", button.getText().toString());

        button.performClick();
        assertEquals(RecognizerMonitoringService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals("Start listening", button.getText().toString());
    }

    @Test
    public void serviceListensAgainAfterOtherWordsAndErrorsAndPausesDuringACall() {
        startMonitoring();
        AppTestSupport.say("hello");
        // A word that is not the key still leads to a new listen.
        assertTrue(AppTestSupport.listening());
        AppTestSupport.recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // listening() returned true just above and cleared the flag. After ERROR_NO_MATCH the
        // restart is not immediate, but it comes back within the next second.
        assertFalse(AppTestSupport.listening());
        AppTestSupport.idleFor(1);
        assertTrue(AppTestSupport.listening());

        // While the phone is off-hook, notification 10014 carries "Listening paused" and no new
        // listen starts.
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("Listening paused",
                notifications.getNotification(10014).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(AppTestSupport.listening());
        // Returning to idle removes the notification, and listening resumes.
        call(TelephonyManager.CALL_STATE_IDLE);
        assertNull(notifications.getNotification(10014));
        assertTrue(AppTestSupport.listening());
    }

    @Test
    public void hearingTheWordRingsVibratesAndBlinksUntilTheStopSoundTime() {
        startMonitoring();
        LockActivity lock = alert();
        // The alert window is allowed to show over the lock screen.
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        ShadowVibrator vibrator = shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // A repeat index of 0 means the vibration pattern loops from its start.
        assertEquals(0, vibrator.getRepeat());
        assertTrue(shadowOf(camera).getTorchMode("0"));
        // Half a second later the torch is off again, so it blinks rather than staying on.
        idleMillis(500);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertNotNull(notifications.getNotification(10013));

        // At 9.5 s in the alert is still running; by 10.5 s it has stopped and undone everything.
        AppTestSupport.idleFor(9);
        assertFalse(lock.isFinishing());
        assertTrue(vibrator.isVibrating());
        AppTestSupport.idleFor(1);
        assertStopped(lock);
    }

    @Test
    public void notificationTapOrStopButtonStopsTheAlert() throws Exception {
        startMonitoring();
        LockActivity lock = alert();
        // Sending the notification's content intent stops the alert; idleMillis(0) runs the work
        // it posts.
        notifications.getNotification(10013).contentIntent.send();
        idleMillis(0);
        assertStopped(lock);

        // A second alert, this time stopped by its button.
        lock = alert();
        lock.findViewById(R.id.stop_button).performClick();
        idleMillis(0);
        assertStopped(lock);
    }

    @Test
    public void wordIsFoundInAnyAlternativeIgnoringCaseOrInsideAPhrase() {
        startMonitoring();
        // The key word is matched as the second alternative and in upper case.
        AppTestSupport.say("hello", "PHONE");
        assertEquals(LockActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        // Ten seconds pass, and then the key word inside a sentence starts another LockActivity.
        AppTestSupport.idleFor(10);
        AppTestSupport.say("where is my phone");
        assertEquals(LockActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    /** Launches the app with the help done; auto start starts the service, built here from its intent. */
    private void startMonitoring() {
        Utility.setHelpStatus(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the activities started at launch, such as the splash, so later checks see only
        // LockActivity.
        shadowApp.clearNextStartedActivities();
        // The service is built from the intent that launch sent, with flags 0 and start id 1.
        Robolectric.buildService(RecognizerMonitoringService.class, shadowApp.getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(AppTestSupport.listening());
    }

    private LockActivity alert() {
        AppTestSupport.say("phone");
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        // Building it from the started intent gives LockActivity whatever extras the service set.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        // Runs work posted at zero delay before the player's state is checked.
        idleMillis(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        return lock;
    }

    /**
     * Every effect of the alert is reversed, and the service is listening again.
     */
    private void assertStopped(LockActivity lock) {
        assertTrue(lock.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertNull(notifications.getNotification(10013));
        assertNull(notifications.getNotification(10014));
        assertTrue(AppTestSupport.listening());
    }

    private void call(int state) {
        // The broadcast has no extras, so the call state set on the shadow TelephonyManager is the
        // only source of the new state.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idleMillis(0);
    }

    private static void idleMillis(long millis) {
        // Advances the main looper's clock by the given time and runs the tasks due by then; 0
        // runs only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
