/*
 * Supplies a fixed four-page pager. Each page is a new InformationListFragment whose position
 * picks its status filter, and every page gets the same CountListener.
 */
package app.codequery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.delivery.notinform.InformationListFragment;
import express.callback.CountListener;

public class TabPagerAdapter extends FragmentPagerAdapter {

  private CountListener callback;

  public TabPagerAdapter(FragmentManager fm, CountListener listener) {
    super(fm);
    callback = listener;
  }

  @Override public Fragment getItem(int position) {
    return InformationListFragment.newInstance(position, callback);
  }

  @Override public int getCount() {
    return 4;
  }
}
