/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.LocalMessage;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Builds outgoing messages from the logged-in account. Nothing is sent until
 * MsgService.sendMessage.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalMessage.outgoing(LocalServer.get().getAccount(), sessionId, sessionType,
                MsgTypeEnum.text, text, null);
    }

    /** A custom message; content is its summary text (shown where the attachment cannot be). */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return LocalMessage.outgoing(LocalServer.get().getAccount(), sessionId, sessionType,
                MsgTypeEnum.custom, content, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }
}
