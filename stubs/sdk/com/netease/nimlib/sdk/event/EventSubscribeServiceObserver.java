/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.List;

/** Observers of the events the logged-in account subscribed to. */
public class EventSubscribeServiceObserver {

    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        LocalServer.get().observers().eventChanged.update(observer, register);
    }
}
