package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of the custom message types this app receives but does not show itself (guess, sticker, red
 * packet, merged forward). The payload is kept as received, so the message is packed again
 * unchanged and keeps its type number.
 */
abstract class PayloadAttachment extends CustomAttachment {

    private JSONObject data;

    PayloadAttachment(int type) {
        super(type);
    }

    /**
     * The received "data" object, or null if the message carried none.
     */
    public JSONObject getData() {
        return data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }
}
