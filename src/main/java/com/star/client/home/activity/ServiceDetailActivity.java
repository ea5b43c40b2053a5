/*
 * Shows one service's details, fetched by the "service_id" intent extra, and offers collect,
 * share, chat, store, reviews, add-to-cart and buy actions. initView binds the views, registers
 * this activity as click listener, loads the collect icons and then calls initData, which prepares
 * the image list and sends the detail request. A successful response is stored in detail and drawn
 * by showServiceDetail. Most actions wait until detail is set, and add-to-cart and buy first fetch
 * the service's categories, then open a shared popup. Banner auto-play is started in onStart and
 * stopped in onStop.
 */
package com.star.client.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import adapter.ImageAdapter;
import app.cart.popup.AddCartPopup;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.CollectServiceReq;
import com.star.client.home.net.CollectServiceResp;
import com.star.client.home.net.GetCategoryReq;
import com.star.client.home.net.GetCategoryResp;
import com.star.client.home.net.GoodsDetailReq;
import com.star.client.home.net.GoodsDetailResp;
import com.star.client.login.net.StarUserInfo;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.ShareHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import okhttp3.Call;

/**
 * Implements View.OnClickListener itself, so every clickable view routes to the single onClick
 * switch keyed by view id.
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener{

    private Banner banner;
    private ImageView ivBack;
    private TextView tvPrice;
    private TextView tvShare;//分享
    private TextView tvServiceName;
    private TextView tvCharacteristic;
    private TextView tvIsCredit;
    private TextView tvAddress;
    private TextView tvEvaluateCount;
    private TextView tvAllEvaluate;
    private ImageView ivHeadImage;
    private TextView tvCollect;//收藏
    private TextView tvName;
    private SimpleRatingBar ratingBar;
    private TextView tvEvaluateContent;
    private RecyclerView rvServiceDetail;
    private TextView tvStore;
    private TextView tvChart;
    private TextView tvAddCar;
    private TextView tvBuy;
    private LinearLayout llEvaluate;

    private ImageAdapter imageAdapter;
    /**
     * Null until the detail request succeeds; share, collectService, loadCategories and several
     * onClick branches return early while it is null, and showCategoryPopup reads it without a
     * check.
     */
    private GoodsDetailResp.DataBean detail;
    /**
     * Loaded once in initView before the detail request is sent, so setCollectState always has
     * both icons when a response arrives.
     */
    private Drawable collectedDrawable, uncollectedDrawable;
    /**
     * Created on first use and then reused, so later add-to-cart or buy taps reconfigure the same
     * popup.
     */
    private AddCartPopup addCartPopup;//选择规格type。Popup
    private TextView tvServiceAdvantage;

    /**
     * Called from showServiceDetail only when the banner list is non-empty; the images are loaded
     * through GlideImageLoader.
     */
    private void initBanner(List<String> images) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 用于加载banner图片
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide will not start a load for a destroyed activity, so a banner page bound while
            // the screen is closing is left blank instead.
            if (isFinishing() || isDestroyed()) return;

            //Glide 加载图片简单用法
            Glide.with(context).load(path).placeholder(R.drawable.grey)
                    .error(R.drawable.grey).into(imageView);
        }
    }

    /**
     * Only the exact string "0" selects the uncollected icon; null, empty, "1" or any other value
     * shows the collected icon, drawn above the text.
     */
    private void setCollectState(String is_collect) {
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(null,StringUtils.allNonEmptyAndEqual("0",is_collect) ? uncollectedDrawable:collectedDrawable,null,null);
    }

    /**
     * The RecyclerView and its adapter are set up before the detail request is sent, because the
     * response handler fills imageAdapter.
     */
    private void initData() {
        initRecyclerView();
        initSounds();
    }

    /**
     * The type is passed to the popup unchanged: onClick sends 0 for add-to-cart and 1 for buy.
     * Without a logged-in user or a loaded detail, nothing is sent and no message is shown.
     */
    private void loadCategories(final int type) {
        if (UserManager.getUserInfo() == null || detail == null) {
            return;
        }
        GetCategoryReq req = new GetCategoryReq();
        req.setService_id(detail.getService_id());
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        // The request carries service_id, user_id and token; the response is checked in four
        // steps, and each failed step shows a toast and stops.
        HttpUtils.post("https://www.service.example/app/app/store/getCategory.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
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
                GetCategoryResp categoryResp = JsonUtils.fromJson(response, GetCategoryResp.class);
                if (categoryResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // "10001" is the status that marks success; on any other status the server's
                // message is shown, or a generic error if it is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", categoryResp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(categoryResp.getMessage()) ? categoryResp.getMessage() : "数据返回错误");
                    return;
                }

                GetCategoryResp.DataBean data = categoryResp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The category list is passed on as returned, without a null or empty check.
                List<GetCategoryResp.DataBean.CategoryListBean> categoryList = data.getCategoryList();
                showCategoryPopup(categoryList,type);
            }
        });
    }

    /**
     * Sends the detail request for the service named in the intent; with no intent or a blank
     * "service_id" nothing is sent and the views keep their layout defaults. user_id is added only
     * when a user is logged in, and no token is sent.
     */
    private void initSounds() {
        Intent intent = getIntent();
        if (intent == null) return;
        String service_id = intent.getStringExtra("service_id");
        if (StringUtils.isBlank(service_id)) return;
        StarUserInfo userInfo = UserManager.getUserInfo();
        GoodsDetailReq req = new GoodsDetailReq();
        if (userInfo != null) {
            req.setUser_id(userInfo.getUser_id());
        }
        req.setService_id(service_id);
        HttpUtils.post("https://www.service.example/app/phase3/userp3/getServiceDetail.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                // hideLoading runs only on this failure path; the success branches do not call it.
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GoodsDetailResp goodsDetailResp = JsonUtils.fromJson(response, GoodsDetailResp.class);
                if (goodsDetailResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Here data is checked before status, so a failed response without data shows the
                // generic error rather than the server's message.
                GoodsDetailResp.DataBean data = goodsDetailResp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allNonEmptyAndEqual("10001", goodsDetailResp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(goodsDetailResp.getMessage()) ? goodsDetailResp.getMessage() : "数据返回错误");
                    return;
                }
                // Only a response passing every check reaches showServiceDetail, which is where
                // detail is first assigned.
                showServiceDetail(data);
            }
        });
    }

    /**
     * The adapter is created once and kept; the layout manager, animator and adapter are attached
     * again on each call.
     */
    private void initRecyclerView() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(activity, layoutInflater);
        }
        rvServiceDetail.setLayoutManager(new LinearLayoutManager(activity));
        rvServiceDetail.setItemAnimator(new DefaultItemAnimator());
        rvServiceDetail.setAdapter(imageAdapter);
    }

    /**
     * Sends the server-supplied title, URL and image to ShareHelper; nothing happens until detail
     * and its share block exist.
     */
    private void share() {
        if (detail == null) return;
        GoodsDetailResp.DataBean.ShareBean share = detail.getShare();
        if (share == null) return;
        String share_image = share.getShare_image();
        String share_title = share.getShare_title();
        share.getShare_type();
        String share_url = share.getShare_url();
        ShareHelper.shareWithDefaults(share_title, share_url, share_image, activity);
    }

    /**
     * Sends a collect request and sets the icon from the is_collect value the server returns,
     * instead of flipping the current icon locally. onClick only calls this when logged in, so the
     * user fields are normally filled.
     */
    private void collectService() {
        if (detail == null) return;
        CollectServiceReq req = new CollectServiceReq();
        if (UserManager.getUserInfo() != null) {
            req.setUser_id(UserManager.getUserInfo().getUser_id());
            req.setToken(UserManager.getUserInfo().getToken());
        }
        req.setService_id(detail.getService_id());
        HttpUtils.post("https://www.service.example/app/phase3/userp3/collectService.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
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
                CollectServiceResp collectServiceResp = JsonUtils.fromJson(response, CollectServiceResp.class);
                if (collectServiceResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // As in loadCategories, a non-"10001" status shows the server message or a generic
                // error, and the icon is left unchanged.
                if (!StringUtils.allNonEmptyAndEqual("10001", collectServiceResp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(collectServiceResp.getMessage()) ? collectServiceResp.getMessage() : "数据返回错误");
                    return;
                }

                CollectServiceResp.DataBean data = collectServiceResp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                setCollectState(data.getIs_collect());
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set here, and initView looks up its views by id, so it needs this layout
        // to be in place first.
        setContentView(R.layout.activity_service_detail);
    }

    @Override
    protected void initView() {
        // Views are looked up before initData runs, because initRecyclerView uses rvServiceDetail
        // right away.
        super.initView();
        banner = (Banner) findViewById(R.id.banner);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvServiceAdvantage = (TextView) findViewById(R.id.tv_service_advantage);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvCharacteristic = (TextView) findViewById(R.id.tv_characteristic);
        tvIsCredit = (TextView) findViewById(R.id.tv_is_credit);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvEvaluateCount = (TextView) findViewById(R.id.tv_evaluate_count);
        tvAllEvaluate = (TextView) findViewById(R.id.tv_all_evaluate);
        ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        ratingBar = (SimpleRatingBar) findViewById(R.id.rating_bar);
        tvEvaluateContent = (TextView) findViewById(R.id.tv_evaluate_content);
        rvServiceDetail = (RecyclerView) findViewById(R.id.rv_service_detail);
        tvStore = (TextView) findViewById(R.id.tv_store);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvAddCar = (TextView) findViewById(R.id.tv_add_car);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        // Indicator mode makes the rating bar display-only, so the top review's score cannot be
        // changed by touch.
        ratingBar.setIndicator(true);

        ivBack.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvChart.setOnClickListener(this);
        tvAllEvaluate.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvAddCar.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        // Both icons are fetched here so setCollectState can swap them without loading a drawable
        // on every toggle.
        collectedDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_is_collected);
        uncollectedDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_un_collect);

        initData();
    }

    /**
     * Each action except back first checks login through ShareHelper.isLoggedIn. Chat, reviews and
     * store also need detail for its ids, while share, collect and the cart actions rely on their
     * own null checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                if (!ShareHelper.isLoggedIn(activity)) return;
                share();
                break;
            case R.id.tv_chart:
                if (!ShareHelper.isLoggedIn(activity) || detail == null) return;
                // Opens a one-to-one chat with the im_code from the service detail.
                NimUIKit.startP2PSession(activity, detail.getIm_code());
                break;
            case R.id.tv_all_evaluate:
                if (!ShareHelper.isLoggedIn(activity) || detail == null) return;
                IntentNavigator.openEvaluateList(activity,detail.getService_id());
                break;
            case R.id.tv_collect:
                if (!ShareHelper.isLoggedIn(activity)) return;
                collectService();
                break;
            case R.id.tv_store:
                if (!ShareHelper.isLoggedIn(activity) || detail == null) return;
                IntentNavigator.openStoreDetail(activity,detail.getStore_id());
                break;
            case R.id.tv_add_car:
                //加入购物车
                if (!ShareHelper.isLoggedIn(activity)) return;
                // 0 is passed through loadCategories to the popup for the add-to-cart flow.
                loadCategories(0);
                break;
            case R.id.tv_buy:
                //立即购买
                if (!ShareHelper.isLoggedIn(activity)) return;
                // 1 is passed through loadCategories to the popup for the buy-now flow.
                loadCategories(1);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * Stores the response as detail, so later actions can use it, then fills every section; blank
     * text fields are either hidden or shown as an empty string.
     */
    private void showServiceDetail(GoodsDetailResp.DataBean data) {
        detail = data;

        //服务特色
        if (StringUtils.isBlank(detail.getCharacteristic())) {
            tvCharacteristic.setVisibility(View.GONE);
        } else {
            tvCharacteristic.setVisibility(View.VISIBLE);
            tvCharacteristic.setText(detail.getCharacteristic());
        }
        //服务名
        if (StringUtils.isBlank(detail.getService_name())) {
            tvServiceName.setVisibility(View.GONE);
        } else {
            tvServiceName.setVisibility(View.VISIBLE);
            tvServiceName.setText(detail.getService_name());
        }
        tvPrice.setText(StringUtils.isBlank(detail.getPrice()) ? "" : detail.getPrice());
        // The credit tag shows only when is_credit is exactly "0"; otherwise it is INVISIBLE,
        // which keeps its space in the layout.
        tvIsCredit.setVisibility(StringUtils.allNonEmptyAndEqual("0",detail.getIs_credit()) ? View.VISIBLE : View.INVISIBLE);
        //地址
        tvAddress.setText(StringUtils.isBlank(detail.getAddress()) ? "" : detail.getAddress());
        //评论人数
        tvEvaluateCount.setText(String.valueOf(detail.getEvaluate_count()));
        // With zero reviews the "all reviews" entry is both hidden and disabled; any count above
        // zero shows and enables it again.
        if (detail.getEvaluate_count() == 0) {
            tvAllEvaluate.setEnabled(false);
            tvAllEvaluate.setVisibility(View.GONE);
        } else {
            tvAllEvaluate.setEnabled(true);
            tvAllEvaluate.setVisibility(View.VISIBLE);
        }
        //收藏
        setCollectState(detail.getIs_collect());

        if (StringUtils.isBlank(detail.getService_advantage())) {
            tvServiceAdvantage.setVisibility(View.GONE);
        } else {
            tvServiceAdvantage.setVisibility(View.VISIBLE);
            tvServiceAdvantage.setText(detail.getService_advantage());
        }

        //置顶评论
        GoodsDetailResp.DataBean.TopEvaluateBean top_evaluate = detail.getTop_evaluate();
        // A top review counts as present only if it has a create_time; otherwise both the reviewer
        // row and the review text are hidden.
        if (top_evaluate == null || top_evaluate.getCreate_time() == null) {
            llEvaluate.setVisibility(View.GONE);
            tvEvaluateContent.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(top_evaluate.getHead_image()).into(ivHeadImage);
            tvName.setText(StringUtils.isBlank(top_evaluate.getPhone()) ? "" : top_evaluate.getPhone());
            tvEvaluateContent.setText(StringUtils.isBlank(top_evaluate.getEvaluate_content()) ? "" : top_evaluate.getEvaluate_content());
            // The score is cast to float for the rating bar; for example a score of 4 shows four
            // stars.
            ratingBar.setRating((float) top_evaluate.getScore());
            llEvaluate.setVisibility(View.VISIBLE);
            tvEvaluateContent.setVisibility(View.VISIBLE);
        }

        // A missing or empty image list clears the adapter, so images from an earlier load do not
        // stay on screen.
        List<String> image_list = detail.getImage_list();
        if (image_list != null && image_list.size() > 0) {
            imageAdapter.setImages(image_list);
        } else {
            imageAdapter.clear();
        }

        //设置Banner
        List<String> banner_list = detail.getBanner_list();
        // An empty or missing banner list skips initBanner, so the banner keeps whatever it
        // already showed.
        if (!ListUtils.isEmpty(banner_list)) {
            initBanner(banner_list);
        }
    }

    /**
     * Reads detail without a null check; loadCategories has already checked it before any request
     * is sent.
     */
    private void showCategoryPopup(List<GetCategoryResp.DataBean.CategoryListBean> list,int type) {
        if (addCartPopup == null) {
            addCartPopup = new AddCartPopup(this);
        }
        // A second tap while the popup is open is ignored, so the popup's current selection is not
        // reset.
        if (addCartPopup.isShowing()) return;
        // The store, service, name, logo and price fields come from the loaded detail, and type
        // selects between add-to-cart (0) and buy (1).
        addCartPopup.setup(list,detail.getStore_id(),detail.getService_id(),detail.getStore_name(),detail.getService_name(),detail.getLogo(),detail.getPrice(),type);
        addCartPopup.showPopup();
    }
}
