/*
 * Assigns the required ll_ran view of a RanActivity to its llRan field and sets that field back to
 * null on unbind; ButterKnife.bind(this) in RanActivity uses this binder.
 */
package com.star.client.home.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.insthub.cat.android.R;

public class RanActivity$$ViewBinder<T extends RanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_ran, "field 'llRan'");
        target.llRan = finder.castView(view, R.id.ll_ran, "field 'llRan'");
    }

    @Override
    public void unbind(T target) {
        target.llRan = null;
    }
}
