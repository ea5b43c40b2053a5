/*
 * RecyclerView adapter that shows one entry per icon in the company_icon array, each labelled from
 * the express_name array and paired with a check box. A single selectedIndex is shared by all
 * holders. It starts at 0 and is moved by clicks on either the icon or the check box, and each
 * click redraws the whole list. The locked flag dims unselected icons and disables clicks and the
 * check box, so that the selection cannot change while it is set.
 */
package express.scan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import agent.util.ResourceUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ToggleState;

import com.insthub.cat.android.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ToggleState> items;
    private int[] icons;
    private String[] names;
    /**
     * Starting at 0 means the first icon is selected as soon as the adapter is built.
     */
    private int selectedIndex = 0;
    private boolean locked = false; // 锁定状态

    public ExpressIconAdapter(Context context) {
        this.context = context;
        icons = ResourceUtils.getIntArray(context, R.array.company_icon);
        names = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        context.getResources().getStringArray(R.array.express);
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        // Builds one ToggleState per icon, so the items list is always the same length as icons,
        // and only the entry at selectedIndex starts with its flag set.
        for (int i = 0; i < icons.length; i++) {
            ToggleState state = new ToggleState();
            state.handleIndex(icons[i]);
            if (i == selectedIndex) {
                state.setFlag(true);
            } else
                state.setFlag(false);
            items.add(state);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from icons alone, so bind must guard against names or items being
        // shorter.
        return icons.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof IconViewHolder) {
            ((IconViewHolder) viewHolder).bind(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 填充列表项的布局视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, viewGroup, false);
        // 创建并返回IconViewHolder实例，传递布局视图
        IconViewHolder imageViewHolder = new IconViewHolder(view);
        return imageViewHolder;
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private CheckBox checkBox;
        private RelativeLayout container;

        public IconViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_moreScan);
            icon = (ImageView) view.findViewById(R.id.iv_scan);
            checkBox = (CheckBox) view.findViewById(R.id.ck_scan);
            nameText = (TextView) view.findViewById(R.id.tv_express_name);
        }

        private View.OnClickListener createClickListener(int index) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old flag is cleared before the index moves, so at most one flag is ever
                    // true. For example, with 0 selected and a click on 3, items[0] becomes false,
                    // selectedIndex becomes 3 and items[3] becomes true. A full refresh then
                    // rebinds every row, so the old row shows as unchecked.
                    items.get(selectedIndex).setFlag(false);
                    selectedIndex = index;
                    items.get(selectedIndex).setFlag(true);
                    notifyDataSetChanged();
                }
            };
        }

        public void bind(int position) {
            // Rows past the end of the shortest of the three arrays are not bound at all.
            if (position < icons.length && position < items.size() && position < names.length) {
                // 绑定图标和名称
                icon.setImageResource(icons[position]);
                // This value is overwritten just below, because the checked state shown always
                // follows selectedIndex.
                checkBox.setChecked(items.get(position).getFlag());
                nameText.setText(names[position]);
                checkBox.setOnClickListener(createClickListener(position));
                // 设置选中状态
                if (position == selectedIndex) {
                    checkBox.setChecked(true);
                    icon.setAlpha(1.0f);
                } else {
                    checkBox.setChecked(false);
                    // While locked, unselected icons are drawn at half opacity, and the selected
                    // one stays fully opaque.
                    icon.setAlpha(locked ? 0.5f : 1.0f);
                }
                // 锁定时禁用CheckBox
                checkBox.setEnabled(!locked);
                icon.setOnClickListener(createClickListener(position));
                icon.setClickable(!locked);
                // Returning locked means that, while locked, touches handled by the container
                // itself are consumed and go no further.
                container.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return locked;
                    }
                });
            }
        }
    }

}
