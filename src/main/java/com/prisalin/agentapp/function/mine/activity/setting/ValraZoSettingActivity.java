/*
 * A local on/off switch for uploading photos over 4G, kept in preferences under "photo_4g_upload"
 * with a default of false. The icon's tag mirrors that Boolean. A click flips it, writes it back
 * and swaps the icon. No server call is made.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * 功能描述：手机出库使用4G上传图片
 */
public class ValraZoSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView uploadIcon;

    private Drawable enabledIcon;
    private Drawable disabledIcon;

    /**
     * Called from initView after uploadIcon has been found. Setting the tag here lets onClick
     * unbox it safely.
     */
    private void initData(){
        enabledIcon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        disabledIcon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        boolean uploadState = UserManager.getPreferences()
                .getBoolean("photo_4g_upload", false);
        uploadIcon.setImageDrawable(uploadState ? enabledIcon : disabledIcon);
        uploadIcon.setTag(uploadState);

    }
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_exwarehouse_setting);
    }
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.phone_exwarehouse_setting));
    }
    @Override
    protected void initView() {
        super.initView();
        uploadIcon = (ImageView)findViewById(R.id.iv_upload_in_4g);
        uploadIcon.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_upload_in_4g:
                // Flips the tag, then writes the preference, icon and tag from the same value so
                // they stay in step. For example, false becomes true and shows enabledIcon.
                boolean expectedState = !(boolean)uploadIcon.getTag();
                //保存状态
                UserManager.getPreferences().putBoolean("photo_4g_upload", expectedState);
                uploadIcon.setImageDrawable(expectedState ? enabledIcon : disabledIcon);
                uploadIcon.setTag(expectedState);
                break;
            default:
                break;
        }
    }
}
