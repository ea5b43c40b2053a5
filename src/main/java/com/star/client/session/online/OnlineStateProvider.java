package com.star.client.session.online;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Online-state text of the IM kit (set in StarClientAPP, after NIMClient.init). The first time an
 * account is asked for, its online-state events are subscribed to, with the current value sent at
 * once; later events keep the cached state up to date. Until a state is known the text is empty.
 */
public class OnlineStateProvider implements OnlineStateContentProvider {

    /**
     * Subscriptions last one day; they are made again after the next login.
     */
    private static final long SUBSCRIBE_EXPIRY_SECONDS = 24 * 60 * 60;

    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());

    public OnlineStateProvider() {
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(this::onEvents, true);
        // A new login (or the end of one) starts from nothing: the old subscriptions belonged to the
        // previous session.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(status -> {
            if (status == StatusCode.LOGINED || status == StatusCode.UNLOGIN || status.wontAutoLogin()) {
                states.clear();
                subscribed.clear();
            }
        }, true);
    }

    private void onEvents(List<Event> events) {
        for (Event event : events) {
            if (event.getEventType() == NimOnlineStateEvent.EVENT_TYPE && event.getPublisherAccount() != null) {
                states.put(event.getPublisherAccount(), event.getEventValue());
            }
        }
    }

    /**
     * "在线" or "离线"; empty while unknown.
     */
    @Override
    public String getSimpleDisplay(String account) {
        Integer state = stateOf(account);
        if (state == null) {
            return "";
        }
        return state == NimOnlineStateEvent.LOGIN ? "在线" : "离线";
    }

    /**
     * Like getSimpleDisplay, but a lost connection is told apart from a logout.
     */
    @Override
    public String getDetailDisplay(String account) {
        Integer state = stateOf(account);
        if (state == null) {
            return "";
        }
        switch (state) {
            case NimOnlineStateEvent.LOGIN:
                return "在线";
            case NimOnlineStateEvent.DISCONNECT:
                return "离线（网络断开）";
            default:
                return "离线";
        }
    }

    private Integer stateOf(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (subscribed.add(account)) {
            subscribe(account);
        }
        return states.get(account);
    }

    private void subscribe(String account) {
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
        request.setPublishers(Collections.singletonList(account));
        request.setExpiry(SUBSCRIBE_EXPIRY_SECONDS);
        request.setSyncCurrentValue(true);
        // A failed subscription is forgotten, so the next lookup tries again.
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request)
                .setCallback(new RequestCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> failedAccounts) {
                        if (failedAccounts != null && failedAccounts.contains(account)) {
                            subscribed.remove(account);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        subscribed.remove(account);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        subscribed.remove(account);
                    }
                });
    }
}
