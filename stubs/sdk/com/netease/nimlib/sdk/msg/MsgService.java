/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Sending and reading messages of the logged-in account. */
public class MsgService {

    /**
     * Sends the message: it is stored, shows up in both parties' recent contacts and in
     * queryMessageListBlock, and the MsgServiceObserve observers are told. Fails with 1000 when
     * no account is logged in. resend is accepted and has no further effect.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        int code = LocalServer.get().send(message);
        return code == com.netease.nimlib.sdk.ResponseCode.RES_SUCCESS
                ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(code);
    }

    /** The parser that reads the attachments of received custom messages. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalServer.get().setAttachmentParser(parser);
    }

    /** The logged-in account's conversations, newest first, at most limit of them. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts(int limit) {
        return LocalFuture.success(LocalServer.get().recentContacts(limit));
    }

    /** Same as queryRecentContacts, without a limit, returned directly. */
    public List<RecentContact> queryRecentContactsBlock() {
        return LocalServer.get().recentContacts(Integer.MAX_VALUE);
    }

    /** All messages of one session of the logged-in account, oldest first. */
    public List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        return LocalServer.get().messages(sessionId, sessionType);
    }

    /** Marks the session read: its recent contact's unread count becomes 0. */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        LocalServer.get().clearUnread(account, sessionType);
    }
}
