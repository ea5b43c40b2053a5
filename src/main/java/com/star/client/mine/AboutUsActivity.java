/*
 * Static about screen: init sets the layout, initActionBar installs the shared top bar titled
 * "关于我们", and initView adds nothing beyond the base class.
 */
package com.star.client.mine;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_about_star);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("关于我们");
    }

    @Override
    protected void initView() {
        super.initView();

    }
}
