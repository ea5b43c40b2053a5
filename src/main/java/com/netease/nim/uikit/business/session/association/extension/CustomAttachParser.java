/*
 * Turns an incoming custom-message JSON envelope of the form {"type": n, "data": {...}} into an
 * attachment object, and packData builds the same envelope when sending. parse picks a subclass
 * from the type number and then hands it the data object through fromJson. CustomAttachment.toJson
 * calls packData, so both directions share the two key constants.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析类
 * <p/>
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger yields null when "type" is missing, and unboxing that null into an int
            // throws, so the catch below returns null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case 1:
                    attachment = new GuessAttachment();
                    break;
                case 3:
                    attachment = new StickerAttachment();
                    break;
                case 2:
                    // Type 2 is built directly from the data object and returned here, so it skips
                    // the fromJson call below.
                    return new SnapChatAttachment(data);
                case 4:
                    attachment = new RTSAttachment();
                    break;
                case 5:
                    attachment = new RedPacketAttachment();
                    break;
                case 6:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case 7:
                    attachment = new AssociationAttachment();
                    break;
                case 8:
                    attachment = new ReplacePaymentAttachment();
                    break;
                case 15:
                    attachment = new MultiRetweetAttachment();
                    break;
                case 10:
                    attachment = new NetFileAttachment();
                    break;
                // Any type number not listed falls back to DefaultCustomAttachment, which keeps
                // the raw data as text.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // If fromJson throws, the attachment already created is still returned, holding only
            // the fields it set before the failure.
            attachment.fromJson(data);
        } catch (Exception e) {

        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the envelope holds only the type, for example {"type":7}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
