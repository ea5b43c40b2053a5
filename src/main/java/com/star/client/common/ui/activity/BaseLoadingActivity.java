/*
 * Screen whose content is produced through a LoadingLayout. createLoadingView, shouldCheckEmpty,
 * loadData and onLoadSuccess are forwarded to this activity's abstract or overridable methods. The
 * layout is created once, during initView. Any later initView call passes the existing layout to
 * ViewRemover.remove instead of building a new one.
 */
package com.star.client.common.ui.activity;

import android.view.View;

import agent.util.LogUtils;
import agent.util.ToastUtils;
import agent.util.ViewRemover;

import com.star.client.common.ui.widget.load.LoadingLayout;

public abstract class BaseLoadingActivity extends BaseActivity {
    public LoadingLayout loadingLayout;

    public BaseLoadingActivity() {
    }

    protected abstract View createContentView();

    /**
     * Default false. Subclasses override it to have the loading layout check for empty results.
     */
    protected boolean shouldCheckEmpty() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        LogUtils.infoWithTag(this.tag, " fragment on create view");
        if (this.loadingLayout == null) {
            LogUtils.infoWithTag(this.tag, " fragment on create loading layout");
            // Reruns init, which resets activity, themeLayoutId and the keyboard manager a second
            // time after onCreate.
            this.activity = this;
            this.init();
            this.loadingLayout = new LoadingLayout(ToastUtils.getContext()) {
                @Override
                public View createLoadingView() {
                    LogUtils.infoWithTag(BaseLoadingActivity.this.tag, "loading view create");
                    return BaseLoadingActivity.this.createContentView();
                }

                @Override
                protected boolean shouldCheckEmpty() {
                    return BaseLoadingActivity.this.shouldCheckEmpty();
                }

                @Override
                public void loadData() {
                    LogUtils.infoWithTag(BaseLoadingActivity.this.tag, "load");
                    BaseLoadingActivity.this.loadData();
                }

                @Override
                public void onLoadSuccess() {
                    BaseLoadingActivity.this.onLoadSuccess();
                }
            };
        } else {
            ViewRemover.remove(this.loadingLayout);
        }

    }

    protected abstract void loadData();

    protected void onLoadSuccess() {
        LogUtils.infoWithTag(this.tag, "load view success");
    }
}
