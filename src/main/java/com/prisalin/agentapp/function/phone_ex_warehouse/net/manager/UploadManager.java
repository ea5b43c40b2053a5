/*
 * Sends pending outgoing photos to the photo server one at a time and asks the app server whether
 * the agent must upload them. uploadPhoto proceeds on wifi, or off wifi only when
 * "photo_4g_upload" is set. doUpload takes the first listed photo, parses company and ship id from
 * its name, encodes it as Base64 on an io thread, then builds an UploadReq on the main thread for
 * postPhoto. The file is deleted only when the server answers with result true, so each call sends
 * at most one photo and a failed photo stays for a later call. isUploadExwarehousePhoto is
 * separate and hands its request to the given HttpTask.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net.manager;

import android.content.Context;

import app.support.UserManager;

import agent.util.FileUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.LogUtils;
import base.common.app.core.util.NetworkUtils;
import agent.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseReq;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.UploadReq;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.config.ServerConfig;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import okhttp3.Call;

import java.io.File;
import java.util.Map;
import java.util.List;

public class UploadManager {

    private static final String UPLOAD_PHOTO_URL_UAT = "http://uat.example:16234/pictureMarket/photo/signShipPhoto";
    private static final String UPLOAD_PHOTO_URL_PRO = "https://pic.example:11114/pictureMarket/photo/signShipPhoto";


    public static void uploadPhoto(Context context) {
        // Defaults to false, so off wifi nothing is sent unless this is enabled.
        boolean is4GUpload = UserManager.getPreferences().getBoolean("photo_4g_upload", false);
        boolean wifi = NetworkUtils.isWifi(context);
        if (!wifi) {
            LogUtils.error("当前网络不是wifi");
            if (!is4GUpload) {
                return;
            }
        }
        LogUtils.error("当前网络是wifi");
        doUpload();
    }

    private static void doUpload() {
        LogUtils.error("开始上传图片");
        List<String> photoPaths = FileUtils.listPhotoPaths();
        if (ListUtils.isEmpty(photoPaths)) {
            LogUtils.error("0张图片");
            return;
        }
        LogUtils.error("总共有" + photoPaths.size() + "张图片");
        //取第一张
        String photoPath = photoPaths.get(0);
        File file = new File(photoPath);
        long length = file.length();
        // An empty file is left in place and nothing is sent; File.length also returns 0 for a
        // file that does not exist.
        if (length == 0) {
            LogUtils.error("当前图片为空");
            return;
        }
        // Same naming rule as the pending list, on the file name only (a '-' in a directory name,
        // e.g. an SD card volume, must not shift the fields): strip 4 characters, split on '-',
        // and use parts 1 and 2.
        String photoName = file.getName();
        // A name that cannot be parsed is deleted rather than kept, so it never reaches the
        // server.
        if (photoName.length() <= 4) {
            file.delete();
            return;
        }
        String s1 = photoName.substring(0, photoName.length() - 4);
        String[] split = s1.split("-");
        if (split.length <= 2) {
            file.delete();
            return;
        }
        //公司名
        String company = split[1];
        //运单号
        String shipId = split[2];
        //把图片转为流
        new Observable<String>() {
            // Encoding runs on the io scheduler and emits once; the request is built on the main
            // thread.
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                observer.onNext(FileUtils.encodeFileBase64(photoPath));
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String imagStream) {
                        // A blank encoding sends nothing and leaves the file for a later call.
                        if (StringUtils.isBlank(imagStream)) {
                            return;
                        }
                        UploadReq uploadReq = new UploadReq();
                        // The agent id comes from the currently logged-in user.
                        uploadReq.setAgentId(UserManager.getUser().agentId);
                        uploadReq.setImgStream(imagStream);
                        uploadReq.setCompany(company);
                        uploadReq.setShipId(shipId);
                        postPhoto(photoPath, JsonUtils.toJson(uploadReq));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("body:" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts one photo's JSON body to the photo server. When the server took it ({result: true}),
     * the file is deleted, so the next run sends the next photo.
     */
    private static void postPhoto(final String photoPath, String body) {
        // ServerConfig.devServer picks the UAT address; otherwise the production address is used.
        String url = ServerConfig.devServer ? UPLOAD_PHOTO_URL_UAT : UPLOAD_PHOTO_URL_PRO;
        HttpUtils.postJson(url, body, new HttpCallbacks.StringCallback2() {
            @Override
            public void onSuccess(String response) {
                // Accepts result as boolean true or the text "true", so both {"result":true} and
                // {"result":"true"} count as success. A missing result becomes "null" through
                // String.valueOf and counts as failure.
                Map<String, Object> answer = JsonUtils.parseObject(response, Map.class);
                Object result = answer == null ? null : answer.get("result");
                if (Boolean.TRUE.equals(result) || "true".equals(String.valueOf(result))) {
                    LogUtils.error("图片上传成功：" + photoPath);
                    // A failed delete is only logged; the file remains and can be sent again.
                    if (!new File(photoPath).delete()) {
                        LogUtils.error("图片删除失败：" + photoPath);
                    }
                } else {
                    LogUtils.error("图片上传失败：" + response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network error the file is kept, so a later call retries it.
                LogUtils.error("图片上传失败：" + e);
            }
        });
    }

    public static void isUploadExwarehousePhoto(HttpTask httpTask) {
        IsUploadExWarehouseReq.Request request = new IsUploadExWarehouseReq.Request();
        request.setAgentId(UserManager.getUser().agentId);

        // The request carries the agent id as data, plus the action name and version the server
        // dispatches on.
        RequestBean<IsUploadExWarehouseReq.Request> isUploadExWarehouseReq = new IsUploadExWarehouseReq();
        isUploadExWarehouseReq.setData(request);
        isUploadExWarehouseReq.setAction("market.appMarket.isUploadSignPhoto");
        isUploadExWarehouseReq.setVersion("V1.0");

        // The reply goes to the callbacks of the passed HttpTask; nothing here reads it.
        httpTask.sendPostStringAsyncRequest(isUploadExWarehouseReq, true);
    }

}
