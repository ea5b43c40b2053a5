/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served; see GTPushMessage): the receipt of
 * a command the app gave the SDK (e.g. a feedback). The app reads none of its own fields.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    public GTCmdMessage(String appid, String clientId) {
        super(appid, null, null, null, clientId);
    }
}
