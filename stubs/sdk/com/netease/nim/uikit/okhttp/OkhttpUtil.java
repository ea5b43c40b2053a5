/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.okhttp;

import java.util.Map;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import okhttp3.Call;

/**
 * The kit's HTTP helper. Requests go through the app's HttpUtils, so they follow the same
 * "star.server" setting (local server) as the rest of the app.
 */
public final class OkhttpUtil {

    private OkhttpUtil() {
    }

    /** Posts params as a form; callBack hears the body text or the failure. */
    public static void okHttpPost(String url, Map<String, String> params, final CallBackUtil.CallBackString callBack) {
        HttpUtils.postForm(url, params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (callBack != null) {
                    callBack.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }
        });
    }
}
