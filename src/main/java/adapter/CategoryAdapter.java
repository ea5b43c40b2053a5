/*
 * Shows a list of category names in a RecyclerView and keeps at most one row highlighted, tracked
 * by selectedIndex. setCategories replaces the data and sets the starting selection, and each bind
 * marks its row selected when its position matches. A tap on another row moves selectedIndex,
 * reports the new position through OnCategorySelectedListener, then rebinds every row so the old
 * highlight clears.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.insthub.cat.android.R;
import com.star.client.home.net.GetCategoryResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型适配器
 */

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetCategoryResp.DataBean.CategoryListBean> categories = new ArrayList<>();
    /**
     * Position of the highlighted row. It is not range-checked, so a value outside the list just
     * leaves no row selected.
     */
    private int selectedIndex = 0;
    private OnCategorySelectedListener selectedListener = null;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(categories) ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder holder2 = (CategoryViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_service, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_category);
        }

        public void bind(final int position) {

            // A null entry returns early, so the recycled view keeps the text and listener it last
            // had.
            final GetCategoryResp.DataBean.CategoryListBean categoryListBean = categories.get(position);
            if (categoryListBean == null) {
                return;
            }

            // setSelected must be reset on every bind, because holders are recycled and would
            // otherwise keep a previous row's state.
            if (selectedIndex == position) {
                nameView.setSelected(true);
            } else {
                nameView.setSelected(false);
            }
            nameView.setText(categoryListBean.getName());
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected row does nothing. Example: with selectedIndex
                    // 0, tapping row 2 sets the index to 2 and the listener gets 2. The full
                    // rebind then unselects row 0 and selects row 2.
                    if (selectedIndex == position) {
                        return;
                    }
                    selectedIndex = position;
                    if (selectedListener != null) {
                        selectedListener.onCategorySelected(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnCurrentListener(OnCategorySelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * The new list must be non-null, since addAll throws NullPointerException on null. Its entries
     * are added to the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setCategories(List<GetCategoryResp.DataBean.CategoryListBean> categories, int selectedIndex) {
        if (!ListUtils.isEmpty(this.categories)) {
            this.categories.clear();
        }
        this.categories.addAll(categories);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

}
