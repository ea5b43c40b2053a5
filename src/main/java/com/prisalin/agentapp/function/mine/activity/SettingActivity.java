/*
 * A settings menu in which each of eight text rows opens its own settings activity. The init hook
 * sets the layout, and initActionBar shows the top bar with "设置" as its left button. initView
 * binds the rows to their view ids and registers this activity as their click listener. onClick
 * maps the clicked view id to the activity class to start. Adding a row needs a field, a lookup, a
 * listener registration and a matching case in onClick.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.activity.setting.CaiNiaoPassageWayActivity;
import com.prisalin.agentapp.function.mine.activity.setting.MsgSendSettingActivity;
import com.prisalin.agentapp.function.mine.activity.setting.PackageTransferActivity;
import com.prisalin.agentapp.function.mine.activity.setting.PickCodeFormatActivity;
import com.prisalin.agentapp.function.mine.activity.setting.ValraZoSettingActivity;
import com.prisalin.agentapp.function.mine.activity.setting.SignCompanyActivity;
import com.prisalin.agentapp.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp.function.mine.activity.setting.VoicePhoneActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The row fields are only kept to register the click listener; nothing else reads them.
     */
    private TextView sendModeText;
    private TextView packageTransferText;
    private TextView signCompanyText;
    // 菜鸟通道
    private TextView cainiaoPassagewayText;
    private TextView voicePhoneText;
    private TextView expressClientText;
    private TextView valraZoText;
    private TextView pickCodeFormatText;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        sendModeText = findViewById(R.id.tv_send_mode);
        packageTransferText = findViewById(R.id.tv_package_transfer);
        signCompanyText = findViewById(R.id.tv_sign_company);
        cainiaoPassagewayText = findViewById(R.id.tv_cainiao_passageway);
        voicePhoneText = findViewById(R.id.tv_voice_phone);
        // The row with id tv_express_client opens SpecialCustomActivity.
        expressClientText = findViewById(R.id.tv_express_client);
        // The valraZoText field is bound to the id tv_phone_exwarehouse, and that id opens
        // ValraZoSettingActivity.
        valraZoText = findViewById(R.id.tv_phone_exwarehouse);
        pickCodeFormatText = findViewById(R.id.tv_pick_code_format);
        // All eight rows share this listener, and onClick tells them apart by view id.
        sendModeText.setOnClickListener(this);
        packageTransferText.setOnClickListener(this);
        signCompanyText.setOnClickListener(this);
        cainiaoPassagewayText.setOnClickListener(this);
        voicePhoneText.setOnClickListener(this);
        valraZoText.setOnClickListener(this);
        expressClientText.setOnClickListener(this);
        pickCodeFormatText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no case here does nothing, so a row that is registered but has no case shows
        // no response.
        switch (v.getId()) {
            case R.id.tv_send_mode:
                // Each case starts its target without extras and leaves this menu on the back
                // stack.
                startActivity(new Intent(this, MsgSendSettingActivity.class));
                break;
            case R.id.tv_package_transfer:
                startActivity(new Intent(this, PackageTransferActivity.class));
                break;
            case R.id.tv_sign_company:
                startActivity(new Intent(this, SignCompanyActivity.class));
                break;
            // 打开菜鸟通道界面
            case R.id.tv_cainiao_passageway:
                startActivity(new Intent(this, CaiNiaoPassageWayActivity.class));
                break;
            case R.id.tv_voice_phone:
                startActivity(new Intent(this, VoicePhoneActivity.class));
                break;
            case R.id.tv_express_client:
                startActivity(new Intent(this, SpecialCustomActivity.class));
                break;
            case R.id.tv_phone_exwarehouse:
                startActivity(new Intent(this, ValraZoSettingActivity.class));
                break;
            case R.id.tv_pick_code_format:
                startActivity(new Intent(this, PickCodeFormatActivity.class));
                break;
        }
    }
}
