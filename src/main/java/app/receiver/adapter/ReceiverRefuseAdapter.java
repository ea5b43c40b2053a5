/*
 * Binds each row of a list of refused items and lets the user send the refusal SMS for a row.
 * Besides order, sender, address and price, each card shows whether the SMS was sent, taken from
 * the row's rejectSms value. The SMS button records the row in selectedPosition and calls
 * sendRejectSms, which passes the row's order number, express company and sender phone to
 * ReceiverNetManager with refuseSmsTask. On a successful reply that task marks the row at
 * selectedPosition as notified and redraws the list; card taps open ReceiverListDetailActivity.
 */
package app.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

/**
 * 代收列表界面的拒收的adapter
 */
public class ReceiverRefuseAdapter extends BaseListAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {
    private Context mContext;
    private RegionDatabase database;
    /**
     * Stays -1 until the SMS button first passes the click check; refuseSmsTask indexes data with
     * it when a reply arrives.
     */
    private int selectedPosition = -1;

    /**
     * refuseSmsTask is a field initializer, so it is built after super(context) and before
     * UserManager.init() in this body.
     */
    public ReceiverRefuseAdapter(Context context) {
        super(context);
        mContext = context;
        //初始化用户中心
        UserManager.init();
        database = RegionDatabase.getInstance(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_receiver_refuse;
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
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_refuse);//整个卡片的区域（确认）


        String no = bean.getOrderNo();
        String name = bean.getSenderName();
        String phone = bean.getSenderPhone();
        String provinceId = bean.getSenderProvince();
        String cityId = bean.getSenderCity();
        String countyId = bean.getSenderCounty();
        String address = bean.getSenderAddress();
        double price = bean.getPrice();//价格

        // Each text falls back to "" when isValidObject rejects the value, so a reused card view
        // is always overwritten.
        tvNo.setText(StringUtils.isValidObject(no) ? no : "");
        tvName.setText(StringUtils.isValidObject(name) ? name : "");
        tvPhone.setText(StringUtils.isValidObject(phone) ? phone : "");

        String province = StringUtils.isValidObject(provinceId) ? provinceId : "";
        String city = StringUtils.isValidObject(cityId) ? cityId : "";
        String country = StringUtils.isValidObject(countyId) ? countyId : "";
        address = StringUtils.isValidObject(address) ? address : "";

        StringBuffer sb = new StringBuffer("");
        // Province, city and county names are concatenated with no separator, then the street
        // address.
        address = sb.append(database.getProvinceNameById(province)).
                append(database.getCityNameById(city)).
                append(database.getCountyNameById(country)).
                append(address).toString();

        // Addresses longer than 12 characters keep the first 12 plus "...", e.g. 18 characters
        // become 12 plus "...".
        tvAddress.setText(address.length() > 12 ? address.substring(0, 12) + "..." : address);
        // A price of 6 shows as "¥6.0" through Java's double-to-string conversion.
        tvMoney.setText(StringUtils.isValidObject(price) ? "\u00A5" + price : "");

        tvType.setText("线上支付");

        //拒收短信的通知
        //0--未通知
        //1--已通知
        String rejectSms = "";
        // "1" shows 已通知, while "0" and any other value show 待通知. A missing value skips the switch
        // and clears the status text.
        if (StringUtils.isValidObject(bean.getRejectSms())) {
            rejectSms = bean.getRejectSms();
            switch (rejectSms) {
                case "1":
                    tvStatus.setText("已通知");
                    break;
                case "0":
                default:
                    tvStatus.setText("待通知");
                    break;
            }
        } else {
            tvStatus.setText("");
        }
        ImageView ivSendSms = (ImageView) convertView.findViewById(R.id.iv_send_sms);


        ivSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick(20000) reports a repeat, the toast asks the user to wait and
                // neither selectedPosition nor any request is touched.
                if (PhoneUtil.isFastClick(20000)) {
                    ToastUtils.show("您点击过快，请稍候再试！");
                    return;
                }
                //取到拒收短信的单号，快递公司，用户手机号，传接口
                selectedPosition = position;
                // sendRejectSms reads the row again by index, so it uses the row at this position
                // at tap time.
                sendRejectSms(position);
            }
        });


        //卡片整体点击
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), context);
                Intent i = new Intent(context, ReceiverListDetailActivity.class);
                i.putExtra("ReceiverListDetailModel", model);
                context.startActivity(i);
            }
        });


        return convertView;
    }

    /**
     * 拒收短信
     *
     * @param position 列表位置
     */
    private void sendRejectSms(int position) {
        // The row is looked up by index now, not taken from the bean captured during binding.
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean bean = getItem(position);
        String orderNo = bean.getOrderNo();
        String expressCompany = bean.getExpressCompany();
        String phone = bean.getSenderPhone();
        // The sender's phone, not another number on the row, is the one sent with the request.
        ReceiverNetManager.sendRejectSmsRequest(refuseSmsTask, orderNo, expressCompany, phone);
    }

    /**
     * 发送拒收短信回调
     */
    private HttpTask refuseSmsTask = new HttpTask<RefuseReceiverSmsReq, RefuseReceiverSmsRes>(context) {
        @Override
        public void onFalseMsg(RefuseReceiverSmsReq reqContent, RefuseReceiverSmsRes reqBody) {
            // Base handling runs first, then the response's message is toasted.
            super.onFalseMsg(reqContent, reqBody);
            ToastUtils.show(reqBody.getMsg());
        }

        @Override
        public void onTrueMsg(RefuseReceiverSmsReq reqContent, RefuseReceiverSmsRes res) {
            // Only the body's result flag decides success; no server message is shown either way.
            if (res.getBody().isResult()) {
                //成功
                ToastUtils.show("已发送");
                // Sets rejectSms to "1" on the row at selectedPosition; notifyDataSetChanged then
                // rebinds, so that card's status switch now shows 已通知 instead of 待通知.
                ReceiverRefuseAdapter.this.data.get(selectedPosition).setRejectSms("1");
                notifyDataSetChanged();
            } else {
                // The fixed 发送失败 toast is shown and the row's rejectSms stays as it was.
                ToastUtils.show("发送失败");
            }
        }
    };

}
