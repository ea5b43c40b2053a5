/*
 * Stand-in for WeChat OpenSDK's API handle (com.tencent.mm.opensdk.openapi.IWXAPI). See
 * WXAPIFactory for why WeChat OpenSDK is a stand-in here.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * Hands the request to the WeChat app. Returns false when it could not be sent, which is
     * always the case here: no WeChat app is installed.
     */
    boolean sendReq(BaseReq req);
}
