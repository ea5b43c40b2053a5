/*
 * Shows one offer's detail after first trying to locate the device. initView sets up the image
 * grid and asks for coarse location through RxPermissions; loadOfferDetail is then called from the
 * location callback with the coordinates, or after refusal or failure with latitude and longitude
 * still 0.0. The response fills the store, price and terms views, keeps storeId, phone and the
 * whole detail bean, and feeds the image adapter. The chat and buy buttons do nothing until that
 * bean has arrived, and buy passes it to IntentNavigator.openOrderDetail. Calling checks
 * CALL_PHONE and, after a request with code 1, dials from onRequestPermissionsResult once it is
 * granted.
 */
package com.star.client.ask.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.ask.adapter.ImageListAdapter;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.ask.net.GetOfferDetailReq;
import com.star.client.ask.net.GetOfferDetailResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.IntentNavigator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import okhttp3.Call;

public class OfferDetailActivity extends BaseActivity implements View.OnClickListener {

        private TextView storeNameText, priceText, deliveryTimeText, remarksText, phoneText, askNameText,floatsText;
        private ImageView storeImage;

        private TextView askIdText;

        private TextView payTypeText;

        private TextView billTypeText;
        private TextView freightText;

        private TextView distanceText, offTimeText;
        private TextView connectionButton, buyButton;
        private RecyclerView imagesView;


        /**
         * Filled from the offer response and read again in onRequestPermissionsResult, where the
         * original click argument is no longer available.
         */
        private String phone;
        private String storeId;
        private String cityCode;
        private String city;
        private String province;
        private String askId, offerId;
        /**
         * Stay 0.0 until a location arrives, and are sent as 0.0 when location is refused or
         * fails.
         */
        private double latitude;
        private double longitude;

        private ImageListAdapter imageAdapter = null;
        /**
         * Null until a successful response; onClick checks it before chatting or ordering.
         */
        private GetOfferDetailResp.DataBean offerDetail = null; //报价详情

