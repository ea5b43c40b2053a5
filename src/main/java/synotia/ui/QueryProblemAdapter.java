/*
 * Binds queried problem waybills into rows showing waybill number, problem type, creation date and
 * carrier, and lets a row of status 2 be sent back to the carrier. Tapping a row opens
 * ProblemDetailActivity with company and shipId, and tapping the back icon opens a confirm dialog.
 * Confirming records the row in selectedPosition and sends the request through backTask. The
 * success handler reads that same field to mark the row as status 1 and redraw it, so the position
 * set at confirm time is the one updated when the reply arrives.
 */
package synotia.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.synotia.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import java.util.Arrays;
import java.util.List;

/**
 * 问题件查询列表 adapter
 *
 */
public class QueryProblemAdapter extends BaseListAdapter<QueryProblemRes.Response.DataBean.RowsBean> {
    private Activity activity;
    /**
     * -1 until a return is confirmed; afterwards it holds the row whose return reply is awaited.
     */
    private int selectedPosition = -1;
    private String[] companyNames;
    private int[] companyIcons;
    /**
     * The three arrays are used in parallel: a company code's index in companies, found through
     * companyList, picks the display name and icon at the same index, so the resource arrays must
     * stay aligned.
     */
    private String[] companies;
    private final List<String> companyList;

    public QueryProblemAdapter(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context fails here with
        // ClassCastException. The row click casts context the same way for the shared-element
        // transition.
        activity = (Activity) context;
        companyNames = (activity.getResources().getStringArray(com.insthub.cat.android.R.array.express_name));
        companies = (activity.getResources().getStringArray(R.array.express));
        companyIcons = ResourceUtils.getIntArray(context, R.array.company_icon);
        companyList = Arrays.asList(companies);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_query_problem;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean rowsBean = getItem(position);
        if (rowsBean == null) {
            return null;
        }

        LinearLayout ll_group = view.findViewById(R.id.ll_group);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_company = view.findViewById(R.id.tv_company);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_type = view.findViewById(R.id.tv_type);
        ImageView iv_common = view.findViewById(R.id.iv_common);
        ImageView iv_back = view.findViewById(R.id.iv_back);

        tv_no.setText(context.getResources().getString(R.string.ship_ID,rowsBean.getShipId()));
        tv_type.setText(context.getResources().getString(R.string.problemType_ID,rowsBean.getDesc()));
        // Only the first ten characters of createTime are shown; a blank or shorter value clears
        // the field, so a recycled row shows no date from its earlier row.
        if(!StringUtils.isBlank(rowsBean.getCreateTime()) && rowsBean.getCreateTime().length() >= 10){
            tv_time.setText(rowsBean.getCreateTime().substring(0,10));
        } else {
            tv_time.setText("");
        }

        // indexOf returns -1 for an unknown or null company, which falls to the else branch and
        // clears both name and icon; a code at index 2, for example, shows companyNames[2] and
        // companyIcons[2].
        int index = companyList.indexOf(rowsBean.getCompany());
        if (index >= 0 && index <= companyList.size() - 1) {
            tv_company.setText(context.getResources().getString(R.string.company_ID,companyNames[index]));
            iv_common.setImageResource(companyIcons[index]);
        } else {
            tv_company.setText("");
            iv_common.setImageDrawable(null);
        }

        // Status 1 rows are already returned, so the back icon is hidden but keeps its space
        // (INVISIBLE); status 2 rows show the icon and wire it to the confirm dialog for this
        // position.
        if (rowsBean.getStatus() == 1) {
            tv_status.setText("已退回");
            iv_back.setVisibility(View.INVISIBLE);
        }
        if (rowsBean.getStatus() == 2) {
            tv_status.setText("");
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackDialog(position);
                }
            });
        }

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowsBean == null)  {
                    return;
                }
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("company",rowsBean.getCompany());
                intent.putExtra("shipId",rowsBean.getShipId());
                // On Lollipop and later the company icon is the shared element, paired with the
                // transition name from transition_delivery_item; older versions start the activity
                // without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String item_delivery = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) context,iv_common,item_delivery);
                    context.startActivity(intent,activityOptions.toBundle());
                } else {
                    context.startActivity(intent);
                }

            }
        });

        return view;
    }

    /*************************************** 退回功能 *************************************************/

    HttpTask backTask = new HttpTask<SaveOrBackSynoTiaReq, SaveOrBackSynoTiaRes>(context) {
        @Override
        public void onTrueMsg(SaveOrBackSynoTiaReq netRequest, SaveOrBackSynoTiaRes commonResponse) {
            SaveOrBackSynoTiaRes.Response response = commonResponse.getBody();
            String defaultErrorMsg = "接口异常";
            // A missing body counts as an interface error and only shows the default message.
            if (response == null) {
                ToastUtils.showToast(defaultErrorMsg);
                return;
            }

            if (response.isResult()) {
                ToastUtils.showToast("退回成功");
                //刷新查询列表
                QueryProblemRes.Response.DataBean.RowsBean rowsBean = data.get(selectedPosition);
                rowsBean.setStatus(1);
                notifyDataSetChanged();
            } else {
                // The server's message is preferred; a blank one falls back to the default text.
                ToastUtils.showToast(!StringUtils.isBlank(response.getMessage()) ? response.getMessage() : defaultErrorMsg);
            }
        }

        @Override
        public void onFalseMsg(SaveOrBackSynoTiaReq netRequest, SaveOrBackSynoTiaRes commonResponse) {
            super.onFalseMsg(netRequest, commonResponse);
            ToastUtils.showToast(commonResponse.getMsg());
        }
    };

    /**
     * 退回询问提示框
     */
    private void showBackDialog(final int position) {
        // The dialog can be dismissed by the back key or an outside tap; only the confirm button
        // sends a request.
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        /*********** 弹框内容 ***************/
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_dialog_msg = view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);

        /********************* 设置弹框 *****************/
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        tv_dialog_msg.setText(context.getResources().getString(R.string.sure_back_title));

        /******************* 取消 ********************/
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /******************* 确定 ********************/
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the request so the success handler knows which row to mark. The
                // request carries the row's company, waybill, bad type id and code as strings,
                // remark, and the action back_to_company.
                selectedPosition = position;
                SynoTiaManager.saveOrBackSynoTia(backTask, getItem(position).getCompany(),
                        getItem(position).getShipId(), String.valueOf(getItem(position).getBadTypeId()), String.valueOf(getItem(position).getBadTypeCode()),
                        getItem(position).getRemark(), "back_to_company");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
