/*
 * Renders a single-choice list of problem types, each row one TextView whose selected state marks
 * the chosen row. Items may be response beans, shown by their description, or plain strings, shown
 * trimmed; callers move the highlight through setSelectedPosition, which redraws every row.
 */
package synotia.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.synotia.net.GetProblemTypeRes;

/**
 * 问题件类型 adapter
 *
 */
public class ProblemTypeAdapter<T> extends BaseListAdapter<T> {
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;

    public ProblemTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_problem_type;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        T bean = data.get(position);
        TextView tv_type = view.findViewById(R.id.tv_type);

        // Both branches are needed because row views are recycled, so a reused view must drop the
        // highlight left from its earlier row.
        if (position == selectedPosition) {
            tv_type.setSelected(true);
        } else {
            tv_type.setSelected(false);
        }
        if (bean instanceof GetProblemTypeRes.Response.DataBean) {
            String desc = ((GetProblemTypeRes.Response.DataBean) bean).getDesc();
            tv_type.setText(desc);
        } else if (bean instanceof String) {
            tv_type.setText(bean.toString().trim());
        }

        return view;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Storing the index alone would change nothing on screen; notifyDataSetChanged rebinds the
        // rows so the old highlight clears and the new one shows.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
