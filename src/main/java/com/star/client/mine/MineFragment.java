/*
 * Builds the profile screen: it shows the signed-in user from UserManager, sends taps on each
 * entry to its own screen, and fetches subscription counts and coupon status from the server.
 * initViews finds the views and registers this fragment as their single click listener, and
 * onClick picks the action by view id. refreshUserInfo fills the header from the cached user.
 * onResume reruns it along with both network loads, so the screen catches up after a child screen
 * closes. The coupon load stores begin and end times that openDiscountDetail passes on later, and
 * the usage-notes entry opens a full-screen popup that holds a WebView.
 */
package com.star.client.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.JsonUtils;
import agent.util.StringUtils;
import lib.shared.core.http.HttpUtils;
import lib.shared.core.http.HttpCallbacks;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.ask.activity.AskOrderListActivity;
import com.star.client.association.AssociationListActivity;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.login.net.StarUserInfo;
import com.star.client.order.activity.MyOrdersActivity;
import com.star.client.utils.IntentNavigator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView settingIcon;
    private ImageView headerImage;
    private TextView userNameText;
    private TextView userPhoneText;
    private TextView myOrderText;
    private TextView consultOrderText;
    private TextView associationText;

    private RelativeLayout collectionLayout;
    private TextView bindInvitationText;
    private RelativeLayout bindInvitationLayout;
    private RelativeLayout futurePartnerLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout customerServiceLayout;
    private RelativeLayout useInfoLayout;

    //优惠劵的开始时间和结束时间
    private String  couponBeginTime;
    /**
     * Both times stay null until a coupon response with hasCoupon equal to "1" arrives, and
     * openDiscountDetail forwards whatever values are held at that moment.
     */
    private String couponEndTime;

    /**
     * Created once and reused on later openings; its content view and WebView are rebuilt on every
     * showAgreementPopup call.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the WebView of the popup now on screen; the dismiss listener destroys it and sets this
     * field back to null.
     */
    private WebView agreementWebView;

    /**
     * Host activity captured in onAttach and used as the context for intents, Glide,
     * IntentNavigator and the chat session.
     */
    private Activity activity;

    /**
     * Made visible by loadCouponInfo when the server reports a coupon; tapping it opens the
     * discount detail with the stored times.
     */
    private View discountIcon;
    private View redPacketIcon;

    private View fansLayout;
    private View likeLayout;
    private View publishLayout;

    /**
     * Filled by loadSubscriptionInfo: the fans entry gets fansCount, the like entry gets subCount
     * and the publish entry gets dynamicCount.
     */
    private TextView fansCountText;
    private TextView likeCountText;
    private TextView publishCountText;

    /**
     * Casting the context to Activity throws ClassCastException if the host is not an Activity,
     * and every later intent, Glide load and chat call relies on this field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取宿主Activity
        UserManager.getUserInfo();
        activity = (Activity) context;
    }

    @Override
    protected void releaseResources() {

    }


    /**
     * Inflates fragment_star_mine with the host activity as context, so every id that initViews
     * looks up must exist in this layout.
     */
    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_star_mine);
    }

    /**
     * Each case matches a view registered in initViews, and an id with no case does nothing. Most
     * cases start a screen directly, while the address and customer-service entries go through
     * IntentNavigator and the NIM UI kit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_packet:
                startActivity(new Intent(getActivity(), DiscountWebAty.class));
                break;

            case R.id.iv_setting://设置

                startActivity(new Intent(activity, SettingActivity.class));
                break;

            case R.id.tv_my_order: //我的订单
                startActivity(new Intent(activity, MyOrdersActivity.class));
                break;

            case R.id.tv_xunjiadan: //询价单
                startActivity(new Intent(activity, AskOrderListActivity.class));
                break;

            case R.id.tv_xiedan: //协单
                startActivity(new Intent(activity, AssociationListActivity.class));
                break;

            case R.id.rl_collection: //我的收藏
                startActivity(new Intent(activity, MyCollectionActivity.class));
                break;

            case R.id.rl_bind_invitation: //绑定邀请码
                startActivity(new Intent(activity, BindPartnerActivity.class));
                break;

            case R.id.rl_future_partner: //未来合作伙伴
                startActivity(new Intent(activity, FuturePartnerActivity.class));
                break;

            case R.id.rl_address: //收货地址
                IntentNavigator.openAddressList(activity);
                break;

            case R.id.rl_customer_service: //客服
                // Opens a one-to-one chat with the account's IM code, read from UserManager on
                // each tap so the current user is used.
                NimUIKit.startP2PSession(activity, UserManager.getUserInfo().getIm_code());
                break;

            case R.id.rl_use_info: //使用说明
                // The title only sets the popup header; the page shown is fixed in setupWebView
                // whatever the title is.
                showAgreementPopup("使用说明");
                break;

            case R.id.iv_discount:
                openDiscountDetail();
                break;

            case R.id.fans_ll:
                startActivity(new Intent(getActivity(), MyFansAty.class));
                break;

            case R.id.like_ll:
                startActivity(new Intent(getActivity(), MyLikeAty.class));
                break;
            case R.id.publish_ll:
                startActivity(new Intent(getActivity(), MyCommentAty.class));
                break;

        }
    }

    /**
     * If no coupon response has set the times yet, both extras are put as null.
     */
    public void openDiscountDetail(){
        Intent intent=new Intent(getActivity(), DiscountDetailAty.class);
        intent.putExtra("startTime",couponBeginTime);
        intent.putExtra("endTime",couponEndTime);
        startActivity(intent);
    }



    /**
     * Runs each time the fragment comes back to the foreground, so the header, counts and coupon
     * state are refreshed after any child screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        loadSubscriptionInfo();
        loadCouponInfo();
    }


    /**
     * Posts the base parameters and reads a JSON object. Only hasCoupon equal to "1" shows the
     * discount icon and stores beginTime and endTime; any other value leaves the icon and the
     * stored times as they were.
     */
    private void loadCouponInfo(){
        HttpUtils.post("https://www.service.example/app/client/purchaseCoupon/getCouponInfo", getBaseParams(), new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is only toasted with the exception text, and the screen keeps
                // its previous state.
                ToastUtils.show("" + e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)){
                    return;
                }

                try {
                    JSONObject jsonObject =new JSONObject(response);
                    // getString throws JSONException for a missing key, and the catch below only
                    // logs it.
                    String hasConpon=jsonObject.getString("hasCoupon");
                    if("1".equals(hasConpon)){
                        discountIcon.setVisibility(View.VISIBLE);
                        couponBeginTime =jsonObject.getString("beginTime");
                        couponEndTime=jsonObject.getString("endTime");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sends the cached user id and token and expects an object with dynamicCount, fansCount and
     * subCount. An empty body or any missing key leaves all three counters unchanged.
     */
    private void loadSubscriptionInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getUserInfo().getUser_id());
        map.put("token", UserManager.getUserInfo().getToken());
        HttpUtils.post("https://www.service.example/app/client/subscription/getSubscriptionInfo", map, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show("" + e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)){
                    return;
                }

                // The numbers come back as Double, so intValue drops any fraction: 12.0 becomes 12
                // and 3.7 becomes 3.
                Map<String, Double> map = JsonUtils.fromJson(response, Map.class);
                if (map == null || map.get("dynamicCount") == null || map.get("fansCount") == null || map.get("subCount") == null) {
                    return;
                }
                //动态数
                int dynamicCount = map.get("dynamicCount").intValue();
                //订阅粉丝数
                int fansCount =  map.get("fansCount").intValue();
                //订阅人数
                int subCount =  map.get("subCount").intValue();

                // Counts are shown as strings; dynamicCount fills the publish entry and subCount
                // fills the like entry.
                setText(publishCountText, "" + dynamicCount);
                setText(likeCountText, "" + subCount);
                setText(fansCountText, "" + fansCount);
            }
        });
    }

    /**
     * Reads only the cached user and makes no network call; when no user is cached, the views keep
     * what they already show. initViews must have run first, because this writes to the views it
     * found.
     */
    private void refreshUserInfo(){
        StarUserInfo info = UserManager.getUserInfo();
        if(info == null){
            return ;
        }

        String headImage = info.getHead_image();
        // The default icon shows until the avatar finishes loading.
        Glide.with(activity).load(headImage).placeholder(R.drawable.icon_default).into(headerImage);
        String userName = info.getName();
        // A blank name is shown as empty text rather than as the blank value itself.
        userNameText.setText(StringUtils.isBlank(userName) ? "" : userName);
        userPhoneText.setText(info.getPhone());

        // With no partner, the row shows an arrow and stays enabled so a tap opens
        // BindPartnerActivity. Once a partner is bound, the row shows the partner text, drops the
        // arrow and is disabled so taps no longer open the bind screen.
        if (StringUtils.isBlank(info.getPartner())) {
            bindInvitationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right3, 0);
            bindInvitationLayout.setEnabled(true);
        } else {
            bindInvitationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bindInvitationText.setText(info.getPartner());
            bindInvitationLayout.setEnabled(false);
        }
    }

    /**
     * Each view registered here needs a matching case in onClick, and a view left out of this list
     * never reaches onClick.
     */
    @Override
    protected void initViews(View view) {
        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        headerImage = (ImageView) view.findViewById(R.id.iv_header);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        userPhoneText = (TextView) view.findViewById(R.id.tv_user_phone);
        myOrderText = (TextView) view.findViewById(R.id.tv_my_order);
        consultOrderText = (TextView) view.findViewById(R.id.tv_xunjiadan);
        associationText = (TextView) view.findViewById(R.id.tv_xiedan);

        collectionLayout = (RelativeLayout) view.findViewById(R.id.rl_collection);
        bindInvitationText = (TextView) view.findViewById(R.id.tv_bind_invitation);
        bindInvitationLayout = (RelativeLayout) view.findViewById(R.id.rl_bind_invitation);
        futurePartnerLayout = (RelativeLayout) view.findViewById(R.id.rl_future_partner);
        addressLayout = (RelativeLayout) view.findViewById(R.id.rl_address);
        customerServiceLayout= (RelativeLayout) view.findViewById(R.id.rl_customer_service);
        useInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_use_info);
        discountIcon=view.findViewById(R.id.iv_discount);
        redPacketIcon=view.findViewById(R.id.iv_red_packet);

        fansLayout = view.findViewById(R.id.fans_ll);
        likeLayout = view.findViewById(R.id.like_ll);
        publishLayout = view.findViewById(R.id.publish_ll);

        fansCountText = (TextView) view.findViewById(R.id.fans_tv);
        likeCountText = (TextView) view.findViewById(R.id.like_tv);
        publishCountText = (TextView) view.findViewById(R.id.publish_tv);

        settingIcon.setOnClickListener(this);
        myOrderText.setOnClickListener(this);
        consultOrderText.setOnClickListener(this);
        associationText.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        bindInvitationLayout.setOnClickListener(this);
        futurePartnerLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        useInfoLayout.setOnClickListener(this);
        discountIcon.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);

        fansLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First fill of the header from the cached user; onResume repeats it.
        refreshUserInfo();
    }


    /**
     * Reuses one PopupWindow but inflates a fresh layout on each call, so every opening gets a new
     * WebView. The popup fills the screen over a translucent black background and is centered;
     * useInfoLayout only supplies the window it attaches to.
     */
    private void showAgreementPopup(String title) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);


        View view = android.view.View.inflate(getContext(), R.layout.pop_user_agreement, null);
        TextView titleText = view.findViewById(com.netease.nim.uikit.R.id.tv_title);
        titleText.setText(title);
        ImageView closeImage = view.findViewById(R.id.iv_close);
        agreementWebView = view.findViewById(R.id.webview_agreement);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(useInfoLayout, Gravity.CENTER, 0, 0);
        setupWebView(agreementWebView);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Dismissing, by the close button or by a touch outside, destroys the WebView and clears
        // the field so the next opening builds a new one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (agreementWebView != null) {
                    agreementWebView.removeAllViews();
                    agreementWebView.destroy();
                    agreementWebView = null;
                }
            }
        });
    }

    /**
     * Turns on JavaScript and zoom and loads the fixed usage-notes page. Links stay inside this
     * WebView: the override loads each URL itself and returns true so the system does not pass it
     * to another app.
     */
    private void setupWebView(WebView webView) {
        WebSettings ws = webView.getSettings();

        ws.setJavaScriptEnabled(true);
        // support zoom
        ws.setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl("http://www.service.example:8080/app/app/store/toExplain");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
    }
}
