/*
 * Shows each search result as branchName(branchId) in the shared item_dot_list row and passes a
 * tapped result to the listener. This is the same layout and tv_dot view that AssignAdapter uses.
 */
package app.user.branch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;

public class BranchAdapter extends BaseListAdapter<SearchBranchRes.Response.DataBean> {

    private OnBranchSelectedListener listener;

    public BranchAdapter(Context context) {
        super(context);
    }

    public void setListener(OnBranchSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        SearchBranchRes.Response.DataBean info = getItem(position);
        TextView tv_branch = (TextView) view.findViewById(R.id.tv_dot);
        tv_branch.setText(info.getBranchName() + "(" + info.getBranchId() + ")");
        tv_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if setListener was never called; the row's whole
                // DataBean is passed back.
                listener.onSelected(info);
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dot_list;
    }

    /**
     * A later setListener call replaces the earlier listener, so only one receives each tap.
     */
    public interface OnBranchSelectedListener {
        void onSelected(SearchBranchRes.Response.DataBean bean);
    }
}
