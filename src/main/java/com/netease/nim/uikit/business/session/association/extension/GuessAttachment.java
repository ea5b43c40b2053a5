package com.netease.nim.uikit.business.session.association.extension;

/**
 * 猜拳消息附件
 * <p/>
 * Type 1; the payload is kept as received (see PayloadAttachment).
 */
public class GuessAttachment extends PayloadAttachment {

    public GuessAttachment() {
        // Type 1 must match the case in CustomAttachParser that creates this class.
        super(1);
    }
}
