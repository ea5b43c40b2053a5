/*
 * Shows one store's detail screen: it reads a store id from the launching intent, posts a
 * store-info request, and on a valid reply fills the header views and builds a two-page ViewPager.
 * The parsed reply is kept in storeData, which the pager pages and the share action read after
 * binding. Tapping the collect label posts a collect request and redraws the label from the flag
 * the server returns. Share and collect both return early unless ShareHelper.isLoggedIn passes.
 * Network errors and rejected replies are reported with toasts and leave the screen as it was.
 */
package com.star.client.home.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import adapter.ImageAdapter;
import adapter.ServiceAdapter;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.support.UserManager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;
import com.star.client.common.ui.BaseApplication;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.CollectStoreReq;
import com.star.client.home.net.CollectStoreResp;
import com.star.client.home.net.GetStoreInfoReq;
import com.star.client.home.net.GetStoreInfoResp;
import com.star.client.utils.ShareHelper;

import okhttp3.Call;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private ImageView shareIcon;
    private ImageView companyLogo;
    private TextView companyNameText;
    private TextView gradesText;
    private TextView ordersText;
    private TextView collectText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Taken from the intent extra "store_id" and sent with both the detail and the collect
     * request; it is null if the extra is missing.
     */
    private String storeId;

    /**
     * Set from each detail reply that passes the status check; until then share does nothing and
     * the pager pages have no data to show.
     */
    private GetStoreInfoResp.DataBean storeData;

    /**
     * Tab titles indexed by page position in getPageTitle, so their count has to match getCount.
     */
    private String[] tabTitles = {"商品", "店铺"};

    @Override
    protected void init() {
        super.init();
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_star_store_detail);

        backIcon = findViewById(R.id.iv_back);
        shareIcon = findViewById(R.id.iv_share);
        companyLogo = findViewById(R.id.iv_company);
        companyNameText = findViewById(R.id.tv_company_name);
        gradesText = findViewById(R.id.tv_grades);
        ordersText = findViewById(R.id.tv_orders);
        collectText = findViewById(R.id.tv_collect);
        tabLayout = findViewById(R.id.tab_store_detail);
        viewPager = findViewById(R.id.vp_store_detail);

        // One listener handles all three taps, dispatching on view id in onClick.
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectText.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        // The request is started from here, so its reply callbacks depend on the views already
        // found in init.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // A failed login check returns without doing anything, so share and collect never run
            // for that tap.
            if (!ShareHelper.isLoggedIn(activity)) return;
            share();
        } else if (id == R.id.tv_collect) {
            if (!ShareHelper.isLoggedIn(activity)) return;
            collectStore();
        }

    }

    private void initData() {
        storeId = getIntent().getStringExtra("store_id");

        final GetStoreInfoReq req = new GetStoreInfoReq();
        // The user id is attached only when a user is present, so the detail request also goes out
        // without one.
        if (UserManager.getUser() != null) {
            req.setUser_id(UserManager.getUser().getUser_id());
        }
        req.setStore_id(storeId);

        HttpUtils.post("https://www.shop-service.example/app/phase3/userp3/getStoreDetail.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String result) {
                // Reply checks run in order: empty body, unparsable JSON, status not matching
                // "10001" (showing the server message when there is one), then missing data; each
                // failure shows a toast and returns.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetStoreInfoResp toInfoResp = JsonUtils.fromJson(result, GetStoreInfoResp.class);

                if (toInfoResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", toInfoResp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(toInfoResp.getMessage()) ? "数据返回错误" : toInfoResp.getMessage());
                    return;
                }

                // Assigned before the null check, so an accepted reply with no data clears earlier
                // store data and disables share.
                storeData = toInfoResp.getData();
                if (storeData == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                bindStoreInfo(storeData);
            }

        });
    }

    private void bindStoreInfo(GetStoreInfoResp.DataBean data) {

        // The reply can arrive while the screen is closing, so the logo load is skipped then;
        // Glide is given the application instance rather than the activity.
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(BaseApplication.getInstance()).load(data.getLogo()).into(companyLogo);
        }

        companyNameText.setText(data.getStore_name());
        gradesText.setText("评级" + data.getStar());
        ordersText.setText("月订单" + data.getStore_order_count());

        updateCollectText(data.getIs_collect());

        // The pager is built only after storeData is set, because instantiateItem reads it when
        // each page is created.
        setupPager();

    }


    private void setupPager() {

        // Setting the adapter again on a later reply makes the pager create fresh pages from the
        // current storeData; setupWithViewPager takes the tab labels from getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Builds the two pages on demand. The inflated view itself is returned as the page key, which
     * is why isViewFromObject compares by identity and destroyItem removes the object as a view.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            if (position == 0) {
                View view = View.inflate(activity, R.layout.view_store_info, null);
                RecyclerView rv_store_info = view.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                // The refresh layout is set up for scrolling only: load-more is off and no refresh
                // listener is attached here.
                refreshLayout.setEnablePureScrollMode(true);
                refreshLayout.setRefreshHeader(new FalsifyHeader(StoreDetailActivity.this));
                refreshLayout.setEnableLoadMore(false);

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Created once and reused, so when the pager destroys and re-creates this page the
                // same adapter is attached again.
                if (serviceAdapter == null) {
                    serviceAdapter = new ServiceAdapter(activity, inflater);
                }
                // Services are shown in a two-column grid.
                rv_store_info.setLayoutManager(new GridLayoutManager(activity, 2));
                rv_store_info.setItemAnimator(new DefaultItemAnimator());
                rv_store_info.setAdapter(serviceAdapter);

                if (storeData != null) {
                    // A null or empty service list swaps the list for the empty-state layout; its
                    // button sets RESULT_OK before closing so the caller receives a result.
                    if (storeData.getService_list() == null || storeData.getService_list().size() <= 0) {
                        view.findViewById(R.id.no_data_ll).setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        view.findViewById(R.id.goto_home_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        serviceAdapter.setServices(storeData.getService_list());
                    }

                }

                container.addView(view);
                return view;
            } else if (position == 1) {
                View view = View.inflate(activity, R.layout.view_store_intro, null);
                RecyclerView rv_intro_img = view.findViewById(R.id.rv_intro_img);

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Same create-once reuse as serviceAdapter.
                if (introAdapter == null) {
                    introAdapter = new ImageAdapter(activity, inflater);
                }
                rv_intro_img.setLayoutManager(new LinearLayoutManager(activity));
                rv_intro_img.setItemAnimator(new DefaultItemAnimator());
                rv_intro_img.setAdapter(introAdapter);

                if (storeData != null) {
                    // Images are pushed only when the list has entries; otherwise the adapter is
                    // left as it was.
                    if (storeData.getDesc_image_list() != null && storeData.getDesc_image_list().size() > 0) {
                        introAdapter.setImages(storeData.getDesc_image_list());
                    }
                    TextView tv_store_intro = view.findViewById(R.id.tv_store_intro);
                    TextView tv_scope = view.findViewById(R.id.tv_scope);
                    TextView tv_store_name = view.findViewById(R.id.tv_store_name);
                    TextView tv_store_phone = view.findViewById(R.id.tv_store_phone);
                    TextView tv_store_address = view.findViewById(R.id.tv_store_address);

                    // Blank introduction and scope fall back to a placeholder text, while name,
                    // phone and address are always shown after a fixed prefix.
                    tv_store_intro.setText(StringUtils.isBlank(storeData.getIntroduction()) ? "暂无" : storeData.getIntroduction());
                    tv_scope.setText(StringUtils.isBlank(storeData.getScope()) ? "暂无" : storeData.getScope());
                    tv_store_name.setText("商家名称    " + storeData.getStore_name());
                    tv_store_phone.setText("商家电话    " + storeData.getPhone());
                    tv_store_address.setText("商家地址    " + storeData.getAddress());

                }

                container.addView(view);
                return view;
            }
            // getCount returns 2, so the pager only asks for positions 0 and 1 and this branch is
            // not reached through it.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    };

    private ServiceAdapter serviceAdapter;
    public ImageAdapter introAdapter;


    /**
     * A value matching "0" through allNonEmptyAndEqual shows the collect label; every other value
     * shows the cancel-collect label.
     */
    private void updateCollectText(String is_collect) {
        if (StringUtils.allNonEmptyAndEqual("0", is_collect)) {
            collectText.setText("收藏");
        } else {
            collectText.setText("取消收藏");
        }
    }

    /**
     * Share needs both storeData and its share block; if either is missing the tap does nothing.
     */
    private void share() {
        if (storeData == null) return;

        GetStoreInfoResp.DataBean.ShareBean share = storeData.getShare();

        if (share == null) return;

        String shareImgUrl = share.getShare_image();
        String shareTitle = share.getShare_title();
        share.getShare_type();
        String shareUrl = share.getShare_url();
        share.getStore_id();

        ShareHelper.shareWithDefaults(shareTitle, shareUrl, shareImgUrl, activity);

    }


    /**
     * The label is not changed before the reply; it is redrawn only from the is_collect value
     * returned, so a failed request leaves it as it was.
     */
    private void collectStore() {
        CollectStoreReq req = new CollectStoreReq();
        // User id and token are added only when a user exists; the store id is sent in every case.
        if (UserManager.getUser() != null) {
            req.setUser_id(UserManager.getUser().getUser_id());
            req.setToken(UserManager.getUser().getToken());
        }
        req.setStore_id(storeId);

        HttpUtils.post("https://www.shop-service.example/app/app/user/collecStore.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CollectStoreResp collectStoreResp = JsonUtils.fromJson(result, CollectStoreResp.class);

                if (collectStoreResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Same acceptance rules as the detail reply: the status must match "10001" and
                // data must be present before the label is touched.
                if (!StringUtils.allNonEmptyAndEqual("10001", collectStoreResp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(collectStoreResp.getMessage()) ? "数据返回错误" : collectStoreResp.getMessage());
                    return;
                }

                CollectStoreResp.DataBean data = collectStoreResp.getData();

                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                updateCollectText(data.getIs_collect());

            }
        });
    }


}
