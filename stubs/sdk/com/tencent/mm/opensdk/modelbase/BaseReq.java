/*
 * Stand-in for WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq). The SDK
 * is served (wechat-sdk-android-without-mta) but is not on this project's class path, and what it
 * does, handing a payment or mini-program request to the WeChat app, cannot happen here. See
 * openapi.WXAPIFactory.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
