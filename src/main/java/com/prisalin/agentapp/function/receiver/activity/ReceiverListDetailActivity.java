/*
 * Shows one order's details from a ReceiverListDetailModel passed in the launching Intent and
 * offers two actions on it. Refusing sends a ps_reject status update through updateTask.
 * Collecting money first checks a stored ali_pay_Account value, then either requests a QR code
 * through moneyTask or opens MyWalletActivity. On success, either task sets the need_refresh
 * preference and finishes this activity; the money path first opens ReceiverMoneyNextActivity with
 * the code and amount. Failures are reported by toast.
 */
package com.prisalin.agentapp.function.receiver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

public class ReceiverListDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null when the Intent carried no model. In that case initView leaves the fields at their
	 * layout defaults and the request paths skip the order.
	 */
	private ReceiverListDetailModel detailModel;

	@Override
	protected void init() {
		super.init();
		UserManager.getUserInfo();
		setContentView(R.layout.activity_receiver_list_detail);
		// A missing extra under this key yields null.
		detailModel = getIntent().getParcelableExtra("ReceiverListDetailModel");
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setActionBarLayout(R.layout.common_top_bar);
		setLeftButton("订单详情");
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout ll_show = (LinearLayout) findViewById(R.id.ll_show);
		ImageView iv_send_edit = (ImageView) findViewById(R.id.iv_send_edit);
		ImageView iv_receiver_edit = (ImageView) findViewById(R.id.iv_receiver_edit);
		TextView tv_status = (TextView) findViewById(R.id.tv_status);
		TextView tv_no = (TextView) findViewById(R.id.tv_no);
		TextView tv_order = (TextView) findViewById(R.id.tv_order);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_name_send = (TextView) findViewById(R.id.tv_name_send);
		TextView tv_phone_send = (TextView) findViewById(R.id.tv_phone_send);
		TextView tv_address_send = (TextView) findViewById(R.id.tv_address_send);
		TextView tv_name_receipt = (TextView) findViewById(R.id.tv_name_receipt);
		TextView tv_phone_receipt = (TextView) findViewById(R.id.tv_phone_receipt);
		TextView tv_address_receipt = (TextView) findViewById(R.id.tv_address_receipt);
		TextView tv_type = (TextView) findViewById(R.id.tv_type);
		TextView tv_support = (TextView) findViewById(R.id.tv_support);
		TextView tv_express = (TextView) findViewById(R.id.tv_express);
		TextView tv_remark = (TextView) findViewById(R.id.tv_remark);
		Button btn_receiver_money = (Button) findViewById(R.id.btn_receiver_money);
		Button btn_refuse = (Button) findViewById(R.id.btn_refuse);

		btn_receiver_money.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		// 进入订单详情页面展示
		if (detailModel != null) {
			// Status picks the label, its colour and whether ll_show is visible, and only
			// ps_un_deliver shows ll_show. An unlisted status leaves tv_status as in the layout.
			if (StringUtils.isValidObject(detailModel.status)) {
				switch (detailModel.status) {
					case "ps_un_deliver":
						//根据pay_status显示付款状态
						tv_status.setText(StringUtils.allNonEmptyAndEqual("pay", detailModel.pay_status)?"已付款":StringUtils.allNonEmptyAndEqual("refund", detailModel.pay_status)?"已退款":"未付款");
						tv_status.setTextColor(ContextCompat.getColor(activity, R.color.text_main_orange));
						ll_show.setVisibility(View.VISIBLE);
						break;
					case "ps_deliver":
						tv_status.setText("已发出");
						tv_status.setTextColor(ContextCompat.getColor(activity, R.color.red));
						ll_show.setVisibility(View.GONE);
						break;
					case "ps_reject":
						//拒收件
						tv_status.setText("拒收件");
						tv_status.setTextColor(ContextCompat.getColor(activity, R.color.red));
						ll_show.setVisibility(View.GONE);
						break;
				}
			}
			// Each field goes through emptyIfNull before display.
			tv_no.setText(StringUtils.emptyIfNull(detailModel.shipID));
			tv_order.setText(StringUtils.emptyIfNull(detailModel.orderNo));
			tv_time.setText(StringUtils.emptyIfNull(detailModel.time));
			tv_name_send.setText(StringUtils.emptyIfNull(detailModel.send_name));
			tv_phone_send.setText(StringUtils.emptyIfNull(detailModel.send_phone));
			tv_address_send.setText(StringUtils.emptyIfNull(detailModel.send_address));
			tv_name_receipt.setText(StringUtils.emptyIfNull(detailModel.receiver_name));
			tv_phone_receipt.setText(StringUtils.emptyIfNull(detailModel.receiver_phone));
			tv_address_receipt.setText(StringUtils.emptyIfNull(detailModel.receiver_address));
			String type = StringUtils.emptyIfNull(detailModel.type);
			String weight = StringUtils.emptyIfNull(detailModel.weight);
			// Type and weight are joined with no separator and Kg appended. For example, type A
			// with weight 1.5 shows A1.5Kg.
			tv_type.setText(new StringBuilder("").append(type).append(weight).append("Kg"));
			// An offer_money of 0 shows 否, any other valid value shows 是, and an invalid value
			// shows nothing.
			tv_support.setText(StringUtils.isValidObject(detailModel.offer_money)? StringUtils.allNonEmptyAndEqual("0", detailModel.offer_money)?"否":"是":"");
			tv_express.setText(StringUtils.emptyIfNull(detailModel.express_money));
			tv_remark.setText(StringUtils.emptyIfNull(detailModel.remark));
		}

		iv_send_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		iv_receiver_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_refuse:
				// Without a model there is no order to refuse, so the click does nothing.
				if (detailModel == null) {
					break;
				}
				// Sends the new status with the order number, ship ID and company; the reply
				// arrives in updateTask.
				ReceiverNetManager.updateReceiverTypeRequest(updateTask, "ps_reject", detailModel.orderNo, detailModel.shipID, detailModel.company);
				break;
			case R.id.btn_receiver_money:
				// A stored ali_pay_Account value is required before collecting money. Without one,
				// the user is sent to MyWalletActivity instead and no request is made.
				String ali_pay_Account = UserManager.getPreferences().getString("ali_pay_Account", "");
				if (StringUtils.isValidObject(ali_pay_Account)) {
					if (detailModel != null) {
						// The amount is express_money, or empty if it is missing; the reply,
						// carrying a QR code, arrives in moneyTask.
						MainNetManager.receiveMoneyOnLineRequest(moneyTask, detailModel.orderNo, detailModel.shipID, detailModel.company, StringUtils.emptyIfNull(detailModel.express_money), "0");
					}
				} else {
					startActivity(new Intent(activity, MyWalletActivity.class));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	HttpTask updateTask = new HttpTask<ReceiverListUpdateReq, ReceiverListUpdateRes>(this) {
		@Override
		public void onTrueMsg(ReceiverListUpdateReq req, ReceiverListUpdateRes res) {
			// On success, need_refresh is stored before finishing so a screen that reads it can
			// reload. Otherwise the server message is shown, or 操作失败 when that message is blank.
			if (res.getBody().isResult()) {
				ToastUtils.show("操作成功");
				UserManager.getPreferences().putBoolean("need_refresh",true);
				ReceiverListDetailActivity.this.finish();
			} else {
				ToastUtils.show(StringUtils.isBlank(res.getBody().getMessage()) ? "操作失败" : res.getBody().getMessage());
			}
		}

		@Override
		public void onFalseMsg(ReceiverListUpdateReq req, ReceiverListUpdateRes res) {
			super.onFalseMsg(req, res);
			// After the base handling, res.getMsg() is shown as a toast.
			ToastUtils.show(res.getMsg());
		}
	};

	HttpTask moneyTask = new HttpTask<ReceiverMoneyReq, ReceiverMoneyRes>(this) {
		@Override
		public void onTrueMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
			// A missing body ends the callback here, so none of the getBody calls below sees null.
			if (res.getBody() == null) {
				ToastUtils.show("暂无数据");
				return;
			}
			if (res.getBody().isResult()) {
				// The QR code and amount go to ReceiverMoneyNextActivity, and this screen then
				// finishes so back navigation skips it.
				String code = res.getBody().getData().getQrCode();
				Intent intent = new Intent(ReceiverListDetailActivity.this.activity, ReceiverMoneyNextActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("express_money", detailModel.express_money);
				ReceiverListDetailActivity.this.startActivity(intent);
				//刷新前一个界面
				UserManager.getPreferences().putBoolean("need_refresh",true);
				ReceiverListDetailActivity.this.finish();
			} else {
				String message = res.getBody().getMessage();
				// A blank server message falls back to 接口异常.
				ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
			}
		}

		@Override
		public void onFalseMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
			super.onFalseMsg(req, res);
			ToastUtils.show(res.getMsg());
		}
	};
}
