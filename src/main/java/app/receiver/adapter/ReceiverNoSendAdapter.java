/*
 * Binds each row of a list of collections not yet handed over and drives two network actions from
 * buttons on the card. The collect button, when a value is stored under ali_pay_Account, sends an
 * online collection request through MainNetManager with receiveMoneyTask, whose success opens
 * ReceiverMoneyNextActivity with the QR code and the row's price; without it the user goes to
 * MyWalletActivity. The deliver button sends a ps_deliver status update with updateTask, whose
 * success removes the matching row and posts a btnHasSendClick event on the default EventBus.
 * selectedPosition is the state shared between a click and its reply.
 */
package app.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.KeyValue;
import agent.util.PreferenceHelper;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

/**
 * 代收列表界面的未放件的adapter
 */
public class ReceiverNoSendAdapter extends BaseListAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {
    /**
     * The constructor's context; it starts MyWalletActivity and ReceiverMoneyNextActivity, while
     * the detail intents use the inherited context field.
     */
    private Context mContext;
    private RegionDatabase database;
    /**
     * The row last acted on. receiveMoneyTask reads it, so only one pending collection is tracked,
     * and a later click overwrites an earlier one; updateTask finds its row by the order number.
     */
    private int selectedPosition;

    /**
     * UserManager.init() runs here, before any click handler calls
     * UserManager.getPreferenceHelper(); the two HttpTask fields below are initializers, which
     * Java runs after super(context) and before this body.
     */
    public ReceiverNoSendAdapter(Context context) {
        super(context);
        //初始化用户中心
        UserManager.init();
        mContext = context;
        database = RegionDatabase.getInstance(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_receiver_no_send;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final ReceiverListRes.ReceiverListResponse.DataBean.RowsBean bean = getItem(position);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);//单号
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);//卡片名
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);//卡片电话
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);//卡片地址
        TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);//卡片金额
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);//卡片类型
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);//卡片状态
        ImageView ivReceiverMoney = (ImageView) convertView.findViewById(R.id.iv_receiver_money);//确认收款按钮
        ImageView ivSendTrue = (ImageView) convertView.findViewById(R.id.iv_send_true);//确认放件按钮
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_not_send);//整个卡片的区域（确认）


        String no = bean.getOrderNo();
        String name = bean.getSenderName();
        String phone = bean.getSenderPhone();
        String provinceId = bean.getSenderProvince();
        String cityId = bean.getSenderCity();
        String countyId = bean.getSenderCounty();
        String address = bean.getSenderAddress();
        double price = bean.getPrice();//价格

        // Each text falls back to "" when isValidObject rejects the value, so recycled card views
        // never show stale text.
        tvNo.setText(StringUtils.isValidObject(no) ? no : "");
        tvName.setText(StringUtils.isValidObject(name) ? name : "");
        tvPhone.setText(StringUtils.isValidObject(phone) ? phone : "");

        String province = StringUtils.isValidObject(provinceId) ? provinceId : "";
        String city = StringUtils.isValidObject(cityId) ? cityId : "";
        String country = StringUtils.isValidObject(countyId) ? countyId : "";
        address = StringUtils.isValidObject(address) ? address : "";

        StringBuffer sb = new StringBuffer("");
        // Region names are joined with no separator, followed by the street address.
        address = sb.append(database.getProvinceNameById(province)).
                append(database.getCityNameById(city)).
                append(database.getCountyNameById(country)).
                append(address).toString();

        // A 20-character address shows as its first 12 characters plus "...".
        tvAddress.setText(address.length() > 12 ? address.substring(0, 12) + "..." : address);
        // Java's double-to-string conversion gives "¥8.0" for 8 and "¥12.5" for 12.5.
        tvMoney.setText(StringUtils.isValidObject(price) ? "\u00A5" + price : "");

        tvType.setText("线上支付");
        //pay--已支付
        //waiting--等待支付
        //refund--已退款
        String payState = "";
        // "waiting" and any unknown value both show 待付款. A missing pay state skips the switch and
        // clears the status text.
        if (StringUtils.isValidObject(bean.getPayState())) {
            payState = bean.getPayState();
            switch (payState) {
                case "pay":
                    tvStatus.setText("已支付");
                    break;
                case "refund":
                    tvStatus.setText("已退款");
                    break;
                case "waiting":
                default:
                    tvStatus.setText("待付款");
                    break;
            }

        } else {
            tvStatus.setText("");
        }

        //确认收款
        ivReceiverMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is read at tap time, so an account stored after the list was drawn is
                // seen on the next tap.
                PreferenceHelper helper = UserManager.getPreferenceHelper();

                if (StringUtils.isValidObject(helper.getString("ali_pay_Account", ""))) {

                    //已绑定支付宝
                    String costPrice = "";
                    // String.valueOf on the double always yields text such as "8.0", so costPrice
                    // carries the row's price as a string.
                    if (StringUtils.isValidObject(String.valueOf(getItem(position).getPrice())))
                        costPrice = String.valueOf(getItem(position).getPrice());
                    // Sends order number, shipment id, express company, costPrice and "0"; the
                    // reply goes to receiveMoneyTask.
                    MainNetManager.receiveMoneyOnLineRequest(receiveMoneyTask, getItem(position).getOrderNo(), getItem(position).getShipmentId(), getItem(position).getExpressCompany(), costPrice, "0");
                    selectedPosition = position;
                } else {
                    // With no usable value under ali_pay_Account, no request is sent and the
                    // wallet screen opens instead.
                    mContext.startActivity(new Intent(context, MyWalletActivity.class));
                }
            }
        });
        //快递员点击确认放件
        ivSendTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateTask removes the row by the order number the request carries.
                selectedPosition = position;
                // Re-reads the row at tap time; this local bean shadows the one read during
                // binding.
                ReceiverListRes.ReceiverListResponse.DataBean.RowsBean bean = getItem(position);
                //更新为已放件
                ReceiverNetManager.updateReceiverTypeRequest(updateTask, "ps_deliver",
                        bean.getOrderNo(),
                        bean.getShipmentId(),
                        bean.getExpressCompany());
            }
        });

        //整体卡片的点击
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row found at this index when tapped, converted by ModelUtils, as the
                // detail screen's extra.
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), context);
                Intent i = new Intent(context, ReceiverListDetailActivity.class);
                i.putExtra("ReceiverListDetailModel", model);
                context.startActivity(i);
            }
        });


        return convertView;
    }

    /**
     * 更新放件状态接口回调
     */
    HttpTask updateTask = new HttpTask<ReceiverListUpdateReq, ReceiverListUpdateRes>(context) {

        @Override
        public void onFalseMsg(ReceiverListUpdateReq bodyReq, ReceiverListUpdateRes reqBody) {
            // The base handling runs first, then the response's own message is toasted.
            super.onFalseMsg(bodyReq, reqBody);
            ToastUtils.show(reqBody.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListUpdateReq bodyReq, ReceiverListUpdateRes res) {
            // A reply with no body shows 暂无数据 and leaves the list unchanged.
            if (null == res.getBody()) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (res.getBody().isResult()) {
                //成功
                ToastUtils.show("操作成功!");

                //更新放件成功的数据
                for (ReceiverListRes.ReceiverListResponse.DataBean.RowsBean row : data) {
                    // Rows are matched on the order number the request carried, not on
                    // selectedPosition, so the right card is removed even if rows shifted between
                    // click and reply.
                    if (StringUtils.allNonEmptyAndEqual(bodyReq.getData().getOrderNo(), row.getOrderNo())) {
                        ReceiverNoSendAdapter.this.removeItem(row);
                        // At most one row is removed, and iteration over data does not resume
                        // after removeItem.
                        break;
                    }
                }


                //发送btnHasSendClick事件
                KeyValue value = new KeyValue<>("btnHasSendClick", -1);
                // The KeyValue with key btnHasSendClick and value -1 reaches any EventBus
                // subscriber for KeyValue; this adapter does not handle it.
                org.greenrobot.eventbus.EventBus.getDefault().post(value);//发消息
            } else {
                String message = res.getBody().getMessage();
                // A blank server message falls back to 操作失败!.
                ToastUtils.show(StringUtils.isBlank(message) ? "操作失败!" : message);
            }
        }
    };

    /**
     * 确认收款接口回调
     */
    HttpTask receiveMoneyTask = new HttpTask<ReceiverMoneyReq, ReceiverMoneyRes>(context) {

        @Override
        public void onFalseMsg(ReceiverMoneyReq bodyReq, ReceiverMoneyRes reqBody) {
            super.onFalseMsg(bodyReq, reqBody);
            ToastUtils.show(reqBody.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverMoneyReq bodyReq, ReceiverMoneyRes res) {
            // A reply with no body shows 暂无数据 and opens no screen.
            if (null == res.getBody()) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (res.getBody().isResult()) {
                //成功
                String qrCode = res.getBody().getData().getQrCode();
                Intent intent = new Intent(ReceiverNoSendAdapter.this.context, ReceiverMoneyNextActivity.class);
                // The amount is read from the row at selectedPosition when the reply arrives, e.g.
                // a price of 15 is passed as "15.0"; nothing from the request is read back.
                intent.putExtra("express_money", String.valueOf(getItem(selectedPosition).getPrice()));
                intent.putExtra("code", qrCode);
                //标记需要刷新
                UserManager.getPreferenceHelper().putBoolean2("need_refresh", true);
                mContext.startActivity(intent);
            } else {
                String message = res.getBody().getMessage();
                // A blank server message falls back to 接口异常.
                ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
            }
        }
    };


}
