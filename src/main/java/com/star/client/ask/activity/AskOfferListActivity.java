/*
 * Shows the offers made against one inquiry. initView reads the inquiry id from the launching
 * intent, sets up the list and starts the coarse-location permission flow. The flow then tries to
 * get a position fix. initSounds is the single loading step: it posts the inquiry id and
 * coordinates, then fills the offer count, the average price and the offer rows. It is reached
 * after a fix, after a failed fix and after a denied permission, so the list loads even without a
 * position. Tapping the inquiry info line opens AskDetailActivity for the same id.
 */
package com.star.client.ask.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ask.adapter.OfferAdapter;
import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.amap.api.location.AMapLocation;
import com.insthub.cat.android.R;
import com.star.client.ask.net.GetOfferListByAskReq;
import com.star.client.ask.net.GetOfferListByAskResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import okhttp3.Call;

public class AskOfferListActivity extends BaseActivity {

    private RecyclerView serviceListView;

    private TextView offerCountView;
    private TextView avgPriceView;
    private TextView myAskInfoView;

    /**
     * Starts empty, then initView replaces it with the "askId" extra, which is null if the extra
     * is absent. The same value goes into the request, the detail screen and the adapter.
     */
    private String askId = "";

    private OfferAdapter offerAdapter = null;

    /**
     * Stays 0.0 until a fix arrives, so a failed fix or a denied permission sends the coordinates
     * as "0.0".
     */
    private double latitude;
    private double longitude;
    /**
     * Stored from the fix alongside the coordinates; the request built in initSounds reads only
     * latitude and longitude.
     */
    private String city;
    private String cityCode;
    private String province;

    private RxPermissions permissionHelper;
    private LocationHelper locationHelper;
    /**
     * Each location outcome ends in one call to initSounds. On success the fix is recorded first
     * so the request carries it.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation amapLocation) {
            // 定位成功
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            city = amapLocation.getCity();
            cityCode = amapLocation.getCityCode();
            province = amapLocation.getProvince();
            // Runs after all five fields are set, so the request sees the new coordinates.
            initSounds();
        }

        @Override
        public void onLocationFailed() {
            // 定位失败
            initSounds();
            // The failure toast is shown after the load is started, so the offers still appear
            // without a position.
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_ask_offer_list);

        offerCountView = findViewById(R.id.tv_offer_count);
        avgPriceView = findViewById(R.id.tv_avgPrice);
        myAskInfoView = findViewById(R.id.tv_my_ask_info);
        serviceListView = (RecyclerView) findViewById(R.id.rv_service);

        // Forwards the current askId, which is whatever initView read from the intent.
        myAskInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AskDetailActivity.class);
                intent.putExtra("askId",askId);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void initActionBar() {

        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);

        setTitleAndRight("报价列表");
    }

    @Override
    protected void initView() {

        super.initView();

        Intent intent = getIntent();
        // Must be read before initHelpers, because the permission flow can trigger the request
        // that sends askId.
        askId = intent.getStringExtra("askId");

        setupRecyclerView();
        initHelpers();
    }

    private void initHelpers() {
        ActivityUtils.setup(this);
        locationHelper = new LocationHelper(this);
        permissionHelper = new RxPermissions(this);
        // Called last so locationHelper and permissionHelper exist before the subscription can use
        // them.
        requestLocationPermission();
    }

    private void setupRecyclerView() {
        // Created once and reused if this method runs again, so rows already set on it are kept.
        if (offerAdapter == null) {
            offerAdapter = new OfferAdapter(activity);
        }
        serviceListView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        serviceListView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Turns off nested scrolling so the list follows an enclosing scroll container instead of
        // scrolling on its own.
        serviceListView.setNestedScrollingEnabled(false);
        serviceListView.setAdapter(offerAdapter);
    }

    /**
     * The returned subscription is not kept, which is what CheckResult warns about.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        permissionHelper.request(
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(granted -> {
            if (granted) {
                // Only starts locating; the load itself waits for one of the locationListener
                // callbacks.
                locationHelper.startLocating(locationListener);
                android.util.Log.d(tag, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
            } else {
                // A denied permission still loads the list, using the default 0.0 coordinates.
                initSounds();
                ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
            }
        });
    }

    private void initSounds() {

        GetOfferListByAskReq req = new GetOfferListByAskReq();
        // Without a logged-in user nothing is sent and the views keep their layout contents.
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        req.setAsk_id(askId);
        // String concatenation gives text such as "0.0" when there is no fix, or "31.23" after
        // one.
        req.setLat(latitude + "");
        req.setLng(longitude + "");

        HttpUtils.post("https://www.shop.example/app/app/order/getOfferListByAsk.do",
                JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        GetOfferListByAskResp resp = JsonUtils.fromJson(response, GetOfferListByAskResp.class);
                        if (null == resp) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // Only a status exactly equal to "10001" counts as success; any other
                        // status shows the server message, or a generic error if that message is
                        // blank.
                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            String message = resp.getMessage();
                            ToastUtils.show(StringUtils.isBlank(message) ? "数据返回错误" : message);
                            return;
                        }

                        GetOfferListByAskResp.DataBean data = resp.getData();
                        if (null == data) {
                            ToastUtils.show("暂无数据");
                            return;
                        }

                        // The count and the average are shown even when the list is empty. For
                        // example, a count of 3 gives "共3个报价方案".
                        offerCountView.setText("共" + data.getCount() + "个报价方案");
                        avgPriceView.setText(String.valueOf(data.getAvgPrice()));

                        List<GetOfferListByAskResp.DataBean.ListBean> list = data.getList();
                        // A null or empty list clears the adapter, so rows from an earlier load do
                        // not linger.
                        if (ListUtils.isEmpty(list)) {
                            offerAdapter.clearOffers();
                            return;
                        }

                        // askId is passed along with the rows, so each offer is tied to this
                        // inquiry.
                        offerAdapter.setOffers(list, askId);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with ActivityUtils.REQUEST_CODE restarts the permission flow, which leads to
        // another location attempt and another load.
        if (requestCode == ActivityUtils.REQUEST_CODE) {
            requestLocationPermission();
        }
    }
}
