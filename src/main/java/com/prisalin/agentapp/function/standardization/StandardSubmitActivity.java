/*
 * Confirmation screen after a submission. The title and two texts are built from one of four names
 * chosen by standardizationType and applyType, each followed by a success or description suffix.
 * initActionBar first sets a generic store_standardization title, and initView replaces it when an
 * intent is present. The back key and the back button both leave through ApplyLauncher.goBack.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;

public class StandardSubmitActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView3;
    private TextView textView;
    private Button backButton;

    private int applyType; //0 标准化，其它 合作
    private String standardizationType;
    /**
     * The chosen name, reused as the title and as the prefix of both texts.
     */
    private String applyName;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_standard_submit);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getString(R.string.store_standardization));
    }

    @Override
    protected void initView() {
        super.initView();
        titleView3 = (TextView) findViewById(R.id.tv_standard_title);
        textView = (TextView) findViewById(R.id.tv_standard_text);
        backButton = (Button) findViewById(R.id.btn_back);
        titleView3.setOnClickListener(this);
        textView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Without an intent the generic title and the layout texts remain.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        standardizationType = intent.getStringExtra("standardizationType");
        // A missing applyType extra reads as 0, which selects the standard names.
        applyType = intent.getIntExtra("applyType",0);

        intent.getStringExtra("auditStatus");
        intent.getStringExtra("applyAuditFailDesc");
        intent.getStringExtra("checkAuditFailDesc");

        // Example: standardizationType "standard_apply" with applyType 2 uses the
        // cooperation_apply name. The title text becomes that name followed by the
        // standard_submit_success string.
        if (StringUtils.isEquals(standardizationType, "standard_apply")) {
            if (applyType ==0){
                applyName = getString(R.string.standard_apply);
                setTitleAndRight(applyName);
                titleView3.setText(applyName + getString(R.string.standard_submit_success));
                textView.setText(applyName+getString(R.string.standard_submit_text));

            }else {
                applyName = getString(R.string.cooperation_apply);
                setTitleAndRight(applyName);
                titleView3.setText(applyName + getString(R.string.standard_submit_success));
                textView.setText(applyName+getString(R.string.standard_submit_text));
            }

        } else {
            if (applyType ==0){
                applyName = getString(R.string.standard_accept);
                setTitleAndRight(applyName);
                titleView3.setText(applyName + getString(R.string.standard_submit_success));
                textView.setText(applyName+getString(R.string.standard_submit_text));
            }else {
                applyName = getString(R.string.cooperation_accept);
                setTitleAndRight(applyName);
                titleView3.setText(applyName + getString(R.string.standard_submit_success));
                textView.setText(applyName+getString(R.string.standard_submit_text));
            }
        }


    }

    /**
     * Same exit as the back button, through ApplyLauncher.goBack rather than the default finish.
     */
    @Override
    public void onBackPressed() {
        ApplyLauncher.goBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                ApplyLauncher.goBack(this);
                break;
        }
    }

}
