package com.netease.nim.uikit.business.session.association.extension;

/**
 * 红包消息附件
 * <p/>
 * Type 5; the payload is kept as received (see PayloadAttachment).
 */
public class RedPacketAttachment extends PayloadAttachment {

    public RedPacketAttachment() {
        // Type 5 must match the case in CustomAttachParser that creates this class.
        super(5);
    }
}
