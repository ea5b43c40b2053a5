/*
 * Binds problem waybills awaiting return into rows with carrier logo and name, waybill number,
 * problem type, submit date, a checkbox and a back icon. checkedStates maps row position to
 * checkbox state and must be kept in step with data: setData extends it, bindView restores it, and
 * a successful return shifts it down. The back icon opens a confirm dialog whose request goes
 * through backTask. On success the matching row leaves the list and the new count is posted on
 * EventBus.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.ListUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.synotia.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 待退回的问题件 adapter
 *
 */

public class WaitingProblemAdapter extends BaseListAdapter<QueryProblemRes.Response.DataBean.RowsBean> {
    /**
     * Set when a return is confirmed; the success handler matches rows by waybill rather than by
     * this value.
     */
    private int selectedPosition = -1;
    private int[] companyIcons;
    private String[] companies;
    private String[] companyNames;
    /**
     * Keyed by row position, so keys must shift whenever a row is removed; it is public, so
     * callers can read or change selections directly.
     */
    public HashMap<Integer, Boolean> checkedStates;

    public WaitingProblemAdapter(Context context) {
       super(context);
       Activity activity = (Activity) context;
       companies = (context.getResources().getStringArray(R.array.express));
       companyNames  = (context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name));
       companyIcons = ResourceUtils.getIntArray(context,R.array.company_icon);
        //初始化
        checkedStates = new HashMap<>();
        setAllChecked(false);
    }

    /**
     * Sets every position from 0 to data.size()-1 to the given state; keys at or beyond the
     * current size are left as they are.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0;i < data.size();i++) {
            checkedStates.put(i,isChecked);
        }
    }

    @Override
    public void setData(List<QueryProblemRes.Response.DataBean.RowsBean> data) {
        super.setData(data);
        // The map only grows here: new positions get false, existing ones keep their state, and
        // keys beyond a shorter list stay. For example, 3 states and 5 rows add keys 3 and 4 as
        // false.
        if (checkedStates.size() < data.size()) {
            int size = checkedStates.size();
            for(int i = size;i < data.size();i++) {
                checkedStates.put(i,false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_wait_back;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean rowsBean = getItem(position);
        if (rowsBean == null) {
            return null;
        }

        LinearLayout ll_group = view.findViewById(R.id.ll_group);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        ImageView iv_common = view.findViewById(R.id.iv_common);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_company = view.findViewById(R.id.tv_company);
        TextView tv_type = view.findViewById(R.id.tv_type);
        CheckBox ck_wait = view.findViewById(R.id.ck_wait);

        List<String> list = Arrays.asList(companies);
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        int index = list.indexOf(rowsBean.getCompany());
        // An unknown or null company gives index -1 and falls back to the last icon and name, as
        // does an index past the icon array.
        if (index < 0 || index >= companyIcons.length) {
            iv_common.setImageResource(companyIcons[companyIcons.length - 1]);
            tv_company.setText(context.getResources().getString(R.string.company_ID, companyNames[companyNames.length - 1]));
        } else {
            iv_common.setImageResource(companyIcons[index]);
            tv_company.setText(context.getResources().getString(R.string.company_ID, companyNames[index]));
        }

        tv_no.setText(context.getResources().getString(R.string.ship_ID,rowsBean.getShipId()));
        tv_type.setText(context.getResources().getString(R.string.problemType_ID,rowsBean.getDesc()));
        // Shows the first ten characters of submitTime; a blank or shorter value clears the field.
        if(!StringUtils.isBlank(rowsBean.getSubmitTime()) && rowsBean.getSubmitTime().length() >= 10){
            tv_time.setText(rowsBean.getSubmitTime().substring(0,10));
        } else {
            tv_time.setText("");
        }

        // Every row gets the back listener; there is no status check as in the query list.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog(position);
            }
        });

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowsBean == null)  {
                    return;
                }
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("idx", rowsBean.getIdx());
                intent.putExtra("company", rowsBean.getCompany());
                intent.putExtra("shipId", rowsBean.getShipId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String item_delivery = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) context, iv_common, item_delivery);
                    context.startActivity(intent,activityOptions.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }
        });

        // The listener is attached before the stored state is restored, so setChecked below also
        // reports to onCheckedChangedListener whenever it changes the box. Each change is
        // forwarded with this row's position.
        ck_wait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onCheckedChangedListener.onCheckedChanged(compoundButton, b,position);
            }
        });

        // checkedStates.get returns a Boolean that is unboxed by setChecked, so the bound position
        // must have a key in the map.
        if (checkedStates.size() != 0) {
            ck_wait.setChecked(checkedStates.get(position));
        }
        return view;
    }

/*************************************** 退回功能 *************************************************/

    HttpTask backTask = new HttpTask<SaveOrBackSynoTiaReq, SaveOrBackSynoTiaRes>(context) {
        // backTask is a field initializer, so context is already set by super(context). On success
        // the row of the returned waybill is removed, and the remaining count is posted under
        // problem_list_wait.
        @Override
        public void onTrueMsg(SaveOrBackSynoTiaReq netRequest, SaveOrBackSynoTiaRes commonResponse) {
            SaveOrBackSynoTiaRes.Response response = commonResponse.getBody();
            String defaultErrorMsg = "接口异常";
            // A missing body only shows the default error text.
            if (response == null) {
                ToastUtils.showToast(defaultErrorMsg);
                return;
            }

            if (response.isResult()) {
                ToastUtils.showToast("退回成功");
                //移除该项
                for (int position = 0; position < data.size(); position++) {
                    if (StringUtils.allNonEmptyAndEqual(netRequest.getData().getShipId(), data.get(position).getShipId())) {
                        data.remove(position);
                        // Shifts the states after the removed row down one key and drops the last
                        // key; for example, {0:a,1:b,2:c} with row 1 removed becomes {0:a,1:c}.
                        for (int i = position; i < checkedStates.size() - 1; i++) {
                            checkedStates.put(i, checkedStates.get(i + 1));
                        }
                        checkedStates.remove(checkedStates.size() - 1);
                        break;
                    }
                }
                // The redraw runs even when no row matched.
                notifyDataSetChanged();
                //发送事件 更新数字
                KeyValue keyValue = new KeyValue<>("problem_list_wait", data.size());
                EventBus.getDefault().post(keyValue);
            } else {
                ToastUtils.showToast(!StringUtils.isBlank(response.getMessage()) ? response.getMessage() : defaultErrorMsg);
            }
        }

        @Override
        public void onFalseMsg(SaveOrBackSynoTiaReq netRequest, SaveOrBackSynoTiaRes commonResponse) {
            super.onFalseMsg(netRequest, commonResponse);
            // After the base handling, the response's msg is also shown as a toast.
            ToastUtils.showToast(commonResponse.getMsg());
        }
    };

    /**
     * 退回询问提示框
     */
    private void showBackDialog(final int position) {
        // The dialog can be cancelled by the back key or an outside tap; only the confirm button
        // sends the request.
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
                // onTrueMsg removes the row by the waybill the request carries.
                selectedPosition = position;
                // The request carries company, waybill, bad type id and code as strings, remark,
                // and the action back_to_company.
                SynoTiaManager.saveOrBackSynoTia(backTask, getItem(position).getCompany(),
                        getItem(position).getShipId(), String.valueOf(getItem(position).getBadTypeId()), String.valueOf(getItem(position).getBadTypeCode()),
                        getItem(position).getRemark(), "back_to_company");
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
