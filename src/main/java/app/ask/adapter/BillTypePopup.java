/*
 * Popup that lists text options in a RecyclerView and reports the tapped position to a listener.
 * onCreatePopupView inflates the layout and keeps it in contentView, which the animation view, the
 * dismiss area and initViews all read from. setItems stores the list and binds it only once
 * contentView exists; one TextAdapter is created on first setup and reused afterwards. A tap
 * closes the popup and then passes the position to OnItemSelectListener.
 */
package app.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.ToastUtils;

import app.adapter.TextAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.ui.popup.BasePopup;
import com.star.client.home.manager.AutoLineFeedLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BillTypePopup extends BasePopup{

    public interface OnItemSelectListener {
        void onSelect(int type);
    }
    private BillTypePopup.OnItemSelectListener listener = null;
    private View contentView;
    private Context context;
    private RecyclerView recyclerView;
    private TextAdapter adapter;
    /**
     * Replaced wholesale by setItems; it may become null if a caller passes null.
     */
    private List<String> items = new ArrayList<>();

    public BillTypePopup(Context cxt) {
        super(cxt);
        context = cxt;
    }

    private void initViews() {
        // If setItems runs before the layout is inflated, the items are stored but nothing is
        // shown.
        if (contentView != null) {
            recyclerView = contentView.findViewById(R.id.rv_common);
            setupRecyclerView();
            bindItems();
        }
    }

    private void bindItems() {
        // A null or empty list gives the adapter an empty list instead of leaving old options
        // visible.
        if (ListUtils.isEmpty(items)) {
            if (adapter != null) {
                adapter.setItems(new ArrayList<String>());
            }
            return;
        }

        if (adapter != null) {
            List<String> newItems = new ArrayList<>();
            for (String item : items) {
                // Null strings are dropped, so reported positions index this filtered list; they
                // match the caller's list only when it holds no nulls.
                if (item != null) {
                    newItems.add(item);
                }
            }
            adapter.setItems(newItems);
        }
    }

    private void setupRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Created once and reused across setItems calls, while layout manager, animator and click
        // listener are set again each time.
        if (adapter == null) {
            adapter = new TextAdapter(context, inflater);
        }

        recyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup closes before the listener runs; with no listener a tap only closes
                // it.
                BillTypePopup.this.dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected Animation getShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    public View onCreatePopupView() {
        contentView = ToastUtils.inflate(R.layout.layout_pop_bill_type);
        return contentView;
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    public void setOnItemSelectListener(BillTypePopup.OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        initViews();
    }
}
