/*
 * Lets the user type feedback and submit it from the top bar's right button. The trimmed text is
 * sent through MineNetManager, and feedbackTask reports the result with a toast.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.view.View;
import android.widget.EditText;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.FeedbackReq;
import com.prisalin.agentapp.function.mine.net.FeedbackRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * <p>
 * 功能描述：帮助与反馈
 * <p>
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackInput;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("帮助与反馈");
        setRightText("提交");
    }

    @Override
    protected void initView() {
        super.initView();
        feedbackInput = findViewById(R.id.et_feedback);
        // The submit button is the action bar's right view. onClick matches it by the id
        // R.id.right.
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            initSounds();
        }
    }

    private void initSounds() {
        // Input is trimmed first, so whitespace-only text counts as blank and no request is sent.
        if (StringUtils.isBlank(feedbackInput.getText().toString().trim()))
            ToastUtils.show("反馈内容不能为空!");
        else {
            MineNetManager.feedBackRequest(feedbackTask, feedbackInput.getText().toString().trim());
        }
    }

    private HttpTask feedbackTask = new HttpTask<FeedbackReq, FeedbackRes>(this) {
        @Override
        public void onTrueMsg(FeedbackReq request, final FeedbackRes result) {
            // A missing body and a false result both end with a toast. The server's message is
            // shown when it is not blank.
            FeedbackRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            boolean isSuccess = res.isResult();
            if (!isSuccess) {
                String errorMsg = res.getMessage();
                errorMsg = StringUtils.isBlank(errorMsg) ? "接口异常" : errorMsg;
                ToastUtils.show(errorMsg);
                return;
            }
            // The input is cleared only on success, so the text stays in place for a retry after a
            // failure.
            feedbackInput.setText("");
            ToastUtils.show("感谢您的反馈!");
        }
    };
}