        private LocationHelper locationClient;
        private RxPermissions permissionHelper;




    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_offer_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("");
        setRightText("");
        // storeId is null until the detail has loaded, so an early tap passes null to
        // openStoreDetail.
        rightText.setOnClickListener(view -> {
            IntentNavigator.openStoreDetail(activity, storeId);

        });
    }

    @Override
    protected void initView() {
        super.initView();
        storeImage = findViewById(R.id.iv_store_img);
        storeNameText = findViewById(R.id.tv_store_name);
        distanceText = findViewById(R.id.tv_distance);
        priceText = findViewById(R.id.tv_price);
        deliveryTimeText = findViewById(R.id.tv_delivery_time);
        floatsText = findViewById(R.id.tv_floats);

        askIdText= findViewById(R.id.tv_ask_id);
        askNameText = findViewById(R.id.tv_ask_name);
        billTypeText = findViewById(R.id.tv_bill_type);
        payTypeText = findViewById(R.id.tv_pay_type);
        offTimeText = findViewById(R.id.tv_off_time);
        freightText = findViewById(R.id.tv_freight);
        remarksText = findViewById(R.id.tv_remarks);

        connectionButton = findViewById(R.id.tv_connection);
        phoneText = findViewById(R.id.tv_phone);
        buyButton = findViewById(R.id.tv_buy);

        imagesView = findViewById(R.id.rv_imgs);


        connectionButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        setupImageList();
        // The image adapter must exist before location starts, because a fast response calls
        // setImages or clear on it.
        initLocationAndPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后重新请求定位
        if (requestCode == ActivityUtils.REQUEST_LOCATION) {
            requestLocation();
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_connection:
                    // 聊天
                    if (offerDetail==null){
                        return;
                    }
                    // The chat partner is the im_code from the loaded detail.
                    NimUIKit.startP2PSession(activity,offerDetail.getIm_code());
                    break;
                case R.id.tv_phone:
                    if (StringUtils.isBlank(phone)) {
                        ToastUtils.show("电话号码有误");
                    } else {
                        callWithPermission(phone);
                    }
                    break;
                case R.id.tv_buy:
                   //创建提交订单
                    if (offerDetail==null){
                        return;
                    }
                    IntentNavigator.openOrderDetail(OfferDetailActivity.this, offerDetail);

                    break;
            }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, is handled like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(phone);
                } else {
                    //权限被拒绝
                    ToastUtils.show("没有授权拨打电话的权限");
                }
                break;
            default:
                break;
        }
    }
    /**
     * When permission is already held the phone argument is dialled at once; otherwise dialling
     * waits for onRequestPermissionsResult, which uses the phone field holding the same value.
     */
    private void callWithPermission(String phone) {

        int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            //没有该权限，先申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            dial(phone);
        }
    }

    private void setupImageList() {
            if (imageAdapter == null) {
                imageAdapter = new ImageListAdapter(activity);
            }
            // Five images per row; nested scrolling is turned off so the grid scrolls together
            // with its parent.
            imagesView.setLayoutManager(new GridLayoutManager(this, 5));
            imagesView.setItemAnimator(new DefaultItemAnimator());
            imagesView.setNestedScrollingEnabled(false);
            imagesView.setAdapter(imageAdapter);
    }



    /**
     * 获取报价详情信息
     */
    private void loadOfferDetail() {

        //从intent中获取报价ID
        offerId=getIntent().getStringExtra("offer_id");
        //从intent中获取询价ID
        askId=getIntent().getStringExtra("ask_id");
        GetOfferDetailReq req = new GetOfferDetailReq();
        // The request object is built first, but nothing is sent when no user is logged in.
        if (UserManager.getUser()==null){
            return;
        }
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setOffer_id(offerId);
        req.setAsk_id(askId);
        req.setLat(latitude+"");
        req.setLng(longitude+"");
        //将请求对象转换为请求参数
        String params = agent.util.JsonUtils.toJson(req);
        HttpUtils.post( "https://www.service-host.example/app/app/order/getOfferDetail.do", params,new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("");
                    return;
                }
                GetOfferDetailResp resp = JsonUtils.fromJson(response, GetOfferDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("");
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String msg = StringUtils.isBlank(resp.getMessage()) ? "" : resp.getMessage();
                    ToastUtils.show(msg);
                    return;
                }

                GetOfferDetailResp.DataBean bean = resp.getData();
                if (bean==null){
                    ToastUtils.show("");
                    return;
                }

                offerDetail=bean;
                // Glide refuses to start a load for a destroyed activity: the screen was closed
                // before the answer came.
                if (isDestroyed()) return;
                Glide.with(OfferDetailActivity.this).load(bean.getLogo()).into(storeImage);
                storeNameText.setText(bean.getStore_name());
                storeId=bean.getStore_id();

                storeNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openStoreDetail(OfferDetailActivity.this, storeId);
                    }
                });

                // The raw distance is divided by 100.0 for display, so 250 shows as "2.5".
                distanceText.setText(bean.getDistance()/100.0 + "");
                priceText.setText(bean.getPrice() + "");
                deliveryTimeText.setText(bean.getDelivery_time());
                floatsText.setText(bean.getFloatX());
                askIdText.setText(bean.getAsk_id());
                askNameText.setText(bean.getAsk_name());
                billTypeText.setText(bean.getBill_type());
                offTimeText.setText(bean.getOff_time());
                payTypeText.setText(bean.getPay_type());
                freightText.setText(bean.getFreight());
                remarksText.setText(bean.getRemarks());
                phone=bean.getPhone();
                List<String> imgs=bean.getImage();
                // An empty or missing image list clears the adapter, so images from an earlier
                // load do not stay on screen.
                if (ListUtils.isEmpty(imgs)){
                    imageAdapter.clear();
                }else {
                    imageAdapter.setImages(imgs);
                }

            }
        });
    }


    private void initLocationAndPermission() {
        ActivityUtils.initActivity(this);
        locationClient = new LocationHelper(this);
        // Both helpers are created before requestLocation, which uses them right away.
        permissionHelper = new RxPermissions(this);
        /**
         * 发起权限获取
         */
        requestLocation();

    }


    /**
     * The subscription returned by subscribe is not kept, which this annotation allows.
     */
    @SuppressLint("CheckResult")
    private void requestLocation() {
        permissionHelper
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        locationClient.startLocating(locationListener);
                        Log.d(tag, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
                    } else {
                        // A refusal still loads the offer, only without coordinates.
                        loadOfferDetail();
                        ToastUtils.show(""); //权限被拒绝

                    }
                });
    }
    /**
     * 定位
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {
            // Coordinates are stored before loadOfferDetail, which reads them into the request.
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            province = aMapLocation.getProvince();
            loadOfferDetail();
        }

        @Override
        public void onLocationFailed() {
            loadOfferDetail();
            ToastUtils.show("");
        }
    };


    /**
     * ACTION_DIAL opens the dialer with the number filled in, so the user still confirms the call
     * there; a null number becomes "tel:null".
     */
    public void dial(String phoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(data);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
