/*
 * Shows each search result as assignName(assignId) in the item_dot_list row and hands the tapped
 * result to the listener set by setListener.
 */
package app.user.branch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;

public class AssignAdapter extends BaseListAdapter<SearchBranchRes.Response.DataBean> {

    private OnAssignSelectedListener listener;

    public AssignAdapter(Context context) {
        super(context);
    }

    public void setListener(OnAssignSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        SearchBranchRes.Response.DataBean info = getItem(position);
        TextView tv_assign = (TextView) view.findViewById(R.id.tv_dot);
        tv_assign.setText(info.getAssignName() + "(" + info.getAssignId() + ")");
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before any row is tapped, or this throws
                // NullPointerException. The callback gets the whole DataBean, not just the
                // displayed text.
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
     * A single callback fired once per tap with the tapped row's bean. The adapter keeps only one
     * listener at a time, and a later setListener replaces it.
     */
    public interface OnAssignSelectedListener {
        void onSelected(SearchBranchRes.Response.DataBean bean);
    }
}
