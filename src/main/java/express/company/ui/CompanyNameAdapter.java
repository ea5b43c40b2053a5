/*
 * List adapter that shows one string per row by writing the item at each position into the
 * tv_express text view. The row layout is named to the base class through getLayoutId, and
 * bindView fills the view it is given and returns that same view.
 */
package express.company.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;

/**
 * 快递公司名称
 */
public class CompanyNameAdapter extends BaseListAdapter<String> {

    public CompanyNameAdapter(Context context) {
        super(context);
    }

    @Override
    protected View bindView(int pos, final View view, ViewGroup parent, ViewHolder holder) {
        String company = getItem(pos);
        TextView tvCompany = view.findViewById(R.id.tv_express);
        tvCompany.setText(company);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_express_company;
    }

}
