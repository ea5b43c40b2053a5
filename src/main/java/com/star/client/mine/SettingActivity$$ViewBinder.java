/*
 * Connects SettingActivity's views to its logout handler. ButterKnife.bind calls bind, which finds
 * the arrow_iv and tv_logout views and routes taps on either one to logoutClick through a
 * debouncing listener. unbind has nothing to release because no view fields are kept.
 */
package com.star.client.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.insthub.cat.android.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The description string names the bound method for ButterKnife's error if the view is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.arrow_iv, "method 'logoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'logoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
