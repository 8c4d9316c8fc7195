/*
 * Walks the user through choosing a spoken word. Listening starts on the shared RecognizerModel
 * together with a 20-second timer, and a result that checkForDetectWord accepts stops both and
 * asks for confirmation in a dialog. Yes saves the first heard word with
 * Utility.setKeyForPhoneFind and has MainActivity start its service. No, a rejected result, a
 * recognizer error or the timer running out all lead back to listening, either directly or through
 * a retry dialog. The context passed in must be a MainActivity, because the confirm path casts it.
 */
package com.lorlavan.obvirix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.logger.log.AppLogger;

import java.util.ArrayList;

public class SpeakToStart {

	private static final String TAG = SpeakToStart.class.getSimpleName();
	private final Context con;
	private final View v;
	private TextView message, title;
	private static TextView countDownStatic;
	private TextView countDown;
	private int counter;
	public static boolean isConfiguring = false;
	/**
	 * Static and taken from SoundMeter's shared instance; retryListening reads its isRingPlaying
	 * so listening is not restarted while the alert rings.
	 */
	private static SoundMeter soundMeter;
	private RecognizerModel recognizer;
	private float sensitivity;
	private Dialog dialogConfirm, dialogRetrySkip ;
	EditText findEditText;
	ArrayList<String> word;
	boolean isDetected;
	/**
	 * Runs for 20 s with 1-second ticks, and each tick only advances counter since debugLog does
	 * nothing. On expiry the retry dialog is shown and the recognizer is stopped and cancelled.
	 */
	private CountDownTimer configurationTimer = new CountDownTimer(20000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			debugLog("Timer at " + counterAdvance());
		}

