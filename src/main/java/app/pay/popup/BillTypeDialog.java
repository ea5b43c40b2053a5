/*
 * Popup that lists bill type names in a wrapping RecyclerView and reports which position was
 * tapped. setTypes stores the list and runs initView. initView finds the RecyclerView in the
 * inflated layout, configures it with a single reused TextAdapter and fills it with the names.
 * Tapping an item dismisses the popup first and then calls the selection listener.
 */
package app.pay.popup;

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
import com.star.client.order.net.GetBillTypeResp;

import java.util.ArrayList;
import java.util.List;

public class BillTypeDialog extends BasePopup {
    private Context context;
    private View contentView;
    private List<GetBillTypeResp.DataBean.ListBean> types = new ArrayList<>();

    private RecyclerView typeList;
    private TextAdapter typeAdapter;
    private OnItemSelectListener selectListener = null;

    private void initView() {
        // Does nothing until onCreatePopupView has inflated the layout. Only setTypes calls this,
        // so types set before inflation appear only after a later setTypes call.
        if (null == contentView) {
            return;
        }

        typeList = contentView.findViewById(R.id.rv_common);
        setupList();

        fillTypes();
    }

    private void fillTypes() {
        // A null or empty list returns early and leaves any names from an earlier call in the
        // adapter.
        if (ListUtils.isEmpty(types)) {
            return;
        }

        if (typeAdapter != null) {
            List<String> banks = new ArrayList<>();
            for (GetBillTypeResp.DataBean.ListBean type : types) {
                // Null entries are skipped, so a clicked position counts only non-null types and
                // lines up with the types list only when it contains no nulls.
                if (type != null) {
                    banks.add(type.getBill_type());
                }
            }
            typeAdapter.setItems(banks);
        }
    }

    private void setupList() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created once and reused; later setTypes calls only rebind the layout
        // manager, animator and click listener.
        if (typeAdapter == null) {
            typeAdapter = new TextAdapter(context, inflater);
        }
        typeList.setLayoutManager(new AutoLineFeedLayoutManager());
        typeList.setItemAnimator(new DefaultItemAnimator());
        typeAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BillTypeDialog.this.dismiss();
                if (selectListener != null) {
                    selectListener.onSelect(position);
                }
            }
        });
        typeList.setAdapter(typeAdapter);
    }

    public BillTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getAnimaView() {
        return this.contentView.findViewById(R.id.popup_anima);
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

    @Override
    protected Animation initShowAnimation() {
        return this.createAnimation(500, 0, 300);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnItemSelectListener {
        void onSelect(int position);
    }

    /**
     * Call this after the popup view exists; the list is kept by reference.
     */
    public void setTypes(List<GetBillTypeResp.DataBean.ListBean> types) {
        this.types = types;
        initView();
    }
}
