/*
 * Loads and shows the signed receipt photo for one waybill. onCreate reads the "shipid" and
 * "company" extras before the base setup runs. initView shows a progress dialog and then calls
 * DeliveryNetManager.scanSign with those values. scanSignTask decodes the Base64 data and loads
 * the bytes with Glide into photoView. Every exit of the callback calls initSounds, which closes
 * the progress dialog.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

/**
 * 查看底单
 */
public class ScanSignPhotoActivity extends BaseActivity {

    private String shipId;
    private String company;
    private HttpTask scanSignTask = new HttpTask<ScanSignReq, ScanSignRes>(this) {
        @Override
        public void onTrueMsg(ScanSignReq req, ScanSignRes res) {
            ScanSignRes.Response responseBody = res.getBody();
            if (responseBody == null) {
                ToastUtils.showToast("暂无数据");
                // A missing body still closes the progress dialog, so it never stays open without
                // data.
                initSounds();
                return;
            }
            // Bails out when the result is false or data is null; data is decoded only on a
            // true result.
            if (!responseBody.isResult() || responseBody.getData() == null) {
                String message = responseBody.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "查看失败" : message);
                initSounds();
                return;
            }
            // Base64.DEFAULT decoding turns the text into raw image bytes, which Glide decodes
            // itself.
            byte[] decode = Base64.decode(responseBody.getData(), Base64.DEFAULT);
            Glide.with(activity).load(decode).into(photoView);
            initSounds();
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
    private ImageView photoView;

    private ProgressDialog progressDialog3;

    /**
     * Closes the progress dialog, but only when it exists and the activity is not destroyed,
     * because a response can arrive after the screen has closed.
     */
    private void initSounds() {
        if (!isDestroyed() && progressDialog3 != null) {
            progressDialog3.cancel();
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_sign_photo);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("查看底单");
    }


    @Override
    protected void initView() {
        super.initView();
        photoView = findViewById(R.id.iv_scansign);
        // Created only once per activity instance and then reused. The message and the
        // outside-touch setting are applied again on each call.
        if (progressDialog3 == null) {
            progressDialog3 = new ProgressDialog(activity);
        }
        progressDialog3.setMessage("正在加载");
        progressDialog3.setCanceledOnTouchOutside(false);
        progressDialog3.show();
        DeliveryNetManager.scanSign(scanSignTask, company, shipId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are set before super.onCreate so that company and shipId are already in place
        // during the base class setup.
        shipId = getIntent().getStringExtra("shipid");
        company = getIntent().getStringExtra("company");
        super.onCreate(savedInstanceState);
    }
}
