/*
 * Acts as the launch screen. On init it records any matching deep-link id, then asks the server
 * whether an update is needed before moving on. getData stores the id in MMKV under a key built
 * from the current time and saves that time under gotoIdTime, so a later reader can find the id.
 * checkUpdate either moves straight on through initSounds or shows UpdateDialog, whose callback
 * either moves on or opens a download page. initSounds picks the next screen by whether a local
 * user exists, then finishes the splash.
 */
package com.star.client.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.LogUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.common.app.StarClientAPP;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.activity.RanActivity;
import com.star.client.main.StarHomeActivity;
import com.star.client.view.UpdateDialog;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class StarSplashActivity extends BaseActivity {

    private void getData() {
        Intent intent = getIntent();
        String intentScheme = intent.getScheme();
        String url = intent.getDataString();
        Uri uri = intent.getData();

        // Only a launch that carries data is inspected; a plain launch leaves MMKV untouched.
        if (uri != null) {
            // 完整的url信息
            String url2=uri.toString();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            String es = uri.getEncodedPath();
            String query = uri.getQuery();

            String es2 = uri.getQueryParameter("id");

            String temp="demoapp://www.server.example:8080/path?id=";
            // The id is kept only when the full URI string contains this prefix. For example, at
            // time 12345 it writes gotoIdTime=12345 and stores the id parameter under the key
            // "12345", replacing the previous gotoIdTime.
            if(url2.contains(temp)){
                long currentTimeMillis = new Date().getTime();
                LogUtils.warnWithTag("gotoIdTimexieru",currentTimeMillis+"");
                MMKV kv = MMKV.defaultMMKV();
                kv.encode("gotoIdTime",currentTimeMillis);
                kv.encode(currentTimeMillis+"",es2);
            }

        }

    }


    /** 检查更新 */
    private void checkUpdate()
    {
        // Both callbacks hide the progress dialog before anything else.
        showProgressDialog();
        HttpUtils.get("https://www.server.example/app/client_version/update_info?applicationName=DemoClient&applicationPlant=Android&currentVersion=5.2.4",
            null, new HttpCallbacks.StringCallback()
                {
                    @Override
                    public void onError(Call call, final Exception error)
                    {
                        hideProgressDialog();
                        ToastUtils.show(error.toString());
                    }

                    @Override
                    public void onSuccess(String result)
                    {
                        hideProgressDialog();

                        if (TextUtils.isEmpty(result))
                        {
                            // An empty body returns without moving on or showing a dialog, so the
                            // splash stays open.
                            return;
                        }

                        // The literal body "success" means no update is needed; any other body is
                        // parsed as a JSON object whose keys showUpdateDialog reads.
                        if ("success".equals(result))
                        {
                            // 无需更新
                            initSounds();
                        }
                        else
                        {
                            // 需更新
                            Map map = JsonUtils.fromJson(result, Map.class);
                            showUpdateDialog(map);
                        }
                    }
                });
    }

    /**
     * 显示更新框
     */
    public void showUpdateDialog(Map<String, String> info)
    {
        // The dialog gets the version, description and update type strings from the map, and the
        // listener decides what happens next.
        UpdateDialog updateDialog = new UpdateDialog(this, info.get("applicationVersion"), info.get("versionDescription"),
            info.get("updateType"), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A null view moves on exactly as when no update is needed; any non-null
                        // view opens the map's downloadUrl.
                        if (v == null)
                        {
                            initSounds();
                        }

                        /** 去更新 */
                        else
                        {
                            openDownloadUrl(info.get("downloadUrl"));
                        }
                    }
                });
        updateDialog.show();
    }

    /**
     * 打开下载地址
     */
    public void openDownloadUrl(String downloadUrl)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // When isHuaweiDevice() returns true, a fixed store page is opened and downloadUrl is
        // ignored.
        Uri uri = isHuaweiDevice() ? Uri.parse("https://appgallery.cloud.huawei.com/ag/n/app/YOUR_APP_ID?locale=zh_CN&source=appshare&subsource=YOUR_APP_ID&shareFrom=appmarket")
            : Uri.parse(downloadUrl);
        intent.setData(uri);
        startActivity(intent);

    }

    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_star_splash);
        // getData runs before checkUpdate, so the deep-link id is stored before the splash can
        // move on and finish.
        getData();
        checkUpdate();
    }

    public  void initSounds(){
        /** Check if there is a local account */
        if (UserManager.getUserInfo() != null) {
            StarClientAPP.getInstance2().initThirdPartySdks();
            startActivity(new Intent(this, RanActivity.class));
        } else {
            startActivity(new Intent(this, StarHomeActivity.class));
        }
        // finish removes the splash, so pressing back on the next screen does not return here.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
