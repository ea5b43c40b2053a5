/*
 * Shows the details of one SMS record that arrives in the Intent as a serialized ContentBean, and
 * lets the user delete it. init reads the bean, and initView fills the labels, maps the company
 * code to a display name through the two parallel express arrays, and chooses a status line from
 * the send status. The right action-bar view sends a delete request for the record's simId, and on
 * a true result deleteTask sets result -1 and finishes.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.view.View;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.delivery.bean.MsgStatusEnum;
import com.prisalin.agentapp.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp.function.delivery.net.InformationDelRes;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 短信详情页面
 */
public class InformationDetailActivity extends BaseActivity {

    /**
     * Read from the "contentBean" extra in init; initView uses it without a null check, so the
     * launching Intent must carry it.
     */
    private InformationQueryRes.Response.DataBean.ContentBean content;

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_information_detail);
        content = (InformationQueryRes.Response.DataBean.ContentBean) getIntent().getSerializableExtra("contentBean");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setActionBarLayout(R.layout.common_top_bar);
        this.setTitleAndRight(this.getString(R.string.title_information_detail));
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvShip = findViewById(R.id.tv_ship);
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvStatus = findViewById(R.id.tv_status);
        TextView tvSms = findViewById(R.id.tv_sms);
        TextView tvpickCode = findViewById(R.id.tv_pickCode);
        TextView tvstatusCode = findViewById(R.id.tv_statusCode);
        String[] names = activity.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        String[] careers = activity.getResources().getStringArray(R.array.express);
        List<String> cs = Arrays.asList(careers);
        // Shown as the courier name when the company code is not in R.array.express.
        String courname = getString(R.string.text_null);
        if (!ListUtils.isEmpty(cs)) {
            int position = cs.indexOf(content.getCompany());
            // The position must fall inside the names array, which is parallel to the codes array.
            if (position >= 0 && position < names.length) {
                courname = names[position];
            }
        }
        tvTime.setText(getString(R.string.text_inform_detail_time, StringUtils.emptyIfNull(content.getCreateTime())));
        tvShip.setText(getString(R.string.ship_ID, courname + " " + StringUtils.emptyIfNull(content.getShipId())));
        // The receiver's phone number is masked before display, and a null number becomes an empty
        // string first.
        tvPhone.setText(getString(R.string.text_inform_detail_phone, StringUtils.maskPhoneNumber(StringUtils.emptyIfNull(content.getRecePhone()))));
        tvSms.setText(getString(R.string.text_inform_detail_sms, StringUtils.emptyIfNull(content.getSendContent())));
        String send_status = content.getSendStatus();
        String status = "";
        // A status of "1" means waiting and hides the detail line; "200" means received and shows
        // the counts; any other value, null included, is treated as failed and shows the return
        // description.
        if (StringUtils.allNonEmptyAndEqual("1", send_status)) {
            status = "待接收";
            tvstatusCode.setVisibility(View.GONE);
        } else {
            if (StringUtils.allNonEmptyAndEqual("200", send_status)) {
                status = "接收成功";
                tvstatusCode.setVisibility(View.VISIBLE);
                String count = content.getSendRealCount();
                // For example, a content count of 70 and a real count of 1 give "共70字符，发送短信1条".
                tvstatusCode.setText(getString(R.string.text_inform_detail_count, "共" + content.getContentCount() + "字符，发送短信" + count + "条"));
            } else {
                status = "接收失败";
                tvstatusCode.setVisibility(View.VISIBLE);
                String return_desc = content.getReturn_desc();
                // Shows the raw return description followed by the text MsgStatusEnum gives for
                // it.
                tvstatusCode.setText(getString(R.string.text_inform_detail_fail, return_desc + "," + MsgStatusEnum.getMsgStatus(return_desc)));
            }
        }

        tvStatus.setText(getString(R.string.text_inform_detail_status, status));
        tvpickCode.setText(getString(R.string.text_inform_detail_pickCode, content.getPickCode()));
        // The right action-bar view deletes this record.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> strings=new ArrayList<>();
                // The request takes a list of ids; it holds this one record's simId, with null
                // sent as an empty string.
                strings.add(StringUtils.emptyIfNull(content.getSimId()));
                DeliveryNetManager.deleteInformRequest(deleteTask,strings);
            }
        });
    }

    private HttpTask deleteTask=new HttpTask<InformationDelReq, InformationDelRes>(activity) {
        @Override
        public void onTrueMsg(InformationDelReq req, InformationDelRes res) {
            InformationDelRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            } else {
                boolean result = response.isResult();
                String msg = response.getMessage();
                if (result) {
                    // -1 is RESULT_OK, so the opening screen gets a success result with no data
                    // Intent.
                    InformationDetailActivity.this.setResult(-1,null);
                    InformationDetailActivity.this.finish();
                } else {
                    String error = "接口异常";
                    ToastUtils.show(StringUtils.isBlank(msg) ? error : msg);
                }
            }
        }
    };
}
