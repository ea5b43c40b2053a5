/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served; see GTPushMessage): a pass-through
 * ("transmission") message, whose payload is the app's own bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
            byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    /** The payload as sent, or null when the message had none. */
    public byte[] getPayload() {
        return payload;
    }
}
