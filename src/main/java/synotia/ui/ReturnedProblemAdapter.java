/*
 * Binds problem waybills that have already been returned into rows showing carrier logo and name,
 * waybill number, problem type and return date. The carrier code is looked up in the express
 * array, and the same index picks the name and the icon. Tapping a row opens ProblemDetailActivity
 * with idx, company and shipId, and the logo view is shared in the transition.
 */
package synotia.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.synotia.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;

import java.util.Arrays;
import java.util.List;

/**
 * 已处理的问题件 adapter
 *
 */
public class ReturnedProblemAdapter extends BaseListAdapter<QueryProblemRes.Response.DataBean.RowsBean> {
    /**
     * Field initializers run after super(context), so context is already set when these arrays
     * load.
     */
    private int[] companyIcons = ResourceUtils.getIntArray(context,R.array.company_icon);
    private String[] companies = (context.getResources().getStringArray(R.array.express));
    private String[] companyNames  = (context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name));

    public ReturnedProblemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_has_back;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        QueryProblemRes.Response.DataBean.RowsBean rowsBean = getItem(position);
        if (rowsBean == null) {
            return null;
        }
        LinearLayout ll_group = view.findViewById(R.id.ll_group);
        // Bound to the iv_common view, which shows the carrier logo and serves as the shared
        // transition element.
        ImageView iv_back = view.findViewById(R.id.iv_common);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_company = view.findViewById(R.id.tv_company);
        TextView tv_type = view.findViewById(R.id.tv_type);

        List<String> list = Arrays.asList(companies);
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // An unknown or null company (index -1), or an index past the icon array, falls back to
        // the last icon and the last name. With five codes and no match, for example,
        // companyIcons[4] and companyNames[4] are used.
        int index = list.indexOf(rowsBean.getCompany());
        if (index < 0 || index >= companyIcons.length) {
            iv_back.setImageResource(companyIcons[companyIcons.length - 1]);
            tv_company.setText(context.getResources().getString(R.string.company_ID,
                    companyNames[companyNames.length - 1]));
        } else {
            iv_back.setImageResource(companyIcons[index]);
            tv_company.setText(context.getResources().getString(R.string.company_ID, companyNames[index]));
        }
        tv_no.setText(context.getResources().getString(R.string.ship_ID, rowsBean.getShipId()));
        tv_type.setText(context.getResources().getString(R.string.problemType_ID, rowsBean.getDesc()));
        // Shows the first ten characters of returnTime rather than createTime; a blank or shorter
        // value clears the field.
        if (!StringUtils.isBlank(rowsBean.getReturnTime()) && rowsBean.getReturnTime().length() >= 10) {
            tv_time.setText(rowsBean.getReturnTime().substring(0,10));
        } else {
            tv_time.setText("");
        }

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowsBean == null)  {
                    return;
                }
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                // Unlike the query list, idx is also passed to the detail screen.
                intent.putExtra("idx",rowsBean.getIdx());
                intent.putExtra("company", rowsBean.getCompany());
                intent.putExtra("shipId", rowsBean.getShipId());
                // On Lollipop and later the logo animates as a shared element; the cast needs an
                // Activity context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String item_delivery = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) context,iv_back,item_delivery);
                    context.startActivity(intent,activityOptions.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }
}
