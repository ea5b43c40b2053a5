/*
 * Stand-in for WeChat OpenSDK's mini-program launch request
 * (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req). See openapi.WXAPIFactory for why
 * WeChat OpenSDK is a stand-in here.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
