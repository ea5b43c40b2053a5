/*
 * Shows one association order's details: it reads an agreement id or an order id from the
 * launching Intent, posts a JSON request with the current user's id and token, and writes the
 * parsed reply into text views and a five-column image grid. initView binds the views and builds
 * the image adapter before calling initSounds, because the network callback writes straight into
 * those fields. A transport error, an empty reply, a null parse result, a wrong status or missing
 * data each ends in a toast and leaves the views as laid out.
 */
package com.star.client.association;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.ask.adapter.ImageListAdapter;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.star.client.association.net.GetAgreementDetailReq;
import com.star.client.association.net.GetAgreementDetailResp;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 订单/协单 详情页面
 */
public class AssociationDetailActivity extends BaseActivity {

    private RecyclerView imagesRecycler; //图集
    private TextView serviceNameView;
    private TextView priceView;
    private TextView countView;
    private TextView totalAmountView;
    private TextView orderNoView;
    private TextView deliveryDateView;
    private TextView billTypeView;
    private TextView descView;
    private TextView freightView;
    private TextView unitView;
    /**
     * Read from Intent extras; either one is enough to load the details.
     */
    private String orderId;
    private String agreementId;

    /**
     * Created once in setupImageList and reused if that runs again; the response callback fills it
     * with image entries.
     */
    private ImageListAdapter imageAdapter = null; //图片

    //按协单ID或订单ID请求详情
    private void initSounds() {
        // Both extras may be absent; if neither has text the screen stays empty and no request is
        // sent.
        orderId = getIntent().getStringExtra("order_id");
        agreementId = getIntent().getStringExtra("agreement_id");
        if (StringUtil.isEmpty(agreementId) && StringUtil.isEmpty(orderId)) {
            return;
        }

        GetAgreementDetailReq req = new GetAgreementDetailReq();
        // Without a logged-in user there is no id or token to send, so nothing is requested.
        if (UserManager.getCurrentUser() == null) return;
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());

        String url;
        // A non-blank agreement id takes precedence and uses the agreement detail endpoint; only
        // otherwise is the order id sent to the order info endpoint. For example, extras
        // agreement_id="A1" and order_id="O1" send only A1.
        if (!StringUtils.isBlank(agreementId)){
            req.setAgreement_id(agreementId);
            url = "https://www.service-host.example/app/app/order/getAgreementDetail.do";
        } else {
            req.setOrder_id(orderId);
            url = "https://www.service-host.example/app/app/order/getAgreementOrderInfo.do";
        }

        String data = JsonUtils.toJson(req);
        HttpUtils.postJson(url, data, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                // Shows the exception text as a toast; the views keep their layout defaults.
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetAgreementDetailResp resp = JsonUtils.fromJson(response, GetAgreementDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only a status equal to "10001" counts as success; otherwise the server's message
                // is shown, or a generic error when that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                GetAgreementDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                serviceNameView.setText(data.getService_name());
                // Appending "" turns each value into text before it is handed to setText.
                priceView.setText(data.getPrice() + "");
                countView.setText(data.getCount() + "");
                totalAmountView.setText(data.getMoney() + "");
                // The agreement id fills the order number view, whichever id made the request.
                orderNoView.setText(data.getAgreement_id());
                deliveryDateView.setText(data.getDelivery_time());
                billTypeView.setText(data.getBill_type());
                freightView.setText(data.getFreight());
                unitView.setText(data.getUnit());
                descView.setText(data.getRemarks());
                // Images come as one comma-separated string: "a.jpg,b.jpg" splits into two entries
                // for the adapter, while an empty string leaves the grid untouched.
                String imgStr = data.getImage();
                if (!StringUtil.isEmpty(imgStr)) {
                    String imgAll[] = imgStr.split(",");
                    if (imgAll.length>0){
                        List<String> imgList = Arrays.asList(imgAll);
                        if (ListUtils.isEmpty(imgList)) {
                            imageAdapter.clear();
                        } else {
                            imageAdapter.setImages(imgList);
                        }
                    }
                }

            }
        });
    }

    //设置图片
    private void setupImageList() {
        if (imageAdapter == null) {
            imageAdapter = new ImageListAdapter(activity);
        }
        // Five images per row; nested scrolling is off so the grid moves with the surrounding page
        // instead of scrolling on its own.
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        imagesRecycler.setItemAnimator(new DefaultItemAnimator());
        imagesRecycler.setNestedScrollingEnabled(false);
        imagesRecycler.setAdapter(imageAdapter);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_association_detail);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("协单详情");
    }

    @Override
    protected void initView() {
        super.initView();

        serviceNameView = (TextView) findViewById(R.id.tv_service_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        countView = (TextView) findViewById(R.id.tv_num);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        deliveryDateView = (TextView) findViewById(R.id.tv_delivery_date);
        billTypeView = (TextView) findViewById(R.id.tv_bill_type);
        descView = (TextView) findViewById(R.id.tv_desc);

        freightView = (TextView) findViewById(R.id.tv_freight);
        unitView = (TextView) findViewById(R.id.tv_unit);

        imagesRecycler = (RecyclerView) findViewById(R.id.rv_imgs);
        setupImageList();

        // Runs last so every view and the adapter exist when the reply arrives.
        initSounds();
    }
}
