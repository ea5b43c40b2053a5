/*
 * Shows ScanRecord rows in R.layout.item_not_upload. Only the company icon and the waybill id are
 * taken from each record, while name, phone and address show the same fixed placeholder texts in
 * every row.
 */
package app.codequery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import agent.util.ResourceUtils;
import agent.util.StringUtils;

import lib.base.app.core.db.entity.ScanRecord;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;

import java.util.Arrays;

/**
 * 待发布的数据显示列表
 */
public class NotUploadAdapter extends BaseListAdapter<ScanRecord> {
    /**
     * Icon k belongs to company name k in expressNames, and both arrays are read from resources in
     * the constructor.
     */
    private int[] companyIcons;
    private String[] expressNames;

    public NotUploadAdapter(Context context) {
        super(context);
        expressNames = this.context.getResources().getStringArray(R.array.express);
        companyIcons = ResourceUtils.getResourceIdArray(this.context, R.array.company_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_not_upload;
    }

    @Override
    protected View bindView(int i, View itemView, ViewGroup parent, ViewHolder holder) {
        ScanRecord s = getItem(i);
        ImageView iv_common = (ImageView) itemView.findViewById(R.id.iv_common);            //快递公司图标
        TextView tv_no = (TextView) itemView.findViewById(R.id.tv_no);                      //运单号
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);                  //名字
        TextView tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);                //手机号
        TextView tv_address = (TextView) itemView.findViewById(R.id.tv_address);            //地址

        // A null company becomes an empty string before the lookup, and any name missing from
        // expressNames gives -1.
        int index = Arrays.asList(expressNames).indexOf(StringUtils.emptyIfNull(s.getCompany()));
        // Unmatched companies fall back to the first icon, at index 0, whereas NotSendAdapter and
        // NotTakeAdapter fall back to the last one.
        index = index < 0 ? 0 : index;
        iv_common.setImageResource(companyIcons[index]);                    //快递公司-图标
        tv_no.setText(s.getShipId());                                       //运单号
        tv_address.setText("未知地址");
        tv_name.setText("未知姓名");
        tv_phone.setText("未知手机号");
        return itemView;
    }
}
