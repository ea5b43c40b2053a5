/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

/** System messages (friend and team join requests) of the logged-in account. */
public class SystemMessageService {

    public int querySystemMessageUnreadCountBlock() {
        return LocalServer.get().systemMessageUnreadCount();
    }

    /** Newest first, skipping offset, at most limit. */
    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        return LocalServer.get().systemMessages(offset, limit);
    }

    /** Marks all system messages of the logged-in account read. */
    public void resetSystemMessageUnreadCount() {
        LocalServer.get().resetSystemMessageUnread();
    }
}
