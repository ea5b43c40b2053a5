/*
 * Binds failed upload records into list rows that show shipment number, company label, arrival
 * time and scan direction. The company code is matched by index against the express array to pick
 * a label from the parallel name array, and the label is left blank when there is no match. The
 * resend button does no network work itself: it posts an event on the default EventBus carrying
 * the record's sid and type for a subscriber to handle.
 */
package app.codequery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.model.KeyValue;
import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp.function.main.net.GetFailListRes;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class FailListAdapter extends BaseListAdapter<GetFailListRes.Response.DataBean.RowsBean> {
    private final String[] companyNames;
    /**
     * Labels parallel to companyNames; index i in one gives the label for index i in the other.
     */
    private final String[] companyLabels;

    public FailListAdapter(Context context) {
        super(context);
        Activity activity = (Activity) context;
        companyNames = context.getResources().getStringArray(R.array.express);
        companyLabels = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fail_list;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final GetFailListRes.Response.DataBean.RowsBean rowsBean = getItem(position);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        Button btnReSend = (Button) convertView.findViewById(R.id.btn_reSend);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvUploadResult = (TextView) convertView.findViewById(R.id.tv_upload_result);
        TextView tvScanType = (TextView) convertView.findViewById(R.id.tv_scan_type);
        // sid identifies the record in the resend event; it is read once here and captured by the
        // button's listener.
        int sId = rowsBean.getSid();
        String no = rowsBean.getShipmentId();
        String company = rowsBean.getCompany();
        String date = rowsBean.getArriveTime();
        final String type = rowsBean.getType();
        tvNo.setText(no);

        List<String> companies = Arrays.asList(companyNames);
        if (ListUtils.isEmpty(companies)) {
            tvCompany.setText("");
        } else {
            // For example, a code absent from the array gives -1 and a blank label, as does an
            // index beyond the end of the labels array.
            int i = companies.indexOf(company);
            if (i < 0 || i >= companyLabels.length) {
                tvCompany.setText("");
            } else {
                tvCompany.setText(companyLabels[i]);
            }
        }

        tvDate.setText(date);
        // Only the type "arrive" shows the inbound text; every other type is shown as outbound.
        if (StringUtils.allNonEmptyAndEqual("arrive", type)) {
            tvScanType.setText("入库");
        } else {
            tvScanType.setText("出库");
        }
        /**
         * 重新上传
         */
        btnReSend.setOnClickListener(createReuploadListener(type, sId));


        return convertView;
    }

    /**
     * Builds one listener per row that holds that row's type and sid. Each click creates a new
     * FailReloadBean and posts it under the key "reupload_success", so the subscriber can tell
     * inbound retries from outbound ones.
     */
    public View.OnClickListener createReuploadListener(final String type, final int sId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 重新上传
                 */
                FailReloadBean failReloadBean = new FailReloadBean();
                failReloadBean.setsId(sId);
                failReloadBean.setType(type);
                EventBus.getDefault().post(new KeyValue("reupload_success", failReloadBean));
            }
        };
    }
}
