/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.local.LocalMessage;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Builds messages for a chat room (session type ChatRoom, session id = room id). */
public final class ChatRoomMessageBuilder {

    private ChatRoomMessageBuilder() {
    }

    public static IMMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return LocalMessage.outgoing(LocalServer.get().getAccount(), roomId, SessionTypeEnum.ChatRoom,
                MsgTypeEnum.custom, null, attachment);
    }
}
