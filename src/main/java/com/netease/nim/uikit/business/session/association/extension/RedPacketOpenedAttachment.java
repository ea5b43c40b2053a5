package com.netease.nim.uikit.business.session.association.extension;

/**
 * 红包被领取消息附件
 * <p/>
 * Type 6; the payload is kept as received (see PayloadAttachment).
 */
public class RedPacketOpenedAttachment extends PayloadAttachment {

    public RedPacketOpenedAttachment() {
        // Type 6 must match the case in CustomAttachParser that creates this class.
        super(6);
    }
}
