/*
 * Base fragment that delays loadData until the visibility hint is true and onActivityCreated has
 * run; whichever of the two happens second triggers the load. It also saves whether it is hidden
 * and applies hide or show again when recreated. It builds request parameters from the current
 * user's id and token.
 */
package app.delivery.notinform;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.support.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 懒加载：页面可见且Activity已创建时才加载数据
 */
public abstract class BaseLazyFragment extends Fragment {
  /**
   * Set in onActivityCreated and never cleared, so each later setUserVisibleHint(true) calls
   * loadData again.
   */
  private boolean activityCreated;

  public BaseLazyFragment() {
    this.getClass().getSimpleName();
  }

  public abstract void loadData();

  private void tryLoadData() {
    if (this.getUserVisibleHint() && this.activityCreated) {
      this.loadData();
    }

  }

  public Map getRequestParams() {
    HashMap params = new HashMap();
    params.put("user_id", UserManager.getCurrentUser().getUser_id());
    params.put("token", UserManager.getCurrentUser().getToken());
    return params;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.activityCreated = true;
    // Only a restored instance has a saved bundle; it then commits a hide or show transaction to
    // match the flag written by onSaveInstanceState.
    if (savedInstanceState != null) {
      boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
      FragmentTransaction ft = this.getFragmentManager().beginTransaction();
      if (isSupportHidden) {
        ft.hide(this).commit();
      } else {
        ft.show(this).commit();
      }
    }

    this.tryLoadData();
  }

  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("STATE_SAVE_IS_HIDDEN", this.isHidden());
  }

  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.tryLoadData();
  }
}
