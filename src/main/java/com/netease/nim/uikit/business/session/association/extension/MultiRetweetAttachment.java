package com.netease.nim.uikit.business.session.association.extension;

/**
 * 合并转发消息附件
 * <p/>
 * Type 15; the payload is kept as received (see PayloadAttachment).
 */
public class MultiRetweetAttachment extends PayloadAttachment {

    public MultiRetweetAttachment() {
        // Type 15 must match the case in CustomAttachParser that creates this class.
        super(15);
    }
}
