/*
 * Runs the home screen: an ad banner, a rotating line of promotion text, a location label, and one
 * list that shows nearby stores (tabIndex 0), recommended posts (1) or posts from subscribed users
 * (2). switchTab sets tabIndex, resets pageNum to 1 and swaps the recycler's adapter, then
 * loadTabData sends the page request for that tab. Pull-to-refresh and load-more use the same
 * loadTabData with the shared pageNum, pageSize and hasMore fields. Location comes from a
 * permission request and then LocationHelper, whose callback stores coordinates and reloads the
 * current tab; the city picker sets cityName for store requests instead. A Timer made in initData
 * drives the promotion text through a task that onResume rebuilds and onStop cancels.
 */
package app.home.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.DisplayUtil;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import adapter.StoreAdapter;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.view.CircleImageView;
import com.star.client.common.ui.view.convenientbanner.BannerPageTransformer;
import com.star.client.common.ui.view.convenientbanner.ConvenientBanner;
import com.star.client.common.ui.view.convenientbanner.holder.BannerHolder;
import com.star.client.common.ui.view.convenientbanner.holder.BannerHolderCreator;
import com.star.client.common.ui.view.convenientbanner.listener.OnBannerClickListener;
import com.star.client.home.activity.AddCommentAty;
import com.star.client.home.activity.CommentDetailAty;
import com.star.client.home.net.GetAdInfoResp;
import com.star.client.home.net.GetHomePageStoreReq;
import com.star.client.home.net.GetHomePageStoreResp;
import com.star.client.home.net.GetRandomRan;
import com.star.client.home.net.MyCommentResp;
import com.star.client.main.HomeViewModel;
import com.star.client.main.PalletRecoveryActivity;
import com.star.client.main.SearchActivity;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import com.star.client.utils.AppHelper;
import com.star.client.utils.IntentNavigator;
import com.star.client.view.DiscountDialog;
import com.star.client.view.FriendsCircleImageLayout;
import com.star.client.view.ShareDiscountDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View addIcon;
    private View redLineOne;
    private View redLineTwo;
    private View uploadMerchantLayout;

    private BaseRecyclerAdapter<MyCommentResp> commentAdapter;
    /**
     * Current list tab: 0 stores, 1 recommended posts, 2 subscribed posts; loadTabData and the
     * login handling in onResume both branch on it.
     */
    private int tabIndex = 1;
    /**
     * Raw list holding the posts of whichever comment tab is active; both comment loaders clear it
     * on page 1 and append later pages, and subscribeUser and addShareTimes find items in it by
     * indexOf.
     */
    private List commentList;
    private Timer timer;
    private TimerTask timerTask;
    private StoreAdapter storeAdapter;
    /**
     * Set from each page reply and read by the load-more listener to decide whether to request the
     * next page or show a "no more" toast.
     */
    private boolean hasMore;
    /**
     * Page size sent with every paged request; the store and comment loaders both compare result
     * sizes against it.
     */
    private int pageSize = 10;
    /**
     * Promotion entries parsed by loadBanners; each map is read for its "name" and "content" keys.
     */
    private List<Map<String, Object>> bannerTexts;
    /**
     * Index of the next entry to show; it is bumped inside the posted runnable, so it advances
     * only when the text is actually set.
     */
    private int bannerIndex;

    private Activity activity;
    private String cityCode;
    private String province;

    private HomeViewModel viewModel;
    private NestedScrollView contentScroll;
    private View tabLayout2;
    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabOneText2;
    private TextView tabTwoText2;
    private ImageView commentIcon;
    private ImageView storeIcon;
    /**
     * Accumulated store pages: page 1 replaces this reference with the server's list, and later
     * pages are appended to it.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean> storeList = new ArrayList<>();

    /**
     * City sent with store requests; only the city picker sets it, so a location fix alone leaves
     * it at its initial empty value.
     */
    private String cityName = "";
    private TextView tabStoreText;
    private TextView tabStoreText2;
    /**
     * Called both from the timer thread and directly from loadBanners, so the text change is
     * posted to tuiguangText instead of being set here.
     */
    private void updateBannerText() {
        if (bannerTexts != null && bannerTexts.size() > 0) {
            // Wraps the cycle: with 3 entries, calls show indices 0, 1, 2, and the fourth call
            // finds bannerIndex == 3 and restarts at 0.
            if (bannerIndex == bannerTexts.size()) {
                bannerIndex = 0;
            }
            // Setting the text must happen on the view's thread, which the timer thread is not.
            tuiguangText.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> banner = bannerTexts.get(bannerIndex);
                    tuiguangText.setText(banner.get("name") + " " + banner.get("content"));
                    bannerIndex++;
                }
            });
        }
    }

    private RxPermissions rxPermissions;

    /**
     * When the result matches ActivityUtils.REQUEST_CODE, the location permission is requested
     * again, whatever resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityUtils.REQUEST_CODE) {
            requestLocationPermission();
        }
    }

    /**
     * Keeps the host activity for inflation, Glide, LocationHelper and store navigation; onDestroy
     * clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UserManager.getUser();
        this.activity = (Activity) context;
    }

    /**
     * banner轮播图
     * 自定义图片item
     */
    private class BannerImageHolder implements BannerHolder<GetAdInfoResp.DataBean.ListBean> {
        private ImageView imageView;

        /**
         * Builds one banner page as a bare ImageView stretched with FIT_XY; the same view is
         * reused by updateUI for this holder.
         */
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /**
         * Loads the page's image with Glide, caching the transformed resource on disk and falling
         * back to the banner drawable on error.
         */
        @Override
        public void updateUI(Context context, int position, GetAdInfoResp.DataBean.ListBean data) {
            BaseRequestOptions<RequestOptions> mRequestOptions = new RequestOptions();
            RequestOptions.centerCropTransform();
            // Rounds the corners with a radius of 10 pixels; this options object is what apply()
            // receives below.
            mRequestOptions.transform(new Transformation[]{new RoundedCorners(10)});
            Glide.with((Activity) activity)
                    .load(data.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.star_banner_0)
                    .apply(mRequestOptions)
                    .into(imageView);
        }
    }

    /**
     * Single click handler for every view registered in initView; most actions first pass
     * AppHelper.checkLogin and stop silently when it fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_button: {
                // 浮动按钮
                fetchRandomRan();
                break;
            }
            // Both the main tab bar and its sticky copy route to the recommended tab, so each
            // change below is made on both sets of views to keep them matching.
            case R.id.tab_one_tv:
            case R.id.tab_one_tv2:
                if (!AppHelper.checkLogin(context)) {
                    return;
                }
                redLineOne.setVisibility(View.VISIBLE);
                // Slides the underline from 68dp back to 0, i.e. from under the second tab to
                // under the first, over 500 ms with deceleration.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(redLineOne, "translationX", DisplayUtil.dpToPx(getActivity(), 68.0F), 0);
                objectAnimator.setDuration(500);
                objectAnimator.setRepeatCount(0);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                // The start is posted so it runs after the visibility change has been laid out.
                redLineOne.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator.start();
                    }
                });

                redLineTwo.setVisibility(View.VISIBLE);
                final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(redLineTwo, "translationX", DisplayUtil.dpToPx(getActivity(), 68.0F), 0);
                objectAnimator2.setDuration(500);
                objectAnimator2.setRepeatCount(0);
                objectAnimator2.setInterpolator(new DecelerateInterpolator());
                objectAnimator2.setRepeatMode(ValueAnimator.RESTART);
                redLineTwo.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator2.start();
                    }
                });
                tabOneText.setVisibility(View.VISIBLE);
                tabStoreText.setVisibility(View.GONE);
                tabOneText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText.setVisibility(View.VISIBLE);

                tabOneText2.setVisibility(View.VISIBLE);
                tabStoreText2.setVisibility(View.GONE);
                tabOneText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText2.setVisibility(View.VISIBLE);
                // Index 1 loads the recommended list on the comment adapter.
                switchTab(1);
                break;
            // Mirror of the first-tab case: the underline slides from 0 to 68dp and the colours
            // swap, then index 2 loads subscribed posts.
            case R.id.tab_two_tv:
            case R.id.tab_two_tv2:
                if (!AppHelper.checkLogin(context)) {
                    return;
                }
                redLineOne.setVisibility(View.VISIBLE);
                final ObjectAnimator second1 = ObjectAnimator.ofFloat(redLineOne, "translationX", 0, DisplayUtil.dpToPx(getActivity(), 68.0F));
                second1.setDuration(500);
                second1.setRepeatCount(0);
                second1.setInterpolator(new DecelerateInterpolator());
                second1.setRepeatMode(ValueAnimator.RESTART);
                redLineOne.post(new Runnable() {
                    @Override
                    public void run() {
                        second1.start();
                    }
                });

                redLineTwo.setVisibility(View.VISIBLE);
                final ObjectAnimator second2 = ObjectAnimator.ofFloat(redLineTwo, "translationX", 0, DisplayUtil.dpToPx(getActivity(), 68.0F));
                second2.setDuration(500);
                second2.setRepeatCount(0);
                second2.setInterpolator(new DecelerateInterpolator());
                second2.setRepeatMode(ValueAnimator.RESTART);
                redLineTwo.post(new Runnable() {
                    @Override
                    public void run() {
                        second2.start();
                    }
                });
                tabOneText.setVisibility(View.VISIBLE);
                tabStoreText.setVisibility(View.GONE);
                tabOneText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText.setVisibility(View.VISIBLE);

                tabOneText2.setVisibility(View.VISIBLE);
                tabStoreText2.setVisibility(View.GONE);
                tabOneText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText2.setVisibility(View.VISIBLE);
                switchTab(2);
                break;
            case R.id.add_iv:
                if (!AppHelper.checkLogin(context)) {
                    return;
                }
                startActivity(new Intent(getContext(), AddCommentAty.class));
                break;
            // Shows the comment tab bar without animating the underline, then switches to tab 1
            // after 500 ms so the icon animation can run first.
            case R.id.comment_iv:
                if (!AppHelper.checkLogin(context)) {
                    return;
                }
                animateIcon(commentIcon);
                redLineOne.setVisibility(View.VISIBLE);
                tabOneText.setVisibility(View.VISIBLE);
                tabStoreText.setVisibility(View.GONE);
                tabOneText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText.setVisibility(View.VISIBLE);
                redLineTwo.setVisibility(View.VISIBLE);

                tabOneText2.setVisibility(View.VISIBLE);
                tabStoreText2.setVisibility(View.GONE);
                tabOneText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_black_ff666666));
                tabTwoText2.setVisibility(View.VISIBLE);
                businessRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchTab(1);
                    }
                }, 500);
                break;
            // Unlike the comment icon, this path has no login check, so logged-out users can reach
            // the store list; the tab bars collapse to the single store label.
            case R.id.store_iv:
                animateIcon(storeIcon);
                redLineOne.setVisibility(View.GONE);
                tabStoreText.setVisibility(View.VISIBLE);
                tabOneText.setVisibility(View.GONE);
                tabOneText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText.setVisibility(View.GONE);
                redLineTwo.setVisibility(View.GONE);

                tabStoreText2.setVisibility(View.VISIBLE);
                tabOneText2.setVisibility(View.GONE);
                tabOneText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
                tabTwoText2.setVisibility(View.GONE);
                // Switches to the store list after 200 ms, which also reloads it from page 1.
                businessRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchTab(0);
                    }
                }, 200);
                break;
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_tray:
                if (!AppHelper.checkLogin(context)) {
                    return;
                }
                startActivity(new Intent(getContext(), PalletRecoveryActivity.class));
                break;
            // Opens the city picker with the hot cities built in initCityList; picking a city
            // reloads the current tab with that city.
            case R.id.tv_location:
                CityPicker cityPicker = CityPicker.from(HomeFragment.this);
                cityPicker.enableAnimation(true);
                cityPicker.setHotCities(cityList);
                cityPicker.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        LogUtils.error(data.getSection());
                        // switchTab sets pageNum to 1 as well, so this assignment is repeated
                        // there.
                        pageNum = 1;
                        cityName = data.getName();
                        // Reloads the active tab from page 1; only the store request actually
                        // sends cityName.
                        switchTab(tabIndex);
                        locationText.setText(StringUtils.isBlank(cityName) ? "正在定位..." : cityName);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.error("取消选择");
                    }

                    @Override
                    public void onLocate() {
                        requestLocationPermission();
                    }
                });
                cityPicker.show();
                break;
            // Opens an external download page chosen by device manufacturer.
            case R.id.upload_merchant_ry:
                openDownloadPage();
                break;
        }
    }

    /**
     * Cancelling the Timer ends its thread and drops any scheduled task; after this the timer
     * cannot be scheduled again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * The parameters shadow the fields, so pageNum here is the page being requested, not the live
     * field value.
     */
    private void loadStores(int pageSize, int pageNum) {
        GetHomePageStoreReq req = new GetHomePageStoreReq();
        // Coordinates are doubles that default to 0.0, so before the first location fix the
        // request carries "0.0" for both.
        req.setLat(latitude + "");
        req.setLng(longitude + "");
        req.setCity(cityName);
        req.setPage(String.valueOf(pageNum));
        req.setShow_count(String.valueOf(pageSize));

        HttpUtils.post("https://www.app-server.example/app/phase3/userp3/getHomePageStore", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetHomePageStoreResp resp = JsonUtils.fromJson(resultStr, GetHomePageStoreResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The reply counts as usable only when its status equals "10001"; otherwise the
                // server message, or a generic error, is toasted.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误");
                    return;
                }
                GetHomePageStoreResp.DataBean data = resp.getData();
                // A missing data block clears the list on any page, unlike an empty list below,
                // which clears only on page 1.
                if (data == null) {
                    ToastUtils.show("暂无附近商家信息");
                    storeAdapter.clearStores();
                    return;
                }
                List<GetHomePageStoreResp.DataBean.ListBean> list = data.getList();
                // An empty later page keeps what is already shown and just stops further loading.
                if (list == null || list.size() == 0) {
                    HomeFragment.this.hasMore = false;
                    if (pageNum == 1) {
                        storeAdapter.clearStores();
                        ToastUtils.show("暂无附近商家信息");
                    }
                    return;
                }
                // Page 1 replaces the list, so old stores vanish; later pages append.
                if (1 == pageNum) {
                    storeList = list;
                } else {
                    storeList.addAll(list);
                }

                // A full page suggests more may follow: with pageSize 10, a reply of 10 leaves
                // hasMore true, a reply of 7 sets it false.
                HomeFragment.this.hasMore = list.size() == pageSize;
                if (storeAdapter != null) {
                    storeAdapter.setStores(storeList);
                }
            }
        });

    }

    /**
     * Claims a coupon for the current user; any non-empty reply is treated as success, without
     * parsing it.
     */
    private void getCoupon() {
        HttpUtils.post("https://www.app-server.example/app/client/purchaseCoupon/getCoupon", getUserParams(), new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                ToastUtils.show("领取成功!");
            }
        });
    }

    /**
     * Asks the server whether the user already holds a coupon and shows one of two dialogs
     * depending on the answer.
     */
    private void checkCouponStatus() {
        HttpUtils.post("https://www.app-server.example/app/client/purchaseCoupon/getCouponInfo", getUserParams(), new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                try {
                    final JSONObject object = new JSONObject(resultStr);
                    // hasCoupon must be the string "1" to choose the share dialog; any other
                    // value, including a number 1, picks the claim dialog, and a missing key
                    // throws and is only logged.
                    if ("1".equals(object.getString("hasCoupon"))) {
                        new ShareDiscountDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the poster page in the in-app web view, passing the user
                                // id and token in the query string.
                                AppHelper.openWebPage("示例应用", "助销海报", "https://www.app-server.example/app/client/bsVip/invitationPoster?user_id=" + UserManager.getUser().getUser_id() + "&token=" + UserManager.getUser().getToken(), getActivity());
                            }
                        }).show();
                    } else {
                        // Claiming from this dialog calls getCoupon, which issues a separate
                        // request.
                        new DiscountDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCoupon();
                            }
                        }).show();
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the promotion text entries; runs on every onResume for a logged-in user.
     */
    private void loadBanners() {
        HttpUtils.post("https://www.app-server.example/app/requirementBanner/getList", getUserParams(), new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                // The upload-merchant row stays hidden until this reply arrives with content.
                uploadMerchantLayout.setVisibility(View.VISIBLE);
                bannerTexts = JsonUtils.parseListOfMaps(resultStr);
                // Restarting at 0 makes the next display begin with the first new entry even if
                // the old index was further on.
                bannerIndex = 0;
                updateBannerText();
            }
        });
    }

    /**
     * Fetches the random list only to check that it has entries; the list itself is not passed on
     * to the screen that is opened.
     */
    private void fetchRandomRan() {
        HttpUtils.get("https://www.app-server.example/app/app/user/getRandomRan.do", new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetRandomRan resp = JsonUtils.fromJson(resultStr, GetRandomRan.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误");
                    return;
                }
                GetRandomRan.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (ListUtils.isEmpty(data.getRanList())) {
                    ToastUtils.show("暂无数据");

                } else {
                    IntentNavigator.openRandomRan(HomeFragment.this.context);
                }
            }
        });
    }

    /**
     * Ads shown by the banner; setupBanner reads it both to build pages and to resolve clicks by
     * position.
     */
    private List<GetAdInfoResp.DataBean.ListBean> adList = new ArrayList<>();

    /**
     * Loads banner ads once from initData; every successful reply ends in setupBanner, including
     * one without data.
     */
    private void loadAds() {
        HttpUtils.post("https://www.app-server.example/app/app/order/getAdInfo.do", new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetAdInfoResp resp = JsonUtils.fromJson(resultStr, GetAdInfoResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误");
                    return;
                }
                GetAdInfoResp.DataBean data = resp.getData();
                // A null data block still builds the banner so it shows its placeholder page.
                if (data == null) {
                    adList = null;
                    setupBanner();
                    return;
                }
                adList = data.getList();
                setupBanner();
            }
        });
    }

    /**
     * Normalises adList so the banner always has at least one page, then configures pages,
     * indicator, transition, auto-turn and clicks.
     */
    private void setupBanner() {
        if (adList == null) {
            adList = new ArrayList<>();
        }
        // With no ads, one empty item is added so the banner has a page; that page loads no image
        // and falls back to Glide's error or fallback drawable.
        if (adList.size() == 0) {
            adList.add(new GetAdInfoResp.DataBean.ListBean());
        }
        // 商家主页banner
        convenientBanner.setPages(new BannerHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, adList);
        convenientBanner.setPageIndicator(new int[]{R.drawable.home_bannerpiont_normal, R.drawable.home_bannerpiont_highlight});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setPageTransformer(new BannerPageTransformer());
        // Turns to the next page every 3000 ms.
        convenientBanner.startTurning(3000L);
        convenientBanner.setOnItemClickListener(new OnBannerClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes adList, which is the same list the pages were built from.
                GetAdInfoResp.DataBean.ListBean bean = adList.get(position);
                if (bean == null) {
                    return;
                }
                String storeId = bean.getStore_id();
                // Pages without a store id, such as the empty placeholder, ignore the click.
                if (StringUtils.isBlank(storeId)) {
                    return;
                }
                IntentNavigator.openStoreDetail(activity, storeId);
            }
        });
    }

    /**
     * Builds the adapter and commentList only once; the comment loaders rely on commentList being
     * non-null, so this must run before any comment tab is loaded.
     */
    private void initCommentAdapter() {
        if (commentAdapter == null) {
            commentList = new ArrayList();
            commentAdapter = new BaseRecyclerAdapter<MyCommentResp>(context) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = inflater.inflate(R.layout.item_frg_comment, parent, false);
                    // Each holder binds one post: author, avatar, time, view count, emoji-aware
                    // content, image grid, counters and a follow button.
                    BaseRecyclerAdapter<MyCommentResp>.BaseViewHolder holder = new BaseViewHolder(view) {
                        @Override
                        public void bindHolder(final MyCommentResp item, final int position) {
                            setText(R.id.name_tv, item.getUserName());
                            CircleImageView head_iv = (CircleImageView) getView(R.id.head_iv);
                            Glide.with(HomeFragment.this.getContext())
                                    .load(item.getHeadImage())
                                    .into(head_iv);
                            setText(R.id.time_tv, item.getPublishTime());
                            setText(R.id.view_tv, item.getBrowseTimes() + "");
                            setTextEmoji(R.id.content_tv, item.getContent());
                            FriendsCircleImageLayout imgs_iv = (FriendsCircleImageLayout) getView(R.id.imgs_iv);
                            // Posts without images hide the grid entirely instead of leaving an
                            // empty block.
                            if (item.getImageList() == null || item.getImageList().size() == 0) {
                                imgs_iv.setVisibility(View.GONE);
                            } else {
                                imgs_iv.setVisibility(View.VISIBLE);
                                imgs_iv.setImageUrls(item.getImageList());
                            }
                            setText(R.id.share_tv, item.getShareTimes() + "");
                            setText(R.id.comment_tv, item.getCommentTimes() + "");

                            TextView to_like_tv = (TextView) getView(R.id.to_like_tv);
                            // isSubscribed equal to "1" means already followed: the button turns
                            // grey and further clicks do nothing.
                            if ("1".equals(item.getIsSubscribed())) {
                                to_like_tv.setBackground(HomeFragment.this.getResources().getDrawable(R.drawable.shape_i_f_comment_grey));
                                to_like_tv.setTextColor(HomeFragment.this.getResources().getColor(com.netease.nim.uikit.R.color.color_999999));
                                to_like_tv.setText("已关注");
                            } else {
                                to_like_tv.setBackground(HomeFragment.this.getResources().getDrawable(R.drawable.shape_i_f_comment_yellow));
                                to_like_tv.setTextColor(HomeFragment.this.getResources().getColor(R.color.color_F05600));
                                to_like_tv.setText(" 关注 ");
                            }
                            to_like_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Follow requests are sent only for not-yet-followed authors;
                                    // the button state changes after subscribeUser's reply.
                                    if (!"1".equals(item.getIsSubscribed())) {
                                        subscribeUser(position, item.getUserId());
                                    }
                                }
                            });
                            getView(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sharing needs a logged-in user.
                                    if (!AppHelper.checkLogin(HomeFragment.this.context)) {
                                        return;
                                    }
                                    try {
                                        // Post content is URL-decoded as UTF-8 before sharing; the
                                        // position is passed so the share count can be bumped
                                        // after a completed share.
                                        shareComment(URLDecoder.decode(item.getContent(), "UTF-8"), "https://www.app-server.example/upload/icon/logo_174.png", item.getShareUrl(), item.getDynamicId() + "", position);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };

                    return holder;
                }

                @Override
                public int getItemViewType(int position) {
                    // A single view type means all posts share the one item layout.
                    return 0;
                }
            };
            // Tapping a post opens its detail screen with the dynamic id as a string extra; long
            // presses do nothing.
            commentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCommentResp>() {
                @Override
                public void onItemClick(View view, int position, MyCommentResp item) {
                    Intent intent = new Intent(getActivity(), CommentDetailAty.class);
                    intent.putExtra("dynamicId", item.getDynamicId() + "");
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    private TextView locationText;
    private TextView searchText;
    private ConvenientBanner convenientBanner;
    private ImageView trayIcon;
    private SwipeRecyclerView businessRecycler;
    private SmartRefreshLayout refreshLayout;

    /**
     * Hot cities offered by the picker; rebuilt on every onResume.
     */
    private List<HotCity> cityList;

    /**
     * Six fixed entries, each with a display name, a province and a code string passed to HotCity.
     */
    private void initCityList() {
        cityList = new ArrayList<>();
        cityList.add(new HotCity("北京", "北京", "101010100"));
        cityList.add(new HotCity("上海", "上海", "101020100"));
        cityList.add(new HotCity("广州", "广东", "101280101"));
        cityList.add(new HotCity("深圳", "广东", "101280601"));
        cityList.add(new HotCity("杭州", "浙江", "101210101"));
        cityList.add(new HotCity("南京", "江苏", "101190101"));
    }

    //声明定位回调监听器
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {
            // Stores the fix for later store requests; latitude and longitude stay 0.0 until this
            // runs.
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            // The located city goes into city, not cityName, so store requests keep the picked
            // city while the label shows the located one.
            city = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            province = aMapLocation.getProvince();
            // Reloads the current tab from page 1 so a store list picks up the new coordinates.
            switchTab(tabIndex);
            locationText.setText(StringUtils.isBlank(city) ? "正在定位..." : city);
            CityPicker cityPicker = CityPicker.from(HomeFragment.this);
            // Hands the located city to the picker so its "located" entry is filled in.
            cityPicker.locateComplete(new LocatedCity(city, province, cityCode), 132);
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @Override
    protected View getLayoutView() {
        View view = ToastUtils.inflate(activity, R.layout.fragment_star_home);
        return view;
    }

    /**
     * Looks up all views, wires them to onClick, prepares location and permission helpers, and
     * starts location either at once or when agreement arrives.
     */
    @Override
    protected void initView(View view) {
        floatButton = view.findViewById(R.id.float_button);

        locationText = view.findViewById(R.id.tv_location);
        searchText = view.findViewById(R.id.tv_search);
        convenientBanner = view.findViewById(R.id.convenientBanner);
        trayIcon = view.findViewById(R.id.iv_tray);
        tabOneText = view.findViewById(R.id.tab_one_tv);
        tabTwoText = view.findViewById(R.id.tab_two_tv);
        tabOneText2 = view.findViewById(R.id.tab_one_tv2);
        tabTwoText2 = view.findViewById(R.id.tab_two_tv2);
        commentIcon = view.findViewById(R.id.comment_iv);
        storeIcon = view.findViewById(R.id.store_iv);
        businessRecycler = view.findViewById(R.id.rv_home_business);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        contentScroll = view.findViewById(R.id.sv_content);
        addIcon = view.findViewById(R.id.add_iv);
        tabStoreText = view.findViewById(R.id.tab_store_tv);
        tabStoreText2 = view.findViewById(R.id.tab_store_tv2);
        redLineOne = view.findViewById(R.id.red_line_one);
        redLineTwo = view.findViewById(R.id.red_line_one2);
        tabLayout2 = view.findViewById(R.id.tab_ll2);
        tuiguangText = view.findViewById(R.id.tuiguang_tv);
        uploadMerchantLayout = view.findViewById(R.id.upload_merchant_ry);

        searchText.setOnClickListener(this);
        trayIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
        floatButton.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        storeIcon.setOnClickListener(this);
        tabOneText2.setOnClickListener(this);
        tabTwoText2.setOnClickListener(this);
        tabStoreText2.setOnClickListener(this);
        uploadMerchantLayout.setOnClickListener(this);
        // Until a city is picked, cityName is empty and the label shows the "locating" text.
        locationText.setText(StringUtils.isBlank(cityName) ? "正在定位..." : cityName);
        ActivityUtils.setup(activity);
        //初始化定位
        locationHelper = new LocationHelper(activity);
        rxPermissions = new RxPermissions(this);
        // The ViewModel is scoped to the activity, so other screens in the same activity share its
        // agreement state.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomeViewModel.class);
        // A stored agreement flag starts location immediately; otherwise the observer below waits
        // for the ViewModel's agreement state.
        if (UserManager.getPrefs().getBoolean("is_agree_association", false)) {
            requestLocationPermission();
        }
        // Observing with the activity as lifecycle owner keeps this observer active for the
        // activity's whole lifetime.
        viewModel.getAgreeState().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAgree) {
                if (isAgree) {
                    requestLocationPermission();
                }
            }
        });

        // Returning false leaves touch events unconsumed, so the scroll view scrolls normally.
        contentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices never show the
        // sticky tab bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int[] positions = new int[2];
                    // Reads the on-screen position of the main tab bar after each scroll change.
                    view.findViewById(R.id.tab_ll).getLocationOnScreen(positions);
                    int x = positions[0];
                    int y = positions[1];

                    // Once the main bar's top is less than 74dp from the screen top, the sticky
                    // copy is shown; scrolling back below that hides it.
                    if (y < DisplayUtil.dpToPx(getActivity(), 74.0F)) {
                        // 显示第二个tab
                        tabLayout2.setVisibility(View.VISIBLE);
                    } else if (y >= DisplayUtil.dpToPx(getActivity(), 74.0F)) {
                        // 隐藏第二个tab
                        tabLayout2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Sets up the store list and refresh behaviour first, then loads ads, then creates the comment
     * adapter and the timer that onResume schedules on.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 商家列表
        initStoreList();
        initRefresh();
        // banner广告
        loadAds();
        // 初始化推荐和关注适配器
        initCommentAdapter();
        // 初始化定时器
        initTimer();
    }

    /**
     * Only logged-in users get the coupon check.
     */
    @Override
    protected void loadData() {
        if (UserManager.getInstance().getUser() != null) {
            checkCouponStatus();
        }
    }

    /**
     * A logged-out user who is not on tab 0 is moved to the store tab visuals and the store list
     * is shown again; switchTab is not called, so nothing is reloaded. A logged-in user gets fresh
     * banner texts and a new rotation task.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance();
        // Reading the user before checking tabIndex makes a logout while away send the screen back
        // to the store tab.
        if (UserManager.getUser() == null && tabIndex != 0) {
            tabIndex = 0;
            refreshLayout.setEnableLoadMore(true);
            businessRecycler.setAdapter(storeAdapter);
            redLineOne.setVisibility(View.GONE);
            tabStoreText.setVisibility(View.VISIBLE);
            tabOneText.setVisibility(View.GONE);
            tabOneText.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
            tabTwoText.setVisibility(View.GONE);
            redLineTwo.setVisibility(View.GONE);

            tabStoreText2.setVisibility(View.VISIBLE);
            tabOneText2.setVisibility(View.GONE);
            tabOneText2.setTextColor(getActivity().getResources().getColor(com.netease.nim.uikit.R.color.color_262626));
            tabTwoText2.setVisibility(View.GONE);
        } else if (UserManager.getInstance().getUser() != null) {
            loadBanners();
            // A cancelled TimerTask cannot be rescheduled, so the old one is stopped and a fresh
            // one created; otherwise two tasks would advance bannerIndex.
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateBannerText();
                }
            };
            // Runs at once and then every 30000 ms; relies on initTimer having created the timer.
            timer.schedule(timerTask, 0, 30000);
        }
        // Rebuilds the hot city list on every resume, for any login state.
        initCityList();
    }

    /**
     * Stopping the task pauses text rotation while the screen is not visible; the Timer itself
     * lives until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 初始化附近的商家
     */
    private void initStoreList() {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The adapter is kept across calls, so storeList pages survive view setup.
        if (storeAdapter == null) {
            storeAdapter = new StoreAdapter(activity, mInflater);
        }
        businessRecycler.setLayoutManager(new LinearLayoutManager(activity));
        businessRecycler.setItemAnimator(new DefaultItemAnimator());
        businessRecycler.setHasFixedSize(true);
        // Disabling nested scrolling lets the outer scroll view drive scrolling of the list.
        businessRecycler.setNestedScrollingEnabled(false);
        DividerItemDecoration v_shape_color_2_divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        v_shape_color_2_divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_diveder));
        businessRecycler.addItemDecoration(v_shape_color_2_divider);
        // Stores are the list shown first, before any switchTab call changes the adapter.
        businessRecycler.setAdapter(storeAdapter);
    }

    /**
     * 初始化下拉刷新 上拉加载
     */
    private void initRefresh() {
        // Load-more is enabled here, and the comment loaders later turn it off or on based on the
        // reply's total count.
        refreshLayout.setEnableLoadMore(true);
        final ClassicsHeader header = new ClassicsHeader(activity);
        header.setPrimaryColor(getResources().getColor(R.color.white));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A refresh restarts paging at page 1 and assumes more data until the reply says
                // otherwise.
                pageNum = 1;
                HomeFragment.this.hasMore = true;
                loadTabData(pageSize, pageNum);
                // The header closes right after the request is sent, not when the reply arrives.
                HomeFragment.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // hasMore from the last reply decides whether pageNum advances; the field keeps
                // the new page number even if that request fails.
                if (hasMore) {
                    pageNum++;
                    loadTabData(pageSize, pageNum);
                } else {
                    ToastUtils.show("无更多数据");
                }
                // The footer is closed immediately as well; the comment loaders call
                // finishLoadMore again on later pages.
                refreshLayout.finishLoadMore();
            }
        });
    }

    private LocationHelper locationHelper;
    /**
     * Coordinates default to 0.0 until the first location fix.
     */
    private double latitude;
    private double longitude;
    private String city;
    /**
     * Page of the active tab; switchTab and refresh reset it to 1 and load-more increments it.
     */
    private int pageNum = 1;
    private TextView tuiguangText;
    private ImageView floatButton;

    /**
     * Creates the Timer only once, so repeated initData calls reuse it.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Compares Build.MANUFACTURER with two names, ignoring case.
     */
    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(manufacturer) || "rongyao".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * Launches an ACTION_VIEW intent for one of two download pages; the system picks the app that
     * handles the link.
     */
    public void openDownloadPage() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // Devices matching isHuaweiDevice get the app-market page; every other device gets the
        // server's download page.
        if (isHuaweiDevice()) {
            i.setData(Uri.parse("https://appgallery.cloud.huawei.com/ag/n/app/C102030427?locale=zh_CN&source=appshare&subsource=C102030427&shareFrom=appmarket"));
        } else {
            i.setData(Uri.parse("https://www.app-server.example/download/getBs"));
        }
        startActivity(i);
    }

    /**
     * 切换tab
     *
     * @param index tab序号
     */
    private void switchTab(int index) {
        if (this.tabIndex < 0 || this.tabIndex > 2) {
            return;
        }
        // Replaces the tab and restarts paging at page 1.
        this.tabIndex = index;
        this.pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        // Tab 0 shows the store adapter; any other index shows the comment adapter, which serves
        // both comment tabs.
        if (this.tabIndex == 0) {
            businessRecycler.setAdapter(storeAdapter);
        } else {
            businessRecycler.setAdapter(commentAdapter);
        }
        // Loads page 1 of the new tab with the current pageSize.
        loadTabData(pageSize, pageNum);
    }

    /**
     * Dispatches on the field tabIndex, not on a parameter, so refresh and load-more always act on
     * the active tab; other values load nothing.
     */
    private void loadTabData(int pageSize, int pageNum) {
        switch (tabIndex) {
            case 0:
                loadStores(pageSize, pageNum);
                break;
            case 1:
                loadRecommendList(pageSize, pageNum);
                break;
            case 2:
                loadSubscribeList(pageSize, pageNum);
                break;
        }
    }

    /**
     * 关注用户
     */
    private void subscribeUser(final int position, String userId) {
        Map params = getUserParams();
        params.put("subUserId", userId);
        // The item is captured now, because by reply time the list may have changed.
        final MyCommentResp item = commentAdapter.getData(position);
        HttpUtils.post("https://www.app-server.example/app/client/subscription/addSubscription", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                // The item is found again by indexOf; if a reload removed it, the reply is ignored
                // and nothing is redrawn.
                int index = commentList.indexOf(item);
                if (index >= 0) {
                    item.setIsSubscribed("1");
                    commentAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * 分享
     */
    public void shareComment(String content, String icon, String url, String dynamicId, final int position) {
        // Shares the post through AppHelper; only a completed share bumps the counter, while
        // cancel and error just show a toast.
        AppHelper.share("示例应用发布",
                content, url,
                icon, HomeFragment.this.context, new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        // 取消
                        ToastUtils.show("操作被取消！");
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1,
                                           HashMap<String, Object> arg2) {
                        // 分享成功
                        addShareTimes(position, dynamicId);
                    }

                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        // 错误
                        ToastUtils.show(arg2.getMessage());
                    }
                });
    }

    /**
     * 分享+1
     */
    private void addShareTimes(final int position, String dynamicId) {
        Map params = getUserParams();
        params.put("dynamicId", dynamicId);
        // Captures the post by position when the share finishes, the same way subscribeUser does.
        final MyCommentResp item = commentAdapter.getData(position);
        HttpUtils.post("https://www.app-server.example/app/client/dynamic/addShareTimes", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                // Increments the count locally after the server answers, so a share of a post with
                // 4 shares redraws it with 5 without reloading the list.
                int index = commentList.indexOf(item);
                if (index >= 0) {
                    item.setShareTimes(item.getShareTimes() + 1);
                    commentAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    /**
     * 加载推荐列表
     */
    private void loadRecommendList(final int pageSize, final int pageNum) {
        // Clearing here, before the reply, empties the list immediately on a tab switch or
        // refresh.
        if (pageNum == 1) {
            this.commentList.clear();
        }
        Map params = getUserParams();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        HttpUtils.post("https://www.app-server.example/app/client/dynamic/getRecommendList", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // count is the total number of posts on the server, used below to decide
                    // whether another page exists.
                    int count = object.getInt("count");
                    String datas = object.getString("dynamicList");
                    List dataList = JsonUtils.parseListElements(datas, MyCommentResp.class);
                    // An empty page is turned into an empty list so the addAll below still runs
                    // and the adapter is refreshed.
                    if (dataList == null || dataList.size() == 0) {
                        HomeFragment.this.hasMore = false;
                        if (pageNum == 1) {
                            ToastUtils.show("暂无推荐信息");
                        }
                        if (dataList == null) {
                            dataList = new ArrayList();
                        }
                    }
                    // With pageSize 10 and count 25, page 2 covers 20 < 25 so loading stays on;
                    // page 3 covers 30 >= 25 so load-more is disabled.
                    if (pageNum * pageSize < count) {
                        HomeFragment.this.refreshLayout.setEnableLoadMore(true);
                        HomeFragment.this.hasMore = true;
                    } else {
                        HomeFragment.this.refreshLayout.setEnableLoadMore(false);
                        HomeFragment.this.hasMore = false;
                    }
                    // Page 1 comes from a tab switch or refresh, which have no footer to close.
                    if (pageNum != 1) {
                        HomeFragment.this.refreshLayout.finishLoadMore();
                    }
                    // Appends to the shared list and hands it back to the adapter, so earlier
                    // pages stay visible.
                    HomeFragment.this.commentList.addAll(dataList);
                    HomeFragment.this.commentAdapter.setDatas(commentList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("数据异常！");
                }
            }
        });
    }

    /**
     * 加载关注列表
     */
    private void loadSubscribeList(final int pageSize, final int pageNum) {
        // Same paging flow as loadRecommendList, only with the subscribed-posts request and its
        // empty-list message.
        if (pageNum == 1) {
            this.commentList.clear();
        }
        Map params = getUserParams();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        HttpUtils.post("https://www.app-server.example/app/client/dynamic/getSubscribeList", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String resultStr) {
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(resultStr);
                    int count = object.getInt("count");
                    String datas = object.getString("dynamicList");
                    // Parses the dynamicList string into MyCommentResp items the same way as the
                    // recommended list.
                    List dataList = JsonUtils.parseListElements(datas, MyCommentResp.class);
                    if (dataList == null || dataList.size() == 0) {
                        HomeFragment.this.hasMore = false;
                        if (pageNum == 1) {
                            ToastUtils.show("暂无关注信息");
                        }
                        if (dataList == null) {
                            dataList = new ArrayList();
                        }
                    }
                    // Same total-count rule as the recommended list: more pages exist only while
                    // pageNum * pageSize is below count.
                    if (pageNum * pageSize < count) {
                        HomeFragment.this.refreshLayout.setEnableLoadMore(true);
                        HomeFragment.this.hasMore = true;
                    } else {
                        HomeFragment.this.refreshLayout.setEnableLoadMore(false);
                        HomeFragment.this.hasMore = false;
                    }
                    if (pageNum != 1) {
                        HomeFragment.this.refreshLayout.finishLoadMore();
                    }
                    HomeFragment.this.commentList.addAll(dataList);
                    HomeFragment.this.commentAdapter.setDatas(commentList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("数据异常！");
                }
            }
        });
    }


    /**
     * Requests coarse location; the callback runs when the user answers or at once if the
     * permission was already granted.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    // Only a grant starts LocationHelper with locationCallback; a denial shows a
                    // toast and leaves the coordinates at their last values.
                    if (granted) {
                        locationHelper.startLocating(locationCallback);
                        Log.d(TAG, "android.permission.ACCESS_COARSE_LOCATION is granted.");
                    } else {
                        // Oups permission denied
                        ToastUtils.show("App未能获取定位的相关权限，部分功能可能不能正常使用.");
                    }
                });
    }
}
