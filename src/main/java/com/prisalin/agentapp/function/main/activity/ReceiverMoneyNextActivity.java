/*
 * Shows a QR code built from the code passed in the starting Intent, together with the amount to
 * collect. init reads the "code" and "express_money" extras, and onCreate turns the code into a
 * 600 by 600 bitmap. onResume puts the bitmap and the amount on screen. The cancel button recycles
 * the bitmap before finishing.
 */
package com.prisalin.agentapp.function.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import agent.util.LogUtils;
import agent.util.StringUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.Hashtable;

/**
 * 代收金额-二维码界面
 */
public class ReceiverMoneyNextActivity extends BaseActivity {

    private ImageView qrCodeView;//二维码
    private Bitmap qrBitmap;//二维码图片
    private TextView moneyView; //代收金额

    private String code;
    private String expressMoney;

    /**
     * 用于生成二维码
     */
    public Bitmap generateQrCode(String code) {
        try {
            // A null or empty code returns null, and onResume then leaves the image view without a
            // bitmap.
            if (null == code || "".equals(code) || 1 > code.length()) {
                return null;
            }
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable hints = new Hashtable();
            // The text is encoded as UTF-8 so that non-ASCII content survives.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = writer.encode(code, BarcodeFormat.QR_CODE, 600, 600, hints);
            int[] pixels = new int[600 * 600];
            // Pixels are laid out row by row. bitMatrix.get takes the column (x) first and then
            // the row (y), so the pixel for row 2, column 5 goes to index 2 * 600 + 5 = 1205. Set
            // modules become opaque black and all others opaque white.
            for (int row = 0; row < 600; row++) {
                for (int column = 0; column < 600; column++) {
                    if (bitMatrix.get(column, row)) {
                        pixels[row * 600 + column] = 0xff000000;
                    } else {
                        pixels[row * 600 + column] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 600, 0, 0, 600, 600);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is logged and also returns null.
            LogUtils.errorWithTag(tag, "generate QR code error", e);
            return null;
        }
    }

    @Override
    protected void init() {
        super.init();

        code = getIntent().getStringExtra("code");
        expressMoney = getIntent().getStringExtra("express_money");
        setContentView(R.layout.activity_receiver_money_next);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("");
    }

    @Override
    protected void initView() {
        super.initView();
        moneyView = (TextView) findViewById(R.id.tv_money);
        qrCodeView = (ImageView) findViewById(R.id.iv_code);
        Button cancleButton = (Button) findViewById(R.id.btn_cancel);

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回收Bitmap,然后finish
                if (null != qrBitmap) {
                    qrBitmap.recycle();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bitmap is built once per creation; onResume only reuses it.
        qrBitmap = generateQrCode(code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != qrBitmap) {
            qrCodeView.setImageBitmap(qrBitmap);
        }

        // The amount line appears only when the extra passes StringUtils.isValidObject; otherwise
        // the view keeps the visibility set in its layout.
        if (StringUtils.isValidObject(expressMoney)) {
            moneyView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder("");
            builder.append("").append(expressMoney);
            moneyView.setText(builder);
        }
    }
}
