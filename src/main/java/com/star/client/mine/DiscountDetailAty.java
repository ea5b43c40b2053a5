/*
 * Shows a purchase-subsidy screen with a one-row vertical list whose row gives a validity period
 * built from the intent's "startTime" and "endTime" extras. init inflates the layout, sets up the
 * list and its inline adapter, and adds the single data map; initActionBar installs the shared top
 * bar with the title.
 */
package com.star.client.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.mine.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountDetailAty extends BaseActivity {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<Map<String, String>> adapter;
    private List dataList;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.aty_discount_detail);
        dataList = new ArrayList<>();
        recyclerView = findView(R.id.ry);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Every row uses view type 0 and the item_discount layout, and bindHolder fills the time
        // text from the row's map.
        adapter = new BaseRecyclerAdapter<Map<String, String>>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_discount, parent, false);
                return new BaseViewHolder(view) {
                    @Override
                    public void bindHolder(Map<String, String> bean, int position) {
                        // A missing extra leaves its map value null, which string concatenation
                        // prints as "null".
                        setText(R.id.time_tv, "有效期自" + bean.get("startTime") + "至" + bean.get("endTime"));
                    }
                };
            }
        };
        recyclerView.setAdapter(adapter);
        // When an intent is present exactly one row is added; otherwise an empty list is handed to
        // the adapter.
        if (getIntent() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("startTime", getIntent().getStringExtra("startTime"));
            map.put("endTime", getIntent().getStringExtra("endTime"));
            dataList.add(map);
        }
        adapter.addDatas(dataList);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("采购补贴");
    }
}
