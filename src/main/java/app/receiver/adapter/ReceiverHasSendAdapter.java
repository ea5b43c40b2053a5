/*
 * Fills one list card per row with the order number, sender name and phone, a sender address built
 * from region lookups, and the price, and always labels the payment type 线上支付. Region names come
 * from the RegionDatabase instance fetched once in the constructor and are joined with the street
 * address. Tapping the card converts the row with ModelUtils and opens ReceiverListDetailActivity
 * with it. No per-row state is kept between binds.
 */
package app.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;

/**
 * 代收列表界面的已放件的adapter
 */
public class ReceiverHasSendAdapter extends BaseListAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {
    /**
     * Fetched once per adapter and reused by every bindView call to turn region ids into names.
     */
    private RegionDatabase database;
    private Context mContext;

    public ReceiverHasSendAdapter(Context context) {
        super(context);
        mContext = context;
        database = RegionDatabase.getInstance(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_receiver_has_send;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final ReceiverListRes.ReceiverListResponse.DataBean.RowsBean bean = getItem(position);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);//单号
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);//卡片名
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);//卡片电话
        TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);//卡片金额
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);//卡片地址
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);//卡片类型（确认）
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_has_send);//整个卡片的区域（确认）


        String no = bean.getOrderNo();
        String name = bean.getSenderName();
        String phone = bean.getSenderPhone();
        String provinceId = bean.getSenderProvince();
        String cityId = bean.getSenderCity();
        String countyId = bean.getSenderCounty();
        String address = bean.getSenderAddress();
        double price = bean.getPrice();//价格

        // Each text falls back to "" when isValidObject rejects the value, so a recycled card view
        // never keeps the previous row's text.
        tvNo.setText(StringUtils.isValidObject(no) ? no : "");
        tvName.setText(StringUtils.isValidObject(name) ? name : "");
        tvPhone.setText(StringUtils.isValidObject(phone) ? phone : "");

        // Region ids that isValidObject rejects are replaced by "" before the database lookups.
        String province = StringUtils.isValidObject(provinceId) ? provinceId : "";
        String city = StringUtils.isValidObject(cityId) ? cityId : "";
        String country = StringUtils.isValidObject(countyId) ? countyId : "";
        address = StringUtils.isValidObject(address) ? address : "";

        StringBuffer sb = new StringBuffer("");
        // Province, city and county names and then the street address are appended with no
        // separator between them.
        address = sb.append(database.getProvinceNameById(province)).
                append(database.getCityNameById(city)).
                append(database.getCountyNameById(country)).
                append(address).toString();

        // Addresses over 12 characters are cut: a 15-character address shows its first 12
        // characters plus "...", which is 15 characters on screen.
        tvAddress.setText(address.length() > 12 ? address.substring(0, 12) + "..." : address);
        // The double goes through Java's string conversion, so 12.5 shows as "¥12.5" and 10 as
        // "¥10.0".
        tvMoney.setText(StringUtils.isValidObject(price) ? "\u00A5" + price : "");

        tvType.setText("线上支付");
        //卡片整体点击
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(position) runs at tap time, so the card opens whatever row sits at the
                // bind-time index when it is tapped.
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), context);
                Intent i = new Intent(context, ReceiverListDetailActivity.class);
                i.putExtra("ReceiverListDetailModel", model);
                context.startActivity(i);
            }
        });
        return convertView;
    }
}