		@Override
		public void onFinish() {
			counter = 25;
			dialogRetrySkip.show();
			recognizer.stopListening();
			recognizer.cancel();
		}
	};

	public SpeakToStart(Context context, View view) {
		con = context;
		v = view;
		soundMeter = SoundMeter.getSharedInstance(con);
		init();
	}

	private void init() {
		if (v != null) {
			title = (TextView) v.findViewById(R.id.layout_claptostart_caption);
			message = (TextView) v
					.findViewById(R.id.layout_claptostart_message);
			countDown = (TextView) v
					.findViewById(R.id.layout_claptostart_countdown);
		}
		configureDialogConfirm();
		configureDialogRetrySkip();
	}

	private void configureDialogConfirm() {
		// Built only once; it is not cancelable, so the user must leave it through Yes or No.
		if (dialogConfirm == null) {
			dialogConfirm = new Dialog(con, R.style.Theme_Transparent);
			dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogConfirm.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogConfirm.setContentView(R.layout.clap_confirm_dialog);
			dialogConfirm.setCancelable(false);
			Button buttonYes = (Button) dialogConfirm
					.findViewById(R.id.buttonYes);
			buttonYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogConfirm.cancel();
					// Saves the first candidate of the latest result, the same word the dialog
					// text shows.
					Utility.setKeyForPhoneFind(word.get(0));
					skipOrConfigured();

				}
			});
			Button buttonNo = (Button) dialogConfirm
					.findViewById(R.id.buttonNo);
			buttonNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogConfirm.cancel();
					stopListening();
					AppLogger.d(TAG, "word is on startcall fragment ");
					callConfiguration();
				}
			});
			buttonYes.setTypeface(FontHandling.getOpenSansRegular());
			buttonNo.setTypeface(FontHandling.getOpenSansRegular());
			TextView tv = (TextView) dialogConfirm
					.findViewById(R.id.textViewConfirmMessage);
			tv.setTypeface(FontHandling.getOpenSansLight());
		}
	}

	private void configureDialogRetrySkip() {
		if (dialogRetrySkip == null) {
			dialogRetrySkip = new Dialog(con, R.style.Theme_Transparent);
			dialogRetrySkip.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogRetrySkip.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogRetrySkip.setContentView(R.layout.sens_retry_skip_dialog);
			dialogRetrySkip.setCancelable(false);
			Button retry = (Button) dialogRetrySkip
					.findViewById(R.id.buttonRetry);
			retry.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callConfiguration();
					AppLogger.d(TAG, "word is on startretry");
					dialogRetrySkip.cancel();
				}
			});
			if (retry != null)
				retry.setTypeface(FontHandling.getOpenSansRegular());
			TextView tv = (TextView) dialogRetrySkip
					.findViewById(R.id.textviewSensAMessage);
			if (tv != null) {
				tv.setTypeface(FontHandling.getOpenSansLight());
			}
		}
	}

	public View getView() {
		return v;
	}

	private void setFonts() {
		Typeface typeface = FontHandling.getOpenSansLight();
		message.setTypeface(typeface);
		title.setTypeface(typeface);
		countDown.setTypeface(FontHandling.getOpenSansRegular());
	}

	private void skipOrConfigured() {
		((MainActivity) con).startServiceAtFirstCall();
		((MainActivity) con).showEnableDisableButton(true);
	}

	public void setTimerToLabel() {
	}

	public void callConfiguration() {
		startListening();
	}
	

	/**
	 * Gets the shared recognizer once with the listener, attaches the listener again after
	 * starting, and restarts the 20-second timer from zero on each call.
	 */
	private void startListening() {
		if (recognizer == null)
			recognizer = RecognizerModel.getSharedRecognizer(con , listener);
		 recognizer.startListening();
		  recognizer.setRecognizerListener(listener);
		startCounter();
	}

	/**
	 * The recognizer is stopped and cancelled only if it was created, but the timer is cancelled
	 * in every case, so a later timeout cannot reopen the retry dialog.
	 */
	private void stopListening() {
		if (recognizer != null) {
			recognizer.stopListening();
			recognizer.cancel();
		}
		stopCounter();
	}

	/**
	 * Cancelling before start leaves only one run of the timer pending.
	 */
	private void startCounter() {
		this.counter = 0;
		stopCounter();
		configurationTimer.start();
	}

	private void stopCounter() {
		if (configurationTimer != null) {
			configurationTimer.cancel();
		}
	}

	private int counterAdvance() {
		return this.counter++;
	}

	/**
	 * Expects startListening to have created the recognizer. The listener is detached around
	 * stopListening and then re-attached. Listening restarts after 1000 ms only if speech
	 * recognition is available and the alert is not ringing.
	 */
	public void retryListening() {
		recognizer.setRecognizerListener(null);
    	recognizer.stopListening();
    	recognizer.setRecognizerListener(listener);
		if (SpeechRecognizer.isRecognitionAvailable(con) && !soundMeter.isRingPlaying){
			Handler hander = new Handler();
			hander.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					startListening();
				}
			} , 1000);
			
		}
	}
	
	/**
	 * Lifecycle hooks for the hosting screen: pausing stops the recognizer and timer, and resuming
	 * starts a fresh listening round.
	 */
	public void onPause(){
		stopListening();
	}
	public void onResume(){
		startListening();
	}

	private void debugLog(String msg) {
	}

	RecognitionListener listener = new RecognitionListener() {

		@Override
		public void onRmsChanged(float rmsdB) {
		}
		
		@Override
		public void onResults(Bundle results) {
			// word holds the recognizer's candidates for this result; only word.get(0) is checked,
			// shown and later saved.
			word = recognizer.spokenword(results);
			AppLogger.d(TAG, "word is on start" + word);
			isDetected = recognizer.checkForDetectWord(word.get(0), results);
			if (isDetected) {
				stopListening();
				((TextView) dialogConfirm
						.findViewById(R.id.textViewConfirmMessage))
						.setText(con.getString(R.string.confirm_message) + " "
								+ "\"" + word.get(0) + "\"");
				dialogConfirm.show();
			} else {
				AppLogger.d(TAG, "word is on startnot detected ");
				noWordFoundAction();
			}

		}

		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			Log.d("RecognizerModel", "partial result");
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			Log.d("RecognizerModel", "onEvent");
		}
		 @Override
		    public void onError(int error) {
			// noWordFoundAction runs on every error but ERROR_CLIENT, which the recognizer gives
			// for a stopListening with no session in progress (after a result, or from
			// noWordFoundAction itself); the isDetected check only changes what is logged.
			if (!isDetected) {
		        AppLogger.d(TAG, "word is on starton error ");
		        }
				AppLogger.d(TAG, "word is on starton error out ");
				if (error != SpeechRecognizer.ERROR_CLIENT) {
					noWordFoundAction();
				}

		    }
		 @Override
		    public void onEndOfSpeech() {
			 recognizer.stopListening();
		    }

		    @Override
		    public void onBufferReceived(byte[] buffer) {
		     Log.d("RecognizerModel", "onbuggerREceived");
		    }

		    @Override
		    public void onBeginningOfSpeech() {
		    }

	};

	/**
	 * Because stopListening also cancels the timer here, the timeout cannot show the retry dialog
	 * a second time for this round.
	 */
	private void noWordFoundAction() {
			dialogRetrySkip.show();
			stopListening();
			AppLogger.d(TAG, "word is on startunable to detect");
	}
}
