/*
 * Shows on/off switches for five express companies, each switch an ImageView whose Boolean tag
 * holds its state. On start every tag is set to false and the current list is fetched; each
 * company whose key appears in the returned string is switched on. A tap sends a request to flip
 * that company: "off" when its tag is true, "open" otherwise. On success, only that company's tag
 * is set from the status in the request. After either reply, initSounds repaints all five icons
 * from their tags, so the tags hold the state and the drawables only mirror it.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyRes;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 描述: 签收快递公司设置界面
 */
public class SignCompanyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each icon pairs with one company key sent to the server: prisalin, shentong, zhongtong,
     * yuantong and baishi, each prefixed with "express_".
     */
    private ImageView ownCompanyIcon;
    private ImageView shentongIcon;   //申通
    private ImageView zhongtongIcon;  // 中通
    private ImageView yuantongIcon;   // 圆通
    private ImageView baishiIcon;


    /**
     * Shared by all five icons; loaded in initData before the fetch, so initSounds has them by the
     * time a reply arrives.
     */
    private Drawable onDrawable;
    private Drawable offDrawable;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sign_company);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.sign_company_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        ownCompanyIcon = (ImageView) findViewById(R.id.iv_sign_prisalin);
        shentongIcon = (ImageView) findViewById(R.id.iv_sign_shentong);    //申通
        zhongtongIcon = (ImageView) findViewById(R.id.iv_sign_zhongtong);   //中通
        yuantongIcon = (ImageView) findViewById(R.id.iv_sign_yuantong);   //圆通
        baishiIcon = (ImageView) findViewById(R.id.iv_sign_baishi);

        ownCompanyIcon.setOnClickListener(this);
        shentongIcon.setOnClickListener(this);
        zhongtongIcon.setOnClickListener(this);
        yuantongIcon.setOnClickListener(this);
        baishiIcon.setOnClickListener(this);

        initData();
    }

    private void initData() {

        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        UserManager.getUserInfo();
        // Tags must be set before any click or repaint, because onClick and initSounds cast
        // getTag() to boolean, and unboxing a null tag would throw.
        ownCompanyIcon.setTag(false);
        shentongIcon.setTag(false);
        zhongtongIcon.setTag(false);
        yuantongIcon.setTag(false);
        baishiIcon.setTag(false);


        // Fired after the tags default to false, so an error or empty reply leaves every switch
        // off.
        MineNetManager.getSignCompany(getSignCompanyTask);

    }




    @Override
    public void onClick(View view) {
        // The tag is not flipped here; the icon changes only when setSignCompanyTask reports
        // success. For example, with shentong's tag true, a tap sends "off" with
        // "express_shentong".
        switch (view.getId()) {   //点击了对应的图标后发送网络请求，切换该公司的签收开关
            case R.id.iv_sign_prisalin:
                MineNetManager.setSignCompany(setSignCompanyTask,(boolean) ownCompanyIcon.getTag() ? "off" : "open",
                        "express_prisalin");
                break;

            case R.id.iv_sign_shentong:
                MineNetManager.setSignCompany(setSignCompanyTask,(boolean) shentongIcon.getTag() ? "off" : "open",
                        "express_shentong");
                break;
            case R.id.iv_sign_zhongtong:
                MineNetManager.setSignCompany(setSignCompanyTask,(boolean) zhongtongIcon.getTag() ? "off" : "open",
                        "express_zhongtong");
                break;

            case R.id.iv_sign_yuantong:
                MineNetManager.setSignCompany(setSignCompanyTask,(boolean) yuantongIcon.getTag() ? "off" : "open",
                        "express_yuantong");
                break;

            case R.id.iv_sign_baishi:
                MineNetManager.setSignCompany(setSignCompanyTask,(boolean) baishiIcon.getTag() ? "off" : "open",
                        "express_baishi");
                break;
            default:
                break;
        }
    }

    /**
     *  获取签收公司列表
     */
    private HttpTask getSignCompanyTask = new HttpTask<GetSignCompanyReq,
            GetSignCompanyRes>(this) {

        @Override
        public void onTrueMsg(GetSignCompanyReq req, GetSignCompanyRes res) {
            GetSignCompanyRes.Response body = res.getBody();
            // A null body shows a toast and leaves every switch in its current state without
            // repainting.
            if (body == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    String data = body.getData();
                    if (StringUtils.isBlank(data)) {
                        // 没有数据时保持初始的关闭状态
                        return;
                    } else {
                        // Matching uses substring containment, so the order and separators in the
                        // data string do not matter; companies absent from it keep their tag, and
                        // no tag is set back to false here.
                        if (data.contains("express_prisalin")) {
                            ownCompanyIcon.setTag(true);
                        }
                        if (data.contains("express_shentong")) {
                            shentongIcon.setTag(true);
                        }
                        if (data.contains("express_zhongtong")) {
                            zhongtongIcon.setTag(true);
                        }
                        if (data.contains("express_yuantong")) {
                            yuantongIcon.setTag(true);
                        }
                        if (data.contains("express_baishi")) {
                            baishiIcon.setTag(true);
                        }
                    }
                    // Repaints only after all five tags are set; the blank-data return above skips
                    // this, but the icons were never painted in that case either.
                    initSounds();
                } else {
                    // Falls back to a generic error text when the server message is blank.
                    String msg = body.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "接口异常";
                    }
                    ToastUtils.showToast(msg);
                }
            }
        }
    };

    /**
     * 设置签收公司
     */
    private HttpTask setSignCompanyTask = new HttpTask<SetSignCompanyReq,
            SetSignCompanyRes>(this) {

        @Override
        public void onTrueMsg(SetSignCompanyReq req, SetSignCompanyRes res) {
            SetSignCompanyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    // Status and company are read back from the request that was sent, so the
                    // switch reflects what was asked once the server confirms it.
                    String mStatus = req.getData().getStatus();
                    String mCompany = req.getData().getCompany();
                    // A company string that matches no case changes no tag.
                    switch (mCompany) {
                        case "express_prisalin":
                            // True only when the status is "open", so an "off" request turns the
                            // switch off.
                            ownCompanyIcon.setTag(StringUtils.allNonEmptyAndEqual("open",
                                    mStatus));
                            break;
                        case "express_shentong":
                            shentongIcon.setTag(StringUtils.allNonEmptyAndEqual("open",
                                    mStatus));
                            break;
                        case "express_zhongtong":
                            zhongtongIcon.setTag(StringUtils.allNonEmptyAndEqual("open",
                                    mStatus));
                            break;
                        case "express_yuantong":
                            yuantongIcon.setTag(StringUtils.allNonEmptyAndEqual("open",
                                    mStatus));
                            break;
                        case "express_baishi":
                            baishiIcon.setTag(StringUtils.allNonEmptyAndEqual("open",
                                    mStatus));
                            break;
                    }
                    // Repaints all five icons, not just the one that changed.
                    initSounds();
                } else {
                    String msg = body.getMessage();
                    if (StringUtils.isBlank(msg)) {
                        msg = "接口异常";
                    }
                    ToastUtils.showToast(msg);
                }
            }
        }
    };

    /**
     * Maps each tag to the on or off drawable; it needs the drawables loaded and every tag set
     * first, or the boolean cast fails.
     */
    private void initSounds() {
        ownCompanyIcon.setImageDrawable((boolean) ownCompanyIcon.getTag() ? onDrawable : offDrawable);
        shentongIcon.setImageDrawable((boolean) shentongIcon.getTag() ? onDrawable : offDrawable);
        zhongtongIcon.setImageDrawable((boolean) zhongtongIcon.getTag() ? onDrawable : offDrawable);
        yuantongIcon.setImageDrawable((boolean) yuantongIcon.getTag() ? onDrawable : offDrawable);
        baishiIcon.setImageDrawable((boolean) baishiIcon.getTag() ? onDrawable : offDrawable);
    }

}
