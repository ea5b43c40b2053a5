/*
 * Withdrawal screen. It receives an activity detail id and an amount through the launching Intent,
 * shows the amount, and on submit posts the id with the typed account and name to a cash endpoint.
 * init builds everything, including its own title row: it sets the action bar flag, offsets the
 * title by the status bar height and wires the back and submit views to onClick. Any non-empty
 * reply is handled as success, which shows a toast and closes the screen.
 */
package com.star.client.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.StatusBarUtils;

import java.util.Map;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import okhttp3.Call;

public class CashAty extends BaseActivity implements View.OnClickListener{


    private EditText accountEt;
    private TextView moneyTv;
    private EditText nameEt;
    /**
     * Taken from the "activityDetailId" extra; it stays null if the Intent lacks that extra and is
     * sent as-is.
     */
    String activityId;

    private void submitCash(String id) {
        String account = accountEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        // Both the account and the name are required, and a single toast covers either one
        // missing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入支付宝账号以及姓名！");
            return;
        }
        // getUserParams comes from the base class, and the three form keys are added on top of
        // whatever map it returns.
        Map map = getUserParams();
        map.put("activityDetailId", id);
        map.put("account", account);
        map.put("name", name);
        HttpUtils.post("https://www.service.example/app/client/redActivity/cash", map, new HttpCallbacks.StringCallback(){

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String resp) {
                // An empty reply ends with no toast; the body is not parsed, so any non-empty text
                // counts as success.
                if (TextUtils.isEmpty(resp)) return;
                ToastUtils.show("提现成功！");
                finish();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_cash);
        // Sets the base class flag directly; unlike the other screens here, this one never calls
        // setActionBarLayout and uses the title row inside its own layout.
        actionBarInitialized = true;
        StatusBarUtils.setStatusBarStyle(this, false, false);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) findView(R.id.title_rl).getLayoutParams();
        // Replaces only the top margin with the status bar height and keeps the other three
        // margins; for example, a 24 px status bar gives the title row a 24 px top margin.
        layoutParams.setMargins(layoutParams.leftMargin, BaseActivity.getStatusBarHeight(this),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        findView(R.id.submit_tv2).setOnClickListener(this);
        findView(R.id.back_ll).setOnClickListener(this);
        moneyTv = (TextView) findView(R.id.money_tv);
        accountEt = (EditText) findView(R.id.bank_et2);
        nameEt = (EditText) findView(R.id.name_et2);
        // A missing sumMoney extra passes null to setText, which leaves the amount view empty.
        if (null != getIntent()) {
            activityId = getIntent().getStringExtra("activityDetailId");
            moneyTv.setText(getIntent().getStringExtra("sumMoney"));
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back closes without submitting, and submit sends whatever
        // activityId init captured.
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.submit_tv2:
                submitCash(activityId);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
