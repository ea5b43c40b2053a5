/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served; see GTPushMessage): the receipt of
 * a command the app gave the SDK (e.g. a feedback), by its action code.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    private final int action;

    public GTCmdMessage(String appid, String clientId, int action) {
        super(appid, null, null, null, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
