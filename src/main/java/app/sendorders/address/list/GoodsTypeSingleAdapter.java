/*
 * Shows string options as a single-select list in which at most one row, the one at
 * selectedPosition, is drawn selected.
 */
package app.sendorders.address.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;

public class GoodsTypeSingleAdapter extends BaseListAdapter<String> {

    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int selectedPosition = -1;

    public GoodsTypeSingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_goods_type;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView tvType = convertView.findViewById(R.id.tv_type);
        tvType.setText(data.get(position));
        tvType.setSelected(position == selectedPosition);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redrawing at once clears the old row's mark and sets the new one; passing -1 clears the
     * selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
