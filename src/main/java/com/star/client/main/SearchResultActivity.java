/*
 * Shows search results for a keyword passed in the starting Intent as two swipeable tabs, goods
 * and stores, each a pull-to-refresh list fed by a paged JSON POST search. Selecting a tab,
 * pulling down or scrolling to the end sets that tab's page counter and calls its loader. The
 * loader's callback parses the reply, shows a shared notice when the server reports no direct
 * match, and either replaces the list on page 1 or appends later pages. Each tab keeps its own
 * page number, has-more flag and accumulated list, while the one notice view is shared by both.
 * Coarse location is requested at start-up, and the coordinates it yields are sent with store
 * searches.
 */
package com.star.client.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.support.LocationHelper;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import adapter.StoreAdapter;
import lib.shared.core.http.HttpUtils;
import lib.shared.core.http.HttpCallbacks.StringCallback;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.GetHomePageStoreResp;
import com.star.client.main.net.SearchServiceReq;
import com.star.client.main.net.SearchServiceResp;
import com.star.client.main.net.SearchStoreReq;
import com.star.client.main.net.SearchStoreResp;
import com.star.client.mine.adapter.ServiceCollectionAdapter;
import com.star.client.mine.net.MyCollectionResp;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchResultActivity extends BaseActivity {
    private TabLayout tabLayout;
    private TextView noDataText;
    private ViewPager viewPager;
    private StoreAdapter storeAdapter;
    private ServiceCollectionAdapter serviceAdapter;
    /**
     * getPageTitle reads these by position, so index 0 (goods) and 1 (stores) must stay in step
     * with the pages instantiateItem builds and with the position checks in onPageSelected and
     * setupRefreshLayout.
     */
    private String[] tabTitles = new String[]{"商品", "店铺"};
    private String keyword;
    /**
     * Sent as show_count with both searches and also used as the threshold for the has-more flags.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1; load-more increments them before the request, and refresh or tab
     * selection resets them to 1.
     */
    private int servicePage = 1, storePage = 1;
    /**
     * Cleared once a reply comes back short or empty; while false, load-more only shows a toast
     * instead of requesting. Refresh sets them back to true.
     */
    private boolean hasMoreServices = true, hasMoreStores = true;
    /**
     * Page 1 replaces this reference with the list from the reply, later pages append to it, and
     * the whole list is handed to the adapter each time.
     */
    private List<MyCollectionResp.DataBean.ServiceListBeanX> serviceList = new ArrayList<>();
    private List<GetHomePageStoreResp.DataBean.ListBean> storeList = new ArrayList<>();

    @Override
    protected void init() {
        super.init();
        // The views looked up here are used by the pager setup and by both loaders' reply
        // callbacks.
        setContentView(R.layout.activity_my_collection);
        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("搜索结果");
    }

    @Override
    protected void initView() {
        super.initView();
        setupViewPager();
        // Only the goods tab is loaded at start; the stores tab first loads when it is selected.
        initData();
        initHelpers();
    }

    private void initHelpers() {
        ActivityUtils.checkPermissionSettings(this);
        // The helpers must exist before requestLocationPermission runs, because its grant callback
        // uses locationHelper and locationCallback.
        locationHelper = new LocationHelper(this);
        permissionHelper = new RxPermissions(this);
        requestLocationPermission();
    }

    private void initData() {
        // getStringExtra gives null when the extra is missing, and both loaders send the keyword
        // as-is.
        keyword = getIntent().getStringExtra("content");
        servicePage = 1;
        loadServices();
        // The notice starts hidden; each search reply then shows or hides it.
        noDataText.setVisibility(View.GONE);
    }

    private void setupViewPager() {
        // The first page of results can arrive before the pager builds its pages, so the list
        // adapters exist from the start (instantiateItem reuses them).
        serviceAdapter = new ServiceCollectionAdapter(activity, LayoutInflater.from(activity));
        storeAdapter = new StoreAdapter(activity, LayoutInflater.from(activity));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab switch reloads the selected tab from page 1, replacing what it showed,
                // and leaves its has-more flag for that reply to recompute.
                if (position == 0) {
                    servicePage = 1;
                    loadServices();
                } else {
                    storePage = 1;
                    loadStores();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private LocationHelper locationHelper;
    private double latitude, longitude;
    private String city, cityCode, province;
    private RxPermissions permissionHelper;

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // Only coarse location is asked for. If it is granted, locating starts and fills the
        // coordinate fields through locationCallback; if it is denied, the fields stay 0.0 and
        // store searches send those values.
        permissionHelper.request(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                .subscribe(granted -> {
                    if (granted) {
                        locationHelper.startLocating(locationCallback);
                        Log.d(tag, "android.permission.ACCESS_COARSE_LOCATION is granted.");
                    } else {
                        ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    private void loadServices() {
        SearchServiceReq req = new SearchServiceReq();
        req.setKeywords(keyword);
        // The page is captured at request time so the callbacks can tell whether this reply still
        // matches the current paging state.
        final int page = servicePage;
        req.setPage(String.valueOf(page));
        req.setShow_count(String.valueOf(pageSize));
        HttpUtils.postJson("https://www.service.example/app/app/store/searchService.do", JsonUtils.toJson(req),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed load-more that is still the latest request rolls the counter
                        // back. If page 2 fails while servicePage is 2, it returns to 1, so the
                        // next load-more asks for page 2 again. Page 1 and outdated requests leave
                        // it unchanged.
                        if (page > 1 && page == servicePage) servicePage = page - 1;
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Replies for a page past the current counter are dropped. If load-more
                        // asked for page 3 and a refresh then reset servicePage to 1, the page 3
                        // reply is ignored rather than appended to the fresh list.
                        if (page > servicePage) return;
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        SearchServiceResp resp = JsonUtils.fromJson(response, SearchServiceResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // Any status other than the string 10001 shows the server message, or a
                        // generic error when that message is blank, and leaves the list as it was.
                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        SearchServiceResp.DataBean data = resp.getData();
                        if (data == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }
                        List<MyCollectionResp.DataBean.ServiceListBeanX> list = data.getServiceList();
                        // A hasService of "0" shows a notice that nothing matched and that
                        // recommendations follow; the returned list is still displayed below it.
                        if (StringUtils.allNonEmptyAndEqual("0", data.getHasService())) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText("抱歉，没有找到相关产品！为您推荐以下内容。");
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                        // An empty page ends paging. On page 1 the list is emptied so earlier
                        // results are not left on screen; on later pages only a toast appears.
                        if (ListUtils.isEmpty(list)) {
                            hasMoreServices = false;
                            if (page == 1) {
                                serviceAdapter.clear();
                            } else {
                                ToastUtils.show("暂无更多数据");
                            }
                            return;
                        }
                        if (page == 1) serviceList = list;
                        else serviceList.addAll(list);
                        // More pages are assumed when the reply's count is at least pageSize: with
                        // 10 per page, a count of 10 keeps load-more on and a count of 7 turns it
                        // off.
                        hasMoreServices = data.getCount() >= pageSize;
                        serviceAdapter.setList(serviceList);
                    }
                });
    }

    /**
     * Stores each received fix in the fields read by loadStores, overwriting earlier values.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            cityCode = location.getCityCode();
            province = location.getProvince();
        }

        @Override
        public void onLocationFailed() {
            // On failure the coordinate fields keep what they held before, which is 0.0 if no fix
            // ever arrived.
            ToastUtils.show("定位失败, 请重试");
        }
    };

    /**
     * Builds the two tab pages on demand. Both use the same list layout and differ only in the
     * adapter attached, so the adapters keep their data when a page is destroyed and rebuilt.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the inflated root view, which is what isViewFromObject compares
            // against.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                View view = View.inflate(activity, R.layout.view_store_info, null);
                RecyclerView recyclerView = view.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                // The position is passed so the refresh listeners know which loader and page
                // counter to drive.
                setupRefreshLayout(refreshLayout, position);
                LayoutInflater inflater = LayoutInflater.from(SearchResultActivity.this.activity);
                if (serviceAdapter == null)
                    serviceAdapter = new ServiceCollectionAdapter(activity, inflater);

                recyclerView.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this.activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(serviceAdapter);
                container.addView(view);
                return view;
            }
            if (position == 1) {
                View view = View.inflate(activity, R.layout.view_store_info, null);
                RecyclerView recyclerView = view.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                setupRefreshLayout(refreshLayout, position);
                LayoutInflater inflater = LayoutInflater.from(SearchResultActivity.this.activity);
                if (storeAdapter == null) storeAdapter = new StoreAdapter(activity, inflater);
                recyclerView.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this.activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(storeAdapter);
                container.addView(view);
                return view;
            }
            // getCount reports two pages, so only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for the location-permission request code runs the permission request again, so
        // locating can start if permission is now granted.
        if (requestCode == ActivityUtils.REQUEST_CODE_LOCATION_PERMISSION) {
            requestLocationPermission();
        }
    }

    /**
     * Wires one page's pull-down and load-more gestures to that tab's loader; index 0 drives
     * goods, and any other index drives stores.
     */
    private void setupRefreshLayout(SmartRefreshLayout refreshLayout, final int index) {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if (index == 0) {
                    servicePage = 1;
                    hasMoreServices = true;
                    loadServices();
                } else {
                    storePage = 1;
                    hasMoreStores = true;
                    loadStores();
                }
                // The refresh indicator is closed right after the request is sent, not when its
                // reply arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if (index == 0) {
                    if (hasMoreServices) {
                        // The counter is advanced before the call; for goods, a failed request
                        // moves it back in onError.
                        servicePage++;
                        loadServices();
                    } else {
                        ToastUtils.show("无更多数据");
                    }
                } else {
                    if (hasMoreStores) {
                        storePage++;
                        loadStores();
                    } else {
                        ToastUtils.show("无更多数据");
                    }
                }
                // As with refresh, the load-more indicator closes without waiting for the reply.
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    private void loadStores() {
        SearchStoreReq req = new SearchStoreReq();
        req.setKeywords(keyword);
        // storePage is read here at request time and again in the reply, so the reply's page-1
        // checks use whatever value it holds when the reply arrives.
        req.setPage(String.valueOf(storePage));
        req.setShow_count(String.valueOf(pageSize));
        // Coordinates are sent as decimal strings, which are "0.0" until a location fix has been
        // received.
        req.setLat(latitude + "");
        req.setLng(longitude + "");
        HttpUtils.postJson("https://www.service.example/app/app/store/searchStore.do", JsonUtils.toJson(req),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        SearchStoreResp resp = JsonUtils.fromJson(response, SearchStoreResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        SearchStoreResp.DataBean data = resp.getData();
                        if (data == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }
                        // A hasStore of "0" shows the shared notice with the no-matching-stores
                        // text; the returned stores are still listed.
                        if (StringUtils.allNonEmptyAndEqual("0", data.getHasStore())) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText("抱歉，没有找到相关店铺！为您推荐以下内容。");
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                        List<GetHomePageStoreResp.DataBean.ListBean> list = data.getStoreList();
                        // An empty reply ends paging; on the first page it also empties the list
                        // shown.
                        if (ListUtils.isEmpty(list)) {
                            hasMoreStores = false;
                            if (storePage == 1) {
                                storeAdapter.clearStores();
                            } else {
                                ToastUtils.show("暂无更多数据");
                            }
                            return;
                        }
                        // Page 1 takes the reply's list as the new backing list; later pages
                        // append to it.
                        if (storePage == 1) storeList = list;
                        else storeList.addAll(list);
                        // This flag uses the size of the returned list rather than a count field:
                        // 10 items keep load-more on, and 9 turn it off.
                        hasMoreStores = list.size() >= pageSize;
                        storeAdapter.setStores(storeList);
                    }
                });
    }
}
