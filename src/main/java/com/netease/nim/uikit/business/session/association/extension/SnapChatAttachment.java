package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 阅后即焚消息附件
 * <p/>
 * Type 2. CustomAttachParser hands it the received "data" object through the constructor; the
 * payload is kept as received and packed again unchanged.
 */
public class SnapChatAttachment implements MsgAttachment {

    private static final int TYPE = 2;

    private final JSONObject data;

    public SnapChatAttachment(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public int getType() {
        return TYPE;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(TYPE, data);
    }
}
