package com.star.client.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

import com.star.client.utils.ShareHelper;

/**
 * The home screen's tab host. Every tab change comes through setCurrentTab: only the home tab
 * (0) shows without a signed-in user; the others go through the login gate first.
 */
public class HomeTabHost extends FragmentTabHost {

    public HomeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int index) {
        if (index == 0 || ShareHelper.isLoggedIn(getContext())) {
            super.setCurrentTab(index);
        }
    }
}
