/*
 * Tutorial page that inflates the speak-to-start layout and hands it, together with the Activity
 * stored by setValues, to a SpeakToStart object that does the configuration work. When the page
 * starts while marked visible to the user, callConfigurationIfCan schedules
 * SpeakToStart.callConfiguration after a delay, unless SpeakToStart's static isConfiguring flag is
 * already set. Stopping the page cancels any pending run. setValues has to run before
 * onCreateView, or SpeakToStart receives a null Activity.
 */
package com.lorlavan.obvirix.fragments.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorlavan.obvirix.R;
import com.lorlavan.obvirix.RecognizerModel;
import com.lorlavan.obvirix.SoundMeter;
import com.lorlavan.obvirix.SpeakToStart;
import com.lorlavan.obvirix.adapters.ScreenSlidePagerAdapter;
import com.logger.log.AppLogger;

public class SpeakToStartFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = SpeakToStartFragment.class.getSimpleName();
    String word;
    private String mParam1;
    private String mParam2;
    EditText findEditText;
    TextInputLayout findwordTextInput;
    Button checkFindButton;
    RecognizerModel recognizerModel;
    private SoundMeter soundMeter;
    private Dialog dialogWordNotFound;
    private Dialog dialogConfirm;
    private Activity activity;
    /**
     * This is the nested Uri-based listener type, not the one in the navigation package.
     */
    private OnFragmentInteractionListener mListener;
    private View view;
    private ScreenSlidePagerAdapter screenSlidePagerAdapter;
    private CountDownTimer timer;
    private SpeakToStart speakToStart;

    /**
     * The two strings are saved in the arguments bundle under param1 and param2, so they survive
     * recreation; onCreate reads them back.
     */
    public static SpeakToStartFragment newInstance(String param1, String param2) {
        SpeakToStartFragment fragment = new SpeakToStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These references are plain fields and are not kept in the arguments. A fragment the system
     * recreates through the no-argument constructor has both as null until setValues is called
     * again.
     */
    public void setValues(Activity activity, ScreenSlidePagerAdapter sspa) {
        this.activity = activity;
        this.screenSlidePagerAdapter = sspa;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a page whose user-visible hint is true schedules configuration. The hint is true by
        // default unless a pager clears it for off-screen pages.
        if(getUserVisibleHint())
           callConfigurationIfCan();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.speak_to_start_activity, container, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A new SpeakToStart is built for every view creation, and the timer's onFinish uses
        // whichever one the field holds when it fires.
        speakToStart = new SpeakToStart(activity, v);
        view = v;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps a pending run from firing after the page is stopped. Nulling the
        // field lets the next onStart schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the view stored in onCreateView, and logs when it is still null, which is the case
     * before the view is created.
     */
    @Override
    public View getView() {
        if (view == null) {
            AppLogger.i(TAG, "getView ClapToStartFragment NULL");
        }
        return view;
    }

    /**
     * Does nothing while mListener is null, which is the state onDetach restores.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Schedules one configuration run 3000 ms later; ticks every 1000 ms are ignored. While a
     * timer exists, further calls do nothing, so repeated visibility events cannot queue several
     * runs. The timer is dropped when it fires or the page stops, so the next showing runs again.
     */
    public void callConfigurationIfCan(){
        if(timer == null) {
            if (!SpeakToStart.isConfiguring) {
                // CountDownTimer delivers its callbacks on the looper of the thread that created
                // it, here the thread running onStart.
                timer = new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not in use
                    }

                    public void onFinish() {
                        timer = null;
                        AppLogger.d(TAG, "word is on startinside fragment ");
                        // An exception from callConfiguration is logged and printed here instead
                        // of escaping the timer callback.
                        try {
                            speakToStart.callConfiguration();
                            AppLogger.d(TAG, "word is on startinside call fragment ");
                        } catch (Exception e) {
                            AppLogger.e("onPageSelectedError", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                };
                timer.start();
            } else if (!SpeakToStart.isConfiguring && timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Puts the check button back to "Check" and re-enables it together with the input field. It
     * does nothing while checkFindButton is null.
     */
    private void changeWordDilogToNormalState(){
        if(checkFindButton!=null) {
            checkFindButton.setText("Check");
            checkFindButton.setEnabled(true);
            findEditText.setEnabled(true);
        }
    }

    /**
     * Recognition is stopped before the not-found dialog is shown, and the controls are reset
     * afterwards so the user can try again.
     */
    private void noWordFoundAction() {
        stopListening();
        dialogWordNotFound.show();
        changeWordDilogToNormalState();
    }

    /**
     * stopListening is followed by cancel, and both are skipped when there is no recognizer.
     */
    private void stopListening() {
        if(recognizerModel != null) {
            recognizerModel.stopListening();
            recognizerModel.cancel();
        }
    }

    /**
     * Uri-based callback, separate from the navigation package's listener, which takes a Fragment
     * and a request code.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
