/*
 * Gives the Robolectric tests a fresh start for static app state and drives speech recognition
 * through the shadow of the latest SpeechRecognizer. say feeds results in, and listening reports
 * whether the app started a new recognition.
 */
package com.lorlavan.obvirix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.lorlavan.obvirix.ScreenOnOffBroadCast.ScreenOnOffBroadCast;

import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared by the tests: a fresh start for the app's process-wide singletons (each test has a new
 * application), and speech delivered through Robolectric's SpeechRecognizer shadow.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Static fields outlive each test's application, so this clears the shared SoundMeter and
     * RecognizerModel, marks the screen as on and drops the service's static context.
     */
    static void resetProcessState() throws Exception {
        setStatic(SoundMeter.class, "sharedSoundMeter", null);
        setStatic(RecognizerModel.class, "sharedRecognizer", null);
        setStatic(ScreenOnOffBroadCast.class, "isScreenOn", true);
        RecognizerMonitoringService.context = null;
    }

    /**
     * Writes a private static field by reflection, and throws NoSuchFieldException if the name no
     * longer matches.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ShadowSpeechRecognizer recognizer() {
        // Runs pending main-looper work first, so a recognizer that the app creates or starts in a
        // posted task exists before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    static void say(String... words) {
        Bundle results = new Bundle();
        // Each word is one alternative, in order, as the recognizer would report them.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        recognizer().triggerOnResults(results);
        // Idles so that the app's response to the results, such as starting an activity, runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the recognizer was told to start listening since the last call. */
    static boolean listening() {
        Object state = ReflectionHelpers.callInstanceMethod(recognizer(), "getState");
        boolean started = ReflectionHelpers.getField(state, "recognizerIntent") != null;
        // Clearing the intent makes the check one-shot: a second call with no new start returns
        // false.
        ReflectionHelpers.setField(state, "recognizerIntent", null);
        return started;
    }
}
