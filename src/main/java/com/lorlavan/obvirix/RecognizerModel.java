package com.lorlavan.obvirix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * The one SpeechRecognizer that the app shares; its callbacks go to the listener set last.
 */
public class RecognizerModel {

    private static RecognizerModel sharedRecognizer;
    private final SpeechRecognizer speechRecognizer;
    private final Intent recognizerIntent;

    private RecognizerModel(Context context) {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
    }

    /**
     * The listener is only taken when the recognizer is made; callers set theirs afterwards.
     */
    public static RecognizerModel getSharedRecognizer(Context context, RecognitionListener listener) {
        if (sharedRecognizer == null) {
            sharedRecognizer = new RecognizerModel(context.getApplicationContext());
            sharedRecognizer.setRecognizerListener(listener);
        }
        return sharedRecognizer;
    }

    public void setRecognizerListener(RecognitionListener listener) {
        speechRecognizer.setRecognitionListener(listener);
    }

    public void startListening() {
        speechRecognizer.startListening(recognizerIntent);
    }

    public void stopListening() {
        speechRecognizer.stopListening();
    }

    public void cancel() {
        speechRecognizer.cancel();
    }

    public ArrayList<String> spokenword(Bundle results) {
        return results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
    }

    /**
     * True when a result equals the word ignoring case, or contains it.
     */
    public boolean checkForDetectWord(String word, Bundle results) {
        ArrayList<String> data = spokenword(results);
        if (data != null) {
            for (String string : data) {
                if (string.equalsIgnoreCase(word) || string.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }
}
