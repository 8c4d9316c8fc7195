/*
 * Tutorial page whose start button reports to a FragmentInteractionSupport host with request code
 * GETSTART_TUTE_6_REQUEST_CODE (1001). The host is set only through the one-argument constructor.
 * An instance built with the no-argument constructor, which is how Android recreates fragments,
 * has no host, and the click then does nothing. previousView and nextView are read from the
 * arguments in onCreate. animateOverScroll briefly enlarges the area around the button as a cue.
 */
package com.lorlavan.obvirix.fragments.tutorial;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import com.lorlavan.obvirix.MainActivity;
import com.lorlavan.obvirix.R;
import com.lorlavan.obvirix.fragments.navigation.FragmentInteractionSupport;

public class Tutorial5 extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "previousView";
    private static final String ARG_PARAM2 = "nextView";


    private String previousView;
    private String nextView;
    private OnFragmentInteractionListener mListener;
    /**
     * Passed with the start-button callback so the host can tell which tutorial step reported.
     */
    public static int GETSTART_TUTE_6_REQUEST_CODE = 1001;

    private ImageButton startButton = null;
    FragmentInteractionSupport fragmentInteractionSupport = null;

    public Tutorial5() {
        // Required empty public constructor
    }

    /**
     * The lint suppression lets this non-default constructor exist. The host reference is lost
     * whenever the system re-instantiates the fragment.
     */
    @SuppressLint("ValidFragment")
    public Tutorial5(FragmentInteractionSupport fragment) {
        fragmentInteractionSupport = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            previousView = getArguments().getString(ARG_PARAM1);
            nextView = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment__tutorial5, container, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // clickListener is a field initializer, so it is already set when this runs after
        // construction.
        startButton=(ImageButton)view.findViewById(R.id.startButton);
        startButton.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes the fragment's root view sits directly inside a ViewPager; any other parent
            // makes this cast throw ClassCastException.
            ViewPager pagger= (ViewPager) getView().getParent();
            int currentItem=pagger.getCurrentItem();
            if(v.getId()==R.id.startButton)
            {
                ++currentItem;
                // Without a host, a click on the start button has no effect.
                if(fragmentInteractionSupport != null)
                    fragmentInteractionSupport.performInteractionCallback(Tutorial5.this, GETSTART_TUTE_6_REQUEST_CODE);
            }
        }
    };



    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Needs onViewCreated to have run, because startButton stays null until then.
     */
    public void animateOverScroll() {
        animateStartButton();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void animateStartButton() {
        // Scales from 1.0 to 1.3 on both axes around the centre (pivots at 0.5 of its own size)
        // for 125 ms. Since fillAfter is not set, the view returns to normal size when the
        // animation ends. It is applied to the button's parent, so the whole container grows.
        ScaleAnimation grow = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        grow.setDuration(125);
        ((View) startButton.getParent()).startAnimation(grow);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Requires the host activity to be MainActivity, otherwise the cast throws. The service is
     * started before the enable/disable button is shown.
     */
    private void skipOrConfigured() {
        ((MainActivity)getActivity()).startServiceAtFirstCall();
        ((MainActivity)getActivity()).showEnableDisableButton(true);
    }

    /**
     * Uri-based callback, separate from the navigation package's Fragment and request-code
     * listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
