/*
 * Shows the details of one delivery, passed in as a DeliveryInfo parcelable under "DeliveryInfo".
 * init reads that object and the company name and icon arrays. initView binds the views and
 * attaches the click actions: call the receiver, copy the waybill, open the receipt photo screen
 * and open the logistics query. onCreate then fills the views, mapping the status key to a text
 * and a colour and the company to an icon. scanSignTask passes a Base64 image to
 * showScanSignImage, which shows it in a dialog and closes progressDialog2.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import agent.util.Base64Utils;
import agent.util.ClipboardUtil;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp.function.sendsms.net.SendSmsRes;
import com.prisalin.agentapp.function.main.activity.LogisticsQueryActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class NotInformDetailActivity extends BaseActivity {
    private TextView shipIdView;
    private TextView arriveTimeView;
    private TextView signTimeView;
    private TextView pickCodeView;
    private TextView statusView;
    private ImageView iconView;
    private DeliveryInfo deliveryInfo;
    private TextView receiveNameView;
    private TextView receivePhoneView;
    private TextView receiveAddressView;
    /**
     * companyNames and companyIcons are parallel arrays: the icon at index i belongs to the name
     * at index i, and the icon lookup in onCreate relies on that alignment.
     */
    private String[] companyNames;
    private int[] companyIcons;
    private LinearLayout scanLayout;
    private TextView scanView;
    private LinearLayout signTimeLayout;

    /**
     * 查看底单照片
     */
    private AlertDialog.Builder alertDialog;

    /**
     * Cancelled on every completion path of scanSignTask and showScanSignImage, but only when it
     * exists and the activity is not destroyed.
     */
    private ProgressDialog progressDialog2;

    private HttpTask scanSignTask = new HttpTask<ScanSignReq, ScanSignRes>(this) {
        // A missing body or a false result shows a toast and closes the progress dialog. On
        // success the Base64 string is passed on to showScanSignImage, which closes the dialog
        // itself.
        @Override
        public void onTrueMsg(ScanSignReq req, ScanSignRes res) {
            ScanSignRes.Response responseBody = res.getBody();
            if (responseBody == null) {
                ToastUtils.showToast("暂无数据");
                if (progressDialog2 != null && !isDestroyed()) {
                    progressDialog2.cancel();
                }
                return;
            }
            if (!responseBody.isResult()) {
                String message = responseBody.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "查看失败" : message);
                if (progressDialog2 != null && !isDestroyed()) {
                    progressDialog2.cancel();
                }
                return;
            }
            showScanSignImage(responseBody.getData());
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * Decodes the Base64 text into a Bitmap, re-encodes it as PNG bytes (PNG ignores the quality
     * value 100), and loads those bytes with Glide into an inflated image view that becomes the
     * dialog content. The Builder is created once and reused, so each call replaces its view and
     * button.
     */
    private void showScanSignImage(String data) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(activity);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bm = Base64Utils.decodeBitmap(data);
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        View view = LayoutInflater.from(activity).inflate(R.layout.item_scan_sign_img, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        Glide.with(activity).load(bytes).into(imageView);
        alertDialog.setView(view);
        alertDialog.setNegativeButton("关闭", null);
        // The response can arrive after the activity has gone, and showing a dialog on a destroyed
        // activity's window fails, so the dialog is shown only while the activity is alive.
        if (!isDestroyed()) {
            alertDialog.show();
        }
        alertDialog.create().setCanceledOnTouchOutside(false);

        if (progressDialog2 != null && !isDestroyed()) {
            progressDialog2.cancel();
        }
    }

    /**
     * 拨打电话
     */
    private HttpTask callPhoneTask = new HttpTask<CallPhoneReq, SendSmsRes>(this) {
        // Only reports the outcome of the call request as a toast. A missing body, a false result
        // with its message or fallback text, and success each give a different message.
        @Override
        public void onTrueMsg(CallPhoneReq req, SendSmsRes res) {
            SendSmsRes.Response responseBody = res.getBody();
            if (responseBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!responseBody.isResult()) {
                String message = responseBody.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "电话拨打失败!" : message);
                return;
            }
            ToastUtils.showToast("电话拨打成功,请等待!");
        }


    };

    /**
     * statusKeys, statusTexts and statusColors are index-aligned: the position of the delivery's
     * status key selects both its label and its colour. An unknown key gives -1, an empty label
     * and the first colour.
     */
    private static final String[] statusKeys = {
            "shipment_unnotice",
            "shipment_sendself",
            "shipment_sending",
            "shipment_signed"
    };
    private static final String[] statusTexts = {
            "未通知",
            "待自提",
            "待派送",
            "已签收"
    };
    private static final String[] statusColors = {
            "#2567F4", //"未通知"
            "#FC9026", //"待自提"
            "#FC9026", //"待派送"
            "#62A323", //"已签收"
    };


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_notinformdetail);
        // Null when the extra is missing. onCreate then skips filling the views, and the click
        // handlers that check for null do nothing.
        deliveryInfo = getIntent().getParcelableExtra("DeliveryInfo");
        companyNames = activity.getResources().getStringArray(R.array.express);
        // Resource ids of the company icons, in the same order as the express name array.
        companyIcons = ResourceUtils.getIntArray(activity, R.array.company_icon);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("订单详情");
    }


    @Override
    protected void initView() {
        super.initView();
        iconView = (ImageView) findViewById(R.id.iv_icon);

        //单号
        shipIdView = (TextView) findViewById(R.id.tv_shipId);

        //到达时间
        arriveTimeView = (TextView) findViewById(R.id.tv_arriveTime);

        //签收时间
        signTimeView = (TextView) findViewById(R.id.tv_signTime);
        signTimeLayout=(LinearLayout) findViewById(R.id.ll_signTime);

        //取件码
        pickCodeView = (TextView) findViewById(R.id.tv_pickCode);

        //状态
        statusView = (TextView) findViewById(R.id.tv_status);

        //收件人姓名
        receiveNameView = (TextView) findViewById(R.id.tv_name_receipt);

        //收件人手机
        receivePhoneView = (TextView) findViewById(R.id.tv_phone_receipt);

        //收件人地址
        receiveAddressView = (TextView) findViewById(R.id.tv_address_receipt);
        ImageView callView=(ImageView) findViewById(R.id.iv_call);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station's voice line calls the receiver (callPhoneTask shows the answer).
                if (deliveryInfo != null && !StringUtils.isBlank(deliveryInfo.receive_phone)) {
                    DeliveryNetManager.callPhoneRequest(callPhoneTask, deliveryInfo.receive_phone);
                }
            }
        });

        //查看回单
        scanLayout=(LinearLayout) findViewById(R.id.ll_scan);
        scanView = (TextView) findViewById(R.id.tv_scan);
        shipIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently shown, which is the waybill or an empty string.
                ClipboardUtil.copyText(activity, shipIdView.getText().toString());
            }
        });

        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the company under "company" and the waybill under "shipid", the keys
                // ScanSignPhotoActivity reads in its onCreate.
                Intent intent = new Intent(activity, ScanSignPhotoActivity.class);
                intent.putExtra("company", deliveryInfo.company);
                intent.putExtra("shipid", deliveryInfo.waybill);
                startActivity(intent);
            }
        });
        // Tapping the status opens the logistics query of this waybill.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryInfo != null) {
                    // The logistics screen receives the waybill under the key "ShipId".
                    startActivity(new Intent(activity, LogisticsQueryActivity.class).putExtra("ShipId", deliveryInfo.waybill));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses deliveryInfo and the bound views, so it needs init and initView to have run before
        // this point.
        if (deliveryInfo != null) {
            if (!StringUtils.isBlank(deliveryInfo.pickUpCode)) {
                String msg = deliveryInfo.pickUpCode;
            }

            // indexOf returns -1 for a status that is null or not in statusKeys. A null status is
            // safe here because the list holds no null entries.
            int parIdx = Arrays.asList(statusKeys).indexOf(deliveryInfo.status);
            int icoIdx = Arrays.asList(companyNames).indexOf(deliveryInfo.company);
            // An unknown company falls back to the first icon. For example, a company missing from
            // the express array shows companyIcons[0].
            Drawable icon = getResources().getDrawable(icoIdx < 0 ? companyIcons[0] : companyIcons[icoIdx]);

            String status = statusColors[0];
            if (parIdx >= 0) {
                status = statusColors[parIdx];
            }
            iconView.setImageDrawable(icon);
            shipIdView.setText(StringUtils.emptyIfNull(deliveryInfo.waybill));
            arriveTimeView.setText(StringUtils.emptyIfNull(deliveryInfo.arriveTime));
            signTimeView.setText(StringUtils.emptyIfNull(deliveryInfo.scanTime));
            pickCodeView.setText(StringUtils.isBlank(deliveryInfo.pickUpCode) ? "--" : deliveryInfo.pickUpCode);
            statusView.setText(parIdx < 0 ? "" : statusTexts[parIdx]);
            statusView.setTextColor(Color.parseColor(status));

            // Only a signed parcel shows the sign-time row. The receipt row also needs signPhoto
            // to equal "true"; any other value hides it. For any other status both rows are
            // hidden.
            if(StringUtils.allNonEmptyAndEqual("shipment_signed",deliveryInfo.status)) {
                signTimeLayout.setVisibility(View.VISIBLE);
                if(deliveryInfo.signPhoto!=null &&StringUtils.allNonEmptyAndEqual("true",deliveryInfo.signPhoto)) {
                    scanLayout.setVisibility(View.VISIBLE);
                }else{
                    scanLayout.setVisibility(View.GONE);
                }
            }else{
                signTimeLayout.setVisibility(View.GONE);
                scanLayout.setVisibility(View.GONE);
            }

            // Each receiver field falls back to fixed text when StringUtils.isValidObject rejects
            // it. The name goes through StringUtils.truncate with 10, and the phone through
            // maskPhoneNumber before it is shown.
            receiveNameView.setText(StringUtils.isValidObject(deliveryInfo.receive_name) ? StringUtils.truncate(deliveryInfo.receive_name, 10) : "未知姓名");
            receivePhoneView.setText(StringUtils.isValidObject(deliveryInfo.receive_phone) ? StringUtils.maskPhoneNumber(deliveryInfo.receive_phone) : "未知手机号");
            receiveAddressView.setText(StringUtils.isValidObject(deliveryInfo.receive_address) ? deliveryInfo.receive_address : "未知地址");


        }
    }

}
