package com.netease.nim.uikit.business.session.association.extension;

/**
 * 贴图消息附件
 * <p/>
 * Type 3; the payload is kept as received (see PayloadAttachment).
 */
public class StickerAttachment extends PayloadAttachment {

    public StickerAttachment() {
        // Type 3 must match the case in CustomAttachParser that creates this class.
        super(3);
    }
}
