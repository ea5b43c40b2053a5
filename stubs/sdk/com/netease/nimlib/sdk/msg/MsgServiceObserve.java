/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Observers of message traffic of the logged-in account. register false removes the observer. */
public class MsgServiceObserve {

    /** Told the messages received by the logged-in account (not the ones it sends). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        LocalServer.get().observers().receiveMessage.update(observer, register);
    }

    /** Told the recent contacts that changed (new message, unread count cleared). */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        LocalServer.get().observers().recentContact.update(observer, register);
    }

    /** Told each broadcast message the server sends while the account is logged in. */
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        LocalServer.get().observers().broadcastMessage.update(observer, register);
    }
}
