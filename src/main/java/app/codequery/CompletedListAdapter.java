/*
 * Binds each completed or returned delivery order into a list row, choosing between two layouts by
 * the order state. The constructor loads three parallel resource arrays. bindView looks up the
 * order's company in the name array, so the same index selects the icon and, for returned orders,
 * the label; an unknown company falls back to the last entry. The row's click listeners open a
 * detail screen: returned orders go to the problem view, finished orders to the delivery detail
 * with a shared-element transition, and the sign-photo link to the photo screen.
 */
package app.codequery;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;

import app.express.data.DeliveryInfoMapper;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.synotia.activity.ProblemDetailActivity;

import java.util.Arrays;
import java.util.List;

public class CompletedListAdapter extends BaseListAdapter<OrderDetailInfo> {

    /**
     * Company codes searched with indexOf; position i here lines up with companyLabels[i] and
     * companyIcons[i], so the three arrays must keep the same order.
     */
    private String[] companyNames;
    private String[] companyLabels;
    /**
     * Drawable ids read through ResourceUtils; the last element is the fallback icon, so the array
     * needs at least one entry.
     */
    private int[] companyIcons;

    public CompletedListAdapter(Context context) {
        super(context);
        companyNames = context.getResources().getStringArray(R.array.express);
        companyLabels = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        companyIcons = ResourceUtils.getIntArray(context, R.array.company_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_has_complete;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        // Captured as final so the returned-order and sign-photo listeners read the same object
        // this row was bound with.
        final OrderDetailInfo info = getItem(position);

        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        RelativeLayout rl_has_finish = (RelativeLayout) convertView.findViewById(R.id.rl_has_finish);
        RelativeLayout rl_has_back = (RelativeLayout) convertView.findViewById(R.id.rl_has_back);
        TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tv_question_type = (TextView) convertView.findViewById(R.id.tv_question_type);
        final TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tv_scan_sign = (TextView) convertView.findViewById(R.id.tv_scan_sign);

        //运单编号
        tv_no.setText(context.getResources().getString(R.string.ship_ID, info.getShipId()));

        //完成时间 截取前十位
        if (StringUtils.isBlank(info.getArriveTime()) || info.getArriveTime().length() < 10 ||
                StringUtils.isBlank(info.getSignTime()) || info.getSignTime().length() < 10) {
            // Both arrive and sign times must be non-blank and at least 10 characters long,
            // otherwise the row shows no time, even when only the arrive time is short or missing.
            tv_time.setText("");
        } else {
            // Only the sign time is shown: for example, a 19-character timestamp keeps just
            // characters 0 to 9.
            tv_time.setText(info.getSignTime().substring(0, 10));
        }

        int i;
        //公司名字：显示不同的icon，如果icon集合中没有则显示默认的
        List<String> companies = Arrays.asList(companyNames);
        if (ListUtils.isEmpty(companies)) {
            // An empty company array makes the row return null before any state-specific view is
            // set up.
            return null;
        }
        // indexOf gives -1 for a company not in the array, so an unlisted code shows
        // companyIcons[length - 1]; i is reused below for the label lookup.
        i = companies.indexOf(info.getCompany());
        if (i >= 0 && i < companyIcons.length) {
            iv_common.setImageResource(companyIcons[i]);
        } else {
            iv_common.setImageResource(companyIcons[companyIcons.length - 1]);
        }

        // Only the exact state "shipment_back" counts as returned; every other state takes the
        // finished branch.
        if (StringUtils.allNonEmptyAndEqual("shipment_back", info.getState())) {
            //已退件
            rl_has_finish.setVisibility(View.GONE);
            rl_has_back.setVisibility(View.VISIBLE);
            tv_scan_sign.setVisibility(View.GONE);
            // Same fallback as the icon: an index outside companyLabels shows its last label, so
            // the label array may be shorter than the name array.
            if (i >= 0 && i < companyLabels.length) {
                tv_company.setText(companyLabels[i]);
            } else {
                tv_company.setText(companyLabels[companyLabels.length - 1]);
            }
            tv_question_type.setText(StringUtils.isBlank(info.getBadDesc()) ? "未知类型" : info.getBadDesc());
            tv_status.setText(context.getResources().getString(R.string.has_back));
            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returned rows open the problem screen, keyed by the company and shipId
                    // extras.
                    Intent intent = new Intent(context, ProblemDetailActivity.class);
                    intent.putExtra("company", info.getCompany());
                    intent.putExtra("shipId", info.getShipId());
                    context.startActivity(intent);
                }
            });
        } else {
            //已完成
            rl_has_finish.setVisibility(View.VISIBLE);
            rl_has_back.setVisibility(View.GONE);
            tv_scan_sign.setVisibility(View.VISIBLE);
            // The sign-photo link stays visible only when signPhoto is the string "true", which
            // overrides the VISIBLE set just above.
            if (info.getSignPhoto() != null &&
                    StringUtils.allNonEmptyAndEqual("true", info.getSignPhoto())) {
                tv_scan_sign.setVisibility(View.VISIBLE);
            } else {
                tv_scan_sign.setVisibility(View.GONE);
            }
            // Missing receiver fields get placeholder text; name and address are cut by truncate
            // to 10 and 20, and the phone is masked.
            tv_name.setText(StringUtils.isBlank(info.getReceName()) ? "未知姓名" : StringUtils.truncate(info.getReceName(), 10));
            tv_phone.setText(StringUtils.isBlank(info.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(info.getRecePhone()));
            tv_address.setText(StringUtils.isBlank(info.getReceAddress()) ? "未知地址" : StringUtils.truncate(info.getReceAddress(), 20));
            tv_status.setText(context.getResources().getString(R.string.has_finish));
            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time through getItem(position) rather than the
                    // captured info, and does nothing if the mapper yields null.
                    DeliveryInfo deliveryInfo = DeliveryInfoMapper.toDeliveryInfo(getItem(position));
                    if (deliveryInfo == null) return;
                    Intent intent = new Intent(context, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    // From API 21 the row icon becomes a shared element named by
                    // transition_delivery_item; context is cast to Activity here, so the adapter
                    // must be built with an Activity context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = context.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, iv_common, transitionName);
                        context.startActivity(intent, options.toBundle());
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
            tv_scan_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScanSignPhotoActivity.class);
                    // The photo screen gets the ship id under the lowercase key "shipid", together
                    // with the company.
                    intent.putExtra("shipid", info.getShipId());
                    intent.putExtra("company", info.getCompany());
                    context.startActivity(intent);
                }
            });
        }
        // Each branch sets the visibility of every toggled group, so a recycled row does not keep
        // the layout of the other state.
        return convertView;
    }
}
