/*
 * A FrameLayout that inflates its own progress bar, empty view and error view, and shows at most
 * one of them according to a numeric state. Taps on the message text or on the reload text both
 * call the registered ReloadListener, so the host can retry loading.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.insthub.cat.android.R;

/**
 * 根据加载状态切换显示内容的view
 */
public class StateFrameLayout extends FrameLayout implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView messageText;
    private TextView reloadText;
    private RelativeLayout errorLayout;
    private LinearLayout emptyLayout;
    private ReloadListener reloadListener;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated layout as children of this frame.
        View parentView = inflate(context, R.layout.custom_state_framelayout, this);
        initViews(parentView);
    }

    private void initViews(View parentView) {
        emptyLayout = (LinearLayout) parentView.findViewById(R.id.ll_empty);
        messageText = (TextView) parentView.findViewById(R.id.tv_show_msg);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressbar);
        errorLayout = (RelativeLayout) parentView.findViewById(R.id.rl_error);
        reloadText = (TextView) parentView.findViewById(R.id.tv_reload);
        messageText.setOnClickListener(this);
        reloadText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reload || id == R.id.tv_show_msg) {

            // Requires setOnReloadListener to have been called before either text is tapped.
            reloadListener.onReload();

        }
    }

    /**
     * 设置监听事件
     */
    public void setOnReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 重新加载的接口
     */
    public interface ReloadListener {
        void onReload();
    }

    /**
     * 显示view的状态
     * <p>1正在加载、2正常显示内容、3数据为空、4数据加载失败</p>
     */
    public void setState(int state) {
        // Each case sets all three overlays, so the result does not depend on the previous state.
        // State 2 hides them all, and an unknown value such as 0 or 5 leaves visibility as it was.
        switch (state) {
            case 1:
                emptyLayout.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            case 2:
                emptyLayout.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            case 3:
                emptyLayout.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            case 4:
                emptyLayout.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

}
