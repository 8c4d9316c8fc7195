package com.lorlavan.obvirix.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lorlavan.obvirix.fragments.navigation.FragmentInteractionSupport;
import com.lorlavan.obvirix.fragments.tutorial.SpeakToStartFragment;
import com.lorlavan.obvirix.fragments.tutorial.Tutorial5;

/**
 * The six help pages, made once so that getItem hands back the very fragment shown: four caption
 * pages, the speak-to-start page (4) and the start page (5).
 */
public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

    private static final int SPEAK_TO_START_PAGE = 4;
    private final Fragment[] pages;
    private final SpeakToStartFragment speakToStartFragment = new SpeakToStartFragment();

    public ScreenSlidePagerAdapter(FragmentManager fm, Activity activity, boolean isHelp,
                                   FragmentInteractionSupport support) {
        super(fm);
        speakToStartFragment.setValues(activity, this);
        pages = new Fragment[]{new Fragment(), new Fragment(), new Fragment(), new Fragment(),
                speakToStartFragment, new Tutorial5(support)};
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * The speak-to-start page starts its configuration each time it becomes the current page, that
     * is while its visible hint is still off; repeated calls while it stays current do nothing.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        boolean shown = position == SPEAK_TO_START_PAGE && !speakToStartFragment.getUserVisibleHint();
        super.setPrimaryItem(container, position, object);
        if (shown) {
            speakToStartFragment.callConfigurationIfCan();
        }
    }
}
