/*
 * Binds StarLogoutActivity's logout_tv view so that a click calls logoutClicked through
 * ButterKnife's debouncing listener, which drops taps that come too quickly. The finder throws if
 * the view is missing, and unbind has nothing to release.
 */
package com.star.client.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.insthub.cat.android.R;

public class StarLogoutActivity$$ViewBinder<T extends com.star.client.login.StarLogoutActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.logout_tv, "method 'logoutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoutClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
