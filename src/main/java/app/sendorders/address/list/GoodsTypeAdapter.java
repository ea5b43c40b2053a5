/*
 * Shows string options as a multi-select list, marking each row selected when its position is in
 * selectedPositions. toggleSelection flips one position and redraws at once, while setItemSelected
 * only sets the state, so its caller must refresh the list itself.
 */
package app.sendorders.address.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends BaseListAdapter<String> {

    private List<Integer> selectedPositions = new ArrayList<>();

    public GoodsTypeAdapter(Context context) {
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
        tvType.setSelected(selectedPositions.contains(position));
        return convertView;
    }

    /**
     * 切换选项
     */
    public void toggleSelection(int position) {
        // The index is searched for because remove with an int argument removes by index, so
        // remove(position) would drop the wrong entry.
        if (selectedPositions.contains(position)) {
            for (int i=0; i<selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) {
                    selectedPositions.remove(i);
                    break;
                }
            }
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选项
     */
    public void setItemSelected(int position, boolean isSelected) {
        // Each position is kept at most once: added only when absent, removed only when present,
        // e.g. setItemSelected(3, true) twice leaves a single 3.
        if (selectedPositions.contains(position) && !isSelected) {
            for (int i=0; i<selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) {
                    selectedPositions.remove(i);
                    break;
                }
            }
        }

        if (!selectedPositions.contains(position) && isSelected) {
            selectedPositions.add(position);
        }
    }

}
