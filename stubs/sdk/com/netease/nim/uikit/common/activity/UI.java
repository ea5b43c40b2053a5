/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.common.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;

/** Base activity of the kit's screens (and of the app's BaseActivity). */
public class UI extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * Adds the fragment into its container (TFragment.setContainerId). When a fragment of the same
     * class is already in that container, that one is returned and nothing is added.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = fragment.getClass().getName() + "#" + fragment.getContainerId();
        Fragment existing = manager.findFragmentByTag(tag);
        if (existing instanceof TFragment) {
            return (TFragment) existing;
        }
        manager.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }
}
