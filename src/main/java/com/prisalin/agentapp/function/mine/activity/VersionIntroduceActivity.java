/*
 * Shows the latest version number and its update notes, both fetched from the server. initView
 * binds the two text views and then sends the request, so the views exist before any reply can
 * arrive. On a valid reply the title becomes the version followed by "版本重要更新". The content shows
 * the update notes with their HTML markup removed.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.text.Html;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.net.AppUpdateReq;
import com.prisalin.agentapp.function.main.net.AppUpdateRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

/**
 * <p>Description: 本地APP版本介绍界面 </p>
 */

public class VersionIntroduceActivity extends BaseActivity {
    /* ------------------------------ 变量 ---------------------------------------------  */

    /**
     * 显示最新版本号的
     */
    private TextView titleView2;

    /**
     * 显示版本更新说明的
     */
    private TextView contentView;

    /* ------------------------------- 方法 --------------------------------------------  */

    /**
     * 初始化数据
     */
    private void initData() {
        // Same version request as the share screen; its reply is handled in updateTask.onTrueMsg.
        MainNetManager.appUpdateRequest(updateTask, "0");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_version_instroduce);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("版本介绍");
    }

    @Override
    protected void initView() {
        super.initView();
        titleView2 = (TextView) findViewById(R.id.tv_version_title);
        contentView = (TextView) findViewById(R.id.tv_version_content);
        // Sent only after both views are bound, because onTrueMsg writes to them.
        initData();
    }

    /* ------------------------------------ 网络请求 ---------------------------------------- */

    /**
     * 最新版本检查
     */
    private HttpTask updateTask = new HttpTask<AppUpdateReq, AppUpdateRes>(this) {
        @Override
        public void onTrueMsg(AppUpdateReq req, AppUpdateRes res) {
            AppUpdateRes.Response body = res.getBody();
            // A null body, a false result or null data leaves both views as the layout set them.
            if (body == null) {
                return;
            }
            if (!body.isResult()) {
                return;
            }
            AppUpdateRes.Response.DataBean data = body.getData();
            if (data == null) {
                return;
            }
            String version = data.getVersion();
            String content = data.getUpdate_info();

            titleView2.setText(version + "版本重要更新");
            // Html.fromHtml parses the markup, and toString drops the styling, leaving plain text.
            contentView.setText(Html.fromHtml(content).toString());
        }

        @Override
        public boolean isShowLoading() {
            // No loading dialog is shown while the request runs.
            return false; // 不显示加载中对话框
        }
    };

}
