/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

/** Subscriptions to events other accounts publish (online state). */
public class EventSubscribeService {

    /**
     * Subscribes the logged-in account; with syncCurrentValue the current values reach the
     * EventSubscribeServiceObserver observers at once. The result lists the publishers that could
     * not be subscribed (all of them when nobody is logged in).
     */
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        return LocalFuture.success(LocalServer.get().subscribe(request));
    }
}
