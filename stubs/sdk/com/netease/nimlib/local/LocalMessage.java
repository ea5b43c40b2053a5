/*
 * Stand-in for the NetEase NIM SDK: the in-memory IM behind the com.netease.nimlib.sdk stand-in
 * services (the SDK and its cloud are not available here). Not part of the real SDK; tests use
 * LocalServer to put users, friends and teams on the "server", to deliver incoming messages and to
 * kick the login out.
 */
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

/**
 * A message as the server keeps it: from one account to an account (P2P) or a team. Session id
 * and direction are worked out for whoever is logged in when they are read.
 */
public final class LocalMessage implements IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private String fromAccount;
    private final String toId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private long time;

    LocalMessage(String fromAccount, String toId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                 String content, MsgAttachment attachment) {
        this.fromAccount = fromAccount;
        this.toId = toId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** A message the logged-in account is about to send (used by MessageBuilder). */
    public static LocalMessage outgoing(String fromAccount, String sessionId, SessionTypeEnum sessionType,
                                        MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        return new LocalMessage(fromAccount, sessionId, sessionType, msgType, content, attachment);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        String me = LocalServer.get().getAccount();
        if (sessionType == SessionTypeEnum.P2P && me != null && me.equals(toId) && fromAccount != null
                && !fromAccount.equals(me)) {
            return fromAccount;
        }
        return toId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        String me = LocalServer.get().getAccount();
        return me != null && me.equals(fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    public long getTime() {
        return time;
    }

    /** The receiving account (P2P) or team id, whoever reads it. */
    public String getToId() {
        return toId;
    }

    void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    void setTime(long time) {
        this.time = time;
    }
}
