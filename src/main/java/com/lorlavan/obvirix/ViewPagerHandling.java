/*
 * Runs a help tutorial pager inside the given activity. It links a ViewPager of tutorial fragments
 * to a circle indicator and shows the help string for the current page. It lets the container be
 * shown or hidden, recording that state through Utility.setHelpStatus. On the page at index 5, a
 * leftward drag is intercepted and passed to that page's fragment as an overscroll animation
 * instead of paging. As the adapter's FragmentInteractionSupport, it also relays fragment
 * interaction callbacks to a listener set later.
 */
package com.lorlavan.obvirix;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavan.obvirix.R;
import com.lorlavan.obvirix.adapters.ScreenSlidePagerAdapter;
import com.lorlavan.obvirix.bottom_slide_view_controller.BottomSlidingView;
import com.lorlavan.obvirix.fragments.navigation.FragmentInteractionSupport;
import com.lorlavan.obvirix.fragments.navigation.OnFragmentInteractionListener;
import com.lorlavan.obvirix.fragments.tutorial.Tutorial5;
import com.lorlavan.obvirix.viewpagerAnimation.DepthPageTransformer;
import com.lorlavan.obvirix.viewpagerAnimation.ZoomOutPageTransformer;
import com.logger.log.Log;
import com.viewpagerindicator.CirclePageIndicator;

public class ViewPagerHandling implements ViewPager.OnPageChangeListener, FragmentInteractionSupport {


    private static CountDownTimer timer;
    private Activity parentActivity;
    /**
     * Touch x at ACTION_DOWN and at the latest ACTION_MOVE; their difference tells whether a drag
     * on page 5 goes left.
     */
    private float downX = 0;
    private float upX = 0;
    private boolean isHidden;
    private RelativeLayout parentLayout;
    private BottomSlidingView slidingView;
    private TextView textViewHelp;
    /**
     * Help strings indexed by page position; onPageSelected only reads indices 0 through 4.
     */
    private String[] helpText;
    private OnFragmentInteractionListener fragmentInteractionListener;
    ViewPager viewPager;
    View view;


    public ViewPagerHandling(Activity activity) {
        viewPager = (ViewPager) activity.findViewById(R.id.viewPagerHelp);
        viewPager.setAdapter(new ScreenSlidePagerAdapter(((FragmentActivity) activity).getSupportFragmentManager(), activity, true, this));
        parentActivity = activity;
        this.slidingView = slidingView;
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);
        circlePageIndicator.setFillColor(activity.getResources().getColor(R.color.light_blue));
        circlePageIndicator.setViewPager(viewPager);
        // The listener is registered on the indicator, which relays the pager's page events here
        // once setViewPager has linked them.
        circlePageIndicator.setOnPageChangeListener(this);
        parentLayout = (RelativeLayout) activity.findViewById(R.id.layoutPager);
        helpText = activity.getResources().getStringArray(R.array.help_text);
        textViewHelp = (TextView) activity.findViewById(R.id.textviewhelpText);

        // Shows the first page's text before any page change event arrives.
        textViewHelp.setText(helpText[0]);

        view = activity.findViewById(R.id.main_content);
        setFonts();

        viewPager.setOnTouchListener(touchListener);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 4 show their text; for example, position 2 shows helpText[2]. Later pages
        // hide the label but keep its space, using INVISIBLE.
        if (position < 5) {
            textViewHelp.setVisibility(View.VISIBLE);
            textViewHelp.setText(helpText[position]);
        } else {
            textViewHelp.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only page 5 intercepts touches; on other pages, returning false leaves swiping to
            // the pager.
            if (viewPager.getCurrentItem() == 5) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        // upX starts equal to downX, so the delta begins at zero for each gesture.
                        upX = downX;
                        Log.d(getClass().getName(), "actionDown");
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        upX = event.getX();
                        // A positive delta means the finger moved left; for example, down at 300
                        // and a move to 250 gives 50.
                        float deltaX = downX - upX;
                        Log.d(getClass().getName(), "" + deltaX);
                        if (deltaX > 0) {
                            Tutorial5 fragment = (Tutorial5) ((ScreenSlidePagerAdapter) viewPager.getAdapter()).getItem(5);
                            fragment.animateOverScroll();
                            // Keeps the pager on page 5, and returning true consumes the move so
                            // the pager does not advance.
                            viewPager.setCurrentItem(5);
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return false;
        }
    };


    private void setFonts() {
        Typeface openSansLight = Typeface.createFromAsset(parentActivity.getAssets(), "fonts/open_sans/OpenSans-Light.ttf");
    }

    public void hide() {
        // Hides the pager and its label and records the off state; show reverses this.
        parentLayout.setVisibility(View.GONE);
        textViewHelp.setVisibility(View.GONE);
        isHidden = true;
        Utility.setHelpStatus(false);
    }

    public void show() {
        parentLayout.setVisibility(View.VISIBLE);
        // Restores the label text and visibility for the current page, since hide set the label to
        // GONE.
        onPageSelected(viewPager.getCurrentItem());
        isHidden = false;
        Utility.setHelpStatus(true);
    }

    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void performInteractionCallback(Fragment fragment, int requestCode) {
        // Callbacks that arrive before a listener is set are dropped.
        if (fragmentInteractionListener != null) {
            fragmentInteractionListener.onFragmentInteraction(fragment, requestCode);
        }

    }

    @Override
    public void setOnFragmentInteractionListener(OnFragmentInteractionListener listener) {
        fragmentInteractionListener = listener;
    }
}
