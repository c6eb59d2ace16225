package com.ixnonex.messenger.welcome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The welcome carousel: page 0 shows the logo, pages 1 and 2 an illustration with its text
 * (see WelcomePageFragment).
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
