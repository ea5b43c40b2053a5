/*
 * Stand-in for WeChat OpenSDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). The SDK is
 * served (com.tencent.mm.opensdk:wechat-sdk-android-without-mta) but is not on this project's
 * class path, and all it does for the app is hand payment and mini-program requests to the WeChat
 * app, which is not installed in a local build or under Robolectric. The API handle made here
 * records each request and reports it as not sent (sendReq returns false), since no WeChat app can receive it.
 *
 * Test hook (not in the real SDK): WXAPIFactory.recordedRequests() lists every request passed to
 * sendReq, oldest first, whatever the app id.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static final List<BaseReq> REQUESTS = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (WXAPIFactory.class) {
                    REQUESTS.add(req);
                }
                // No WeChat app to hand the request to.
                return false;
            }
        };
    }

    /** Test hook: the requests given to sendReq so far, oldest first. */
    public static synchronized List<BaseReq> recordedRequests() {
        return Collections.unmodifiableList(new ArrayList<>(REQUESTS));
    }
}
