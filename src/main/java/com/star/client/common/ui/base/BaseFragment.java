package com.star.client.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.support.UserManager;

import com.star.client.common.ui.widget.load.LoadingLayout;
import com.star.client.common.ui.widget.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the client tabs and the list fragments. The page view comes from the first of the view
 * hooks that returns one; the init hooks then run in a fixed order on the new view. Data is loaded
 * right after init, or, with lazy loading on, the first time the fragment is shown.
 * <p>
 * Every hook is optional: subclasses override the ones they need under the name they use
 * (createView / createContentView / getLayoutView ..., initView / initViews / bindViews ...,
 * loadData / refreshData / reload ..., onInvisible / resetView / onReset ...).
 */
public abstract class BaseFragment extends Fragment {

    protected final String tag = this.getClass().getSimpleName();
    protected final String TAG = tag;
    /** The activity this fragment is attached to; set in onAttach, cleared in onDetach. */
    protected Activity hostActivity;
    /** Same as hostActivity, for subclasses that use this name. */
    protected Activity activity;
    protected Context context;
    /** The page view returned from onCreateView, null while there is no view. */
    protected View rootView;

    /** True between init (onViewCreated) and onDestroyView. */
    private boolean viewReady;
    /** True while the fragment is resumed, not hidden and visible to the user. */
    private boolean shown;
    /** True once the lazy load ran for the current view. */
    private boolean firstShowDone;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
            this.activity = this.hostActivity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissLoading();
        this.hostActivity = null;
        this.activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = createPageView();
        if (view == null) {
            // No hook gave a page: an empty frame keeps the fragment usable.
            view = new android.widget.FrameLayout(inflater.getContext());
        }
        this.rootView = view;
        return view;
    }

    /**
     * Asks the view hooks in turn; the first non-null view wins.
     */
    private View createPageView() {
        View view = createView();
        if (view == null) {
            view = createContentView();
        }
        if (view == null) {
            view = onCreateContentView();
        }
        if (view == null) {
            view = inflateContentView();
        }
        if (view == null) {
            view = inflateView();
        }
        if (view == null) {
            view = getLayoutView();
        }
        if (view == null) {
            view = getContentView();
        }
        if (view == null) {
            view = createSuccessView();
        }
        if (view == null) {
            view = onCreateEmptyView();
        }
        if (view != null && useLoadingLayout()) {
            view = wrapInLoadingLayout(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        initParams();
        initPresenter();
        initView(view);
        findViews(view);
        initViews(view);
        bindViews(view);
        initListener(savedInstanceState);
        initOnCreate(savedInstanceState);
        initData(savedInstanceState);
        initData();
        onViewReady(savedInstanceState);
        viewReady = true;
        firstShowDone = false;
        if (!isLazy()) {
            performLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    /**
     * Works out whether the user sees this fragment now, and fires the show / hide hooks on a
     * change. Shown means resumed, not hidden (tab host show/hide) and, inside an old-style
     * pager, the current page.
     */
    @SuppressWarnings("deprecation")
    private void updateShown() {
        boolean nowShown = viewReady && isResumed() && !isHidden() && getUserVisibleHint();
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (nowShown) {
            if (!firstShowDone) {
                firstShowDone = true;
                onFirstShow();
                onLazyLoad();
                if (isLazy()) {
                    performLoad();
                }
            }
        } else {
            onInvisible();
            resetView();
            resetState();
            onReset();
        }
    }

    private boolean isLazy() {
        return isLazyLoad() || isLazyLoadEnabled() || needLazyLoad() || useLazyLoad();
    }

    /** Runs the load hooks. */
    private void performLoad() {
        loadData();
        refreshData();
        onRefreshData();
        reload();
    }

    /** Called from an error or empty page's retry action; reloads by default. */
    protected void onRetry() {
        if (viewReady) {
            performLoad();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        shown = false;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    // View hooks: return the page view; the first non-null one is used

    protected View createView() {
        return null;
    }

    protected View createContentView() {
        return null;
    }

    protected View onCreateContentView() {
        return null;
    }

    protected View inflateContentView() {
        return null;
    }

    protected View inflateView() {
        return null;
    }

    protected View getLayoutView() {
        return null;
    }

    protected View getContentView() {
        return null;
    }

    protected View createSuccessView() {
        return null;
    }

    protected View onCreateEmptyView() {
        return null;
    }

    // Init hooks, called in this order once the view exists

    /** Registers with EventBus; the subclass unregisters in onDestroyView. */
    protected void registerEventBus() {
    }

    protected void initParams() {
    }

    protected void initPresenter() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initListener(Bundle savedInstanceState) {
    }

    protected void initOnCreate(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void onViewReady(Bundle savedInstanceState) {
    }

    // Loading

    /** True to load on first show instead of right after init. */
    protected boolean isLazyLoad() {
        return false;
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /** True if the page shows its own loading state while data is on the way. */
    protected boolean hasLoadingLayout() {
        return false;
    }

    /** The first time the fragment is shown after its view was made. */
    protected void onFirstShow() {
    }

    protected void loadData() {
    }

    protected void refreshData() {
    }

    protected void onRefreshData() {
    }

    protected void reload() {
    }

    // Leaving

    /** The fragment went out of sight (tab switch, pager swipe, pause). */
    protected void onInvisible() {
    }

    protected void resetView() {
    }

    protected void resetState() {
    }

    protected void onReset() {
    }

    /** Called from onDestroy. */
    protected void releaseResources() {
    }

    // Agent pages: hooks of the tab pages and their loading / empty / error states

    /** True to put the page in a LoadingLayout (spinner, empty and error notes; see showStatus). */
    protected boolean useLoadingLayout() {
        return false;
    }

    protected boolean needLazyLoad() {
        return false;
    }

    protected boolean useLazyLoad() {
        return false;
    }

    /** The first time the fragment is shown, after onFirstShow. */
    protected void onLazyLoad() {
    }

    /** Called with the page view right after initView. */
    protected void findViews(View view) {
    }

    /** Loads the page again (the tab hosts call it when a tab is selected). */
    protected void refresh() {
        onRetry();
    }

    /** Filters set by the hosting screen; pages that filter override them. */
    public void setDateRange(String startTime, String endTime) {
    }

    public void setQuery(String key, String value) {
    }

    public void onFilterChanged(String key, String value) {
    }

    public void search(String keyword, String category) {
    }

    public void setFilter(String name, String value) {
    }

    /** Pages report the rows they hold; nothing here shows the count. */
    protected void setCount(int count) {
    }

    /** The row count of loaded data: 0 for none. */
    protected int toCount(java.util.Collection<?> data) {
        return data == null ? 0 : data.size();
    }

    private LoadingLayout loadingLayout;

    private View wrapInLoadingLayout(final View content) {
        loadingLayout = new LoadingLayout(content.getContext()) {
            @Override
            public View createLoadingView() {
                return content;
            }

            @Override
            public void loadData() {
                onRetry();
            }
        };
        loadingLayout.setStatus(LoadingLayout.Status.SUCCEED);
        return loadingLayout;
    }

    /** Shows status on the LoadingLayout of the page (see useLoadingLayout); no-op without one. */
    public void showStatus(LoadingLayout.Status status) {
        if (loadingLayout != null) {
            loadingLayout.setStatus(status);
        }
    }

    public void setLoadingStatus(LoadingLayout.Status status) {
        showStatus(status);
    }

    public void setLoadingState(LoadingLayout.Status status) {
        showStatus(status);
    }

    public void setLoadingState(LoadingLayout.State state) {
        showStatus(LoadingLayout.Status.valueOf(state.name()));
    }

    public void showListState(LoadingLayout.Status status) {
        showStatus(status);
    }

    public void showLoadState(LoadingLayout.LoadState state) {
        showStatus(LoadingLayout.Status.valueOf(state.name()));
    }

    public LoadingLayout.LoadState getListState(java.util.Collection<?> data) {
        return LoadingLayout.LoadState.valueOf(checkStatus(data).name());
    }

    /** The state for loaded data: ERROR for null, EMPTY for an empty list, else SUCCEED. */
    public LoadingLayout.Status checkStatus(java.util.Collection<?> data) {
        return data == null ? LoadingLayout.Status.ERROR
                : data.isEmpty() ? LoadingLayout.Status.EMPTY : LoadingLayout.Status.SUCCEED;
    }

    public LoadingLayout.Status statusOf(java.util.Collection<?> data) {
        return checkStatus(data);
    }

    public LoadingLayout.Status checkListState(java.util.Collection<?> data) {
        return checkStatus(data);
    }

    public LoadingLayout.Status checkListStatus(java.util.Collection<?> data) {
        return checkStatus(data);
    }

    public LoadingLayout.Status getLoadingStatus(java.util.Collection<?> data) {
        return checkStatus(data);
    }

    // Helpers

    /**
     * Shows the modal loading dialog over the host activity; one dialog is reused.
     */
    protected void showLoading() {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(hostActivity);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideLoading() {
        dismissLoading();
    }

    /**
     * A short bounce on a tapped icon: it shrinks and grows back within 300 ms.
     */
    protected void animateIcon(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }

    /**
     * The signed-in user's id and token, the base of most request bodies. A fresh map on every
     * call, so callers may add their own keys.
     */
    protected Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUser_id());
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    /** Same as getBaseParams; the name BaseActivity uses. */
    protected Map<String, String> getUserParams() {
        return getBaseParams();
    }

    /**
     * Null or empty text shows as empty; otherwise every "null" substring is removed, as
     * BaseActivity.setViewText does. A null view is ignored.
     */
    protected void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        String value = "";
        if (!TextUtils.isEmpty(text)) {
            value = text.replace("null", "");
        }
        view.setText(value);
    }
}
