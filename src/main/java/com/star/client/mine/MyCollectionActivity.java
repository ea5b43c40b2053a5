/*
 * Shows the user's saved items in three swipeable tabs (services, stores and "燃" entries), each
 * page a pull-to-refresh list whose adapter is held on the activity. The selected tab is kept in
 * the string field type. Tab changes, resume, pull-to-refresh, location results and a denied
 * permission all route through it to one of two loads. initSounds posts the type with the last
 * known coordinates, and loadRanCollection posts only the user id and token. Location setup starts
 * from initPager via initData: the location service check, then the coarse-location permission
 * request, whose grant starts locating and whose fix or failure triggers a load.
 */
package com.star.client.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import adapter.StoreAdapter;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.GetHomePageStoreResp;
import com.star.client.mine.adapter.RanInfoAdapter;
import com.star.client.mine.adapter.ServiceCollectionAdapter;
import com.star.client.mine.net.GetRanInfoResp;
import com.star.client.mine.net.MyCollectionReq;
import com.star.client.mine.net.MyCollectionResp;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import okhttp3.Call;

/**
 * 我的收藏夹
 */
public class MyCollectionActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Indexed by pager position in getPageTitle, so the order must match positions 0, 1 and 2 as
     * handled in instantiateItem and onPageSelected.
     */
    private String[] tabTitles = new String[]{"服务", "店铺", "燃"};

    /**
     * The adapters are built in initPager, before the pages. instantiateItem reuses them whenever
     * a page is created again, so the loaded data outlives the page view.
     */
    public ServiceCollectionAdapter serviceAdapter; //服务的适配器
    /**
     * Filled only by the store branch of initSounds's response handler, and bound again to the
     * page's RecyclerView each time page 1 is instantiated.
     */
    private StoreAdapter storeAdapter;  //店铺的适配器
    public RanInfoAdapter rankAdapter;  //燃的适配器

    private LocationHelper locationHelper;
    private RxPermissions permissions;
    /**
     * Written only in onPageSelected and read at every load trigger to choose the endpoint. It
     * starts at "0" because the pager opens on page 0, and ViewPager does not report the initial
     * page through onPageSelected.
     */
    private String type = "0";  //0:服务,1:店铺,2:燃
    /**
     * city, cityCode and province are stored from each fix, but within this class only latitude
     * and longitude are sent anywhere.
     */
    private String city;
    private String cityCode;
    private String province;
    /**
     * Both stay 0.0 until a fix arrives, so a load before that, or after a failed or denied
     * location, sends "0.0" for lat and lng.
     */
    private double latitude;
    private double longitude;

    /**
     * initPager dereferences viewPager and tabLayout, so both must be found here before initView
     * runs.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_collection);
        tabLayout = findViewById(R.id.tab_my_order);
        viewPager = findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("收藏夹");
    }

    @Override
    protected void initView() {
        super.initView();
        initPager();
    }

    /**
     * Loads nothing itself; the first list load comes from the permission or location callbacks
     * that initServices sets in motion.
     */
    private void initData() {
        initServices();
    }

    //服务和店铺收藏
    private void initSounds() {
        // Without a logged-in user no request is sent, and the adapters keep whatever they already
        // show.
        if (UserManager.getUser() == null) {
            showLoading("登录信息异常，请重新登录！");
            return;
        }

        // Coordinates become strings by concatenation, e.g. 31.2304 becomes "31.2304". The same
        // request serves the service and store tabs; only the type differs.
        MyCollectionReq req = new MyCollectionReq();
        req.setLat(latitude + "");
        req.setLng(longitude + "");
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setType(type);
        // Without this copy, a reply to a service request that arrived after a switch to the store
        // tab would be read for its store list instead.
        final String reqType = type;

        HttpUtils.post("https://www.service-app.example/app/app/user/getUserCollect.do", JsonUtils.toMap(req),
                new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows the exception text; the current list is left as it
                // was.
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                MyCollectionResp resp = JsonUtils.parseObject(body, MyCollectionResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                String status = resp.getStatus();
                // Only status "10001" counts as success. Any other status shows the server
                // message, or the generic text when the message is empty.
                if (!StringUtils.isEquals("10001", status)) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                MyCollectionResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // The type is taken as it was when the request was sent. Every
                // value other than "0" fills the store list.
                if (StringUtils.isEquals("0", reqType)) { //服务
                    List<MyCollectionResp.DataBean.ServiceListBeanX> serviceList = dataBean.getService_list();
                    // An empty or absent list clears the adapter, so a load with no results
                    // empties the page instead of keeping the old rows.
                    if (ListUtils.isEmpty(serviceList)) {
                        serviceAdapter.clear();
                    } else {
                        serviceAdapter.setList(serviceList);
                    }
                } else { //店铺
                    List<GetHomePageStoreResp.DataBean.ListBean> storeList = dataBean.getStore_list();
                    if (ListUtils.isEmpty(storeList)) {
                        storeAdapter.clearStores();
                    } else {
                        storeAdapter.setStores(storeList);
                    }
                }
            }
        });
    }

    //燃收藏
    private void loadRanCollection() {
        // Same login guard as initSounds: no user means no request.
        if (UserManager.getUser() == null) {
            showLoading("登录信息异常，请重新登录！");
            return;
        }
        // Unlike initSounds, this sends no type and no coordinates.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getUser().getUser_id());
        map.put("token", UserManager.getUser().getToken());

        HttpUtils.post("https://www.service-app.example/app/app/user/getRanCollect.do", map,
                new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetRanInfoResp resp = JsonUtils.parseObject(body, GetRanInfoResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                String status = resp.getStatus();
                if (!StringUtils.isEquals("10001", status)) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                GetRanInfoResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // Same rule as the other tabs: an empty or missing list clears the adapter rather
                // than leaving stale rows.
                List<GetRanInfoResp.DataBean.RanListBean> ranList = dataBean.getRanList();
                if (!ListUtils.isEmpty(ranList)) {
                    rankAdapter.setList(ranList);
                } else {
                    rankAdapter.clear();
                }
            }
        });
    }

    /**
     * The helpers must exist before requestLocationPermission, because it uses permissions at once
     * and its grant callback calls locationHelper.startLocating.
     */
    private void initServices() {
        ActivityUtils.checkLocationService(this);
        locationHelper = new LocationHelper(this);
        permissions = new RxPermissions(this);
        requestLocationPermission();
    }

    private void initPager() {
        // The list adapters exist before any page does: an answer may arrive before the pager's
        // first layout creates the pages.
        serviceAdapter = new ServiceCollectionAdapter(activity, LayoutInflater.from(activity));
        storeAdapter = new StoreAdapter(activity, LayoutInflater.from(activity));
        rankAdapter = new RanInfoAdapter(activity, LayoutInflater.from(activity));
        // The pager adapter is set before setupWithViewPager, so the tabs are built from
        // getPageTitle's three titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each selection first records the page's type, then loads. Position 2, and any position
        // above 1, goes to loadRanCollection.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, a swipe to the second page gives position 1, so type becomes "1"
                // and initSounds posts type "1", whose answer fills storeAdapter.
                if (position == 0) {
                    type = "0";
                    initSounds();
                } else if (position == 1) {
                    type = "1";
                    initSounds();
                } else {
                    type = "2";
                    loadRanCollection();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs last, after all three adapters exist, so any load started by the location flow has
        // an adapter to fill.
        initData();
    }

    /**
     * Three fixed pages built from the same layout, differing only in which adapter the
     * RecyclerView gets. As a field initializer it already exists when initPager passes it to the
     * pager.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated view itself as the page key, so identity is
            // enough to match a view to its page.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page view is dropped. The adapter fields survive, so a recreated page shows
            // the same rows without a new request.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                View convertView = View.inflate(activity, R.layout.view_store_info, null);

                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) convertView.findViewById(R.id.refreshLayout);

                // Each page's refresh listener is bound to this position, not to the type field,
                // so pulling a page always reloads that page's tab.
                setupRefresh(refreshLayout, position);
                LayoutInflater mInflater = LayoutInflater.from(activity);
                if (serviceAdapter == null) {
                    serviceAdapter = new ServiceCollectionAdapter(activity, mInflater);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(serviceAdapter);

                container.addView(convertView);
                return convertView;
            } else if (position == 1) {
                View convertView = View.inflate(activity, R.layout.view_store_info, null);

                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) convertView.findViewById(R.id.refreshLayout);

                setupRefresh(refreshLayout, position);
                LayoutInflater mInflater = LayoutInflater.from(activity);
                if (storeAdapter == null) {
                    storeAdapter = new StoreAdapter(activity, mInflater);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(storeAdapter);

                container.addView(convertView);
                return convertView;
            } else if (position == 2) {
                View convertView = View.inflate(activity, R.layout.view_store_info, null);

                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_store_info);
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) convertView.findViewById(R.id.refreshLayout);

                setupRefresh(refreshLayout, position);
                LayoutInflater mInflater = LayoutInflater.from(activity);
                if (rankAdapter == null) {
                    rankAdapter = new RanInfoAdapter(activity, mInflater);
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(rankAdapter);

                container.addView(convertView);
                return convertView;
            } else {
                // getCount returns 3, so the pager only asks for positions 0 to 2.
                return null;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for ActivityUtils.REQUEST_CODE runs the permission request again, which starts
        // locating if permission is now granted.
        if (requestCode == ActivityUtils.REQUEST_CODE) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the current tab whenever the activity comes back to the foreground. Types "0"
        // and "1" share initSounds; every other value goes to the "燃" load.
        if (StringUtils.isEquals("0", type) || StringUtils.isEquals("1", type)) {
            initSounds();
        } else {
            loadRanCollection();
        }
    }

    // 刷新
    private void setupRefresh(SmartRefreshLayout refreshLayout, final int position) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pages 0 and 1 both use initSounds, but it posts the type field, not this
                // position.
                if (position == 0 || position == 1) {
                    initSounds();
                } else {
                    loadRanCollection();
                }
                // Called right after the request is sent, not when its answer arrives, so the
                // header closes before the new rows appear.
                refreshlayout.finishRefresh();
            }
        });
        // Load-more stays off because neither collection request sends any paging parameters.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * Both outcomes load the current tab. A failure keeps the previous coordinates, which are 0.0
     * if no fix has arrived yet.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            cityCode = location.getCityCode();
            province = location.getProvince();

            if (StringUtils.isEquals("0", type) || StringUtils.isEquals("1", type)) {
                initSounds();
            } else {
                loadRanCollection();
            }
        }

        @Override
        public void onLocationFailed() {
            if (StringUtils.isEquals("0", type) || StringUtils.isEquals("1", type)) {
                initSounds();
            } else {
                loadRanCollection();
            }
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // The Disposable returned by subscribe is not kept, hence the CheckResult suppression.
        permissions.request(android.Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // When permission is granted, the load waits for locationListener, so the
                    // first request can carry real coordinates.
                    locationHelper.startLocating(locationListener);
                    Log.d(tag, android.Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
                } else {
                    // When permission is denied, the current tab still loads, using whatever
                    // coordinates are stored (0.0 before any fix).
                    if (StringUtils.isEquals("0", type) || StringUtils.isEquals("1", type)) {
                        initSounds();
                    } else {
                        loadRanCollection();
                    }
                    ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
                }
            }
        });
    }
}
