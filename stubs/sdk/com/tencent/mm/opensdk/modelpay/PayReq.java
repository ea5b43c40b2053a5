/*
 * Stand-in for WeChat OpenSDK's payment request (com.tencent.mm.opensdk.modelpay.PayReq): the
 * public fields the app fills from its server's prepay answer. See openapi.WXAPIFactory for why
 * WeChat OpenSDK is a stand-in here.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
