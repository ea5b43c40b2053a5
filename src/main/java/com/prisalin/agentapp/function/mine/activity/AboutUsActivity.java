/*
 * Shows the about screen: the app version name plus four tappable entries. A single click handler
 * routes the taps. The introduction entry opens its own screen, the web entry opens a page in the
 * in-app HTML activity, and the social entry uses its app when PhoneUtil.isAppInstalled says so or
 * falls back to the HTML activity. A hidden counter on the copy-db text can reach the database
 * backup. Views are bound in initView after init has set the layout.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import agent.util.FileUtils;
import agent.util.PackageUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * 描述：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText, introduceText, webText, weiboText, copyDbText;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("关于我们");
    }

    @Override
    protected void initView() {
        super.initView();
        versionText = (TextView) findViewById(R.id.tv_version);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        webText = (TextView) findViewById(R.id.tv_web);
        weiboText = (TextView) findViewById(R.id.tv_weibo);
        copyDbText = (TextView) findViewById(R.id.txt_copy_db);

        // emptyIfNull keeps a missing version name from showing as "null" in the formatted string.
        versionText.setText(getResources().getString(R.string.text_about_us_current_version,
                StringUtils.emptyIfNull(PackageUtils.getVersionName())));
        introduceText.setOnClickListener(this);
        webText.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        copyDbText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This intent is used only by the web and fallback branches; the introduction branch
        // starts its own.
        Intent intent = new Intent(this, PrisalinHtmlActivity.class);
        switch (view.getId()) {
            case R.id.tv_introduce:
                startActivity(new Intent(this, VersionIntroduceActivity.class));
                break;
            case R.id.tv_web:
                intent.putExtra("url", "http://portal.example:9966/index");
                startActivity(intent);
                break;
            case R.id.tv_weibo:
                // Uses the custom-scheme link through a chooser when PhoneUtil.isAppInstalled
                // returns true. Otherwise the web page opens in PrisalinHtmlActivity.
                if (PhoneUtil.isAppInstalled(this)) {
                    Intent sinaBlog = new Intent(Intent.ACTION_VIEW);
                    sinaBlog.setData(Uri.parse("sinaweibo://userinfo?uid=example_official"));
                    startActivity(Intent.createChooser(sinaBlog, "Weibo"));
                } else {
                    intent.putExtra("url", "http://weibo.com/example_official");
                    startActivity(intent);
                }
                break;
            case R.id.txt_copy_db:
                // clickCount starts at 0 and is compared before it is raised, so only the eleventh
                // tap (count 10) reaches the build check. Later taps have passed 10 and never
                // reach it again.
                if (10 == clickCount) {
                    // 构建类型为 debug 或 dev 时才备份数据库
                    if (StringUtils.allNonEmptyAndEqual("release", "debug")
                            || StringUtils.allNonEmptyAndEqual("release", "dev")) {
                        FileUtils.backupDatabase();
                    }
                }
                // The debug toast shows the count before this tap is added, so the first tap shows
                // "0".
                ToastUtils.showDebugToast(String.valueOf(clickCount));
                clickCount++;
                break;
        }
    }

    /**
     * Counts taps on the copy-db text for this activity only; it is not saved, so a new activity
     * starts again at 0.
     */
    private int clickCount = 0;
}
