/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/** State of the kit: registered message view holders, providers and listeners. */
public final class NimUIKitImpl {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders =
            new LinkedHashMap<>();
    private static Class<? extends MsgViewHolderBase> tipHolder = MsgViewHolderTip.class;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionEventListener sessionListener;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final RecentCustomization recentCustomization = new RecentCustomization();
    private static Context context;

    private NimUIKitImpl() {
    }

    /** Starts the kit afresh: everything registered before is dropped. */
    public static synchronized void init(Context appContext) {
        context = appContext != null ? appContext.getApplicationContext() : null;
        holders.clear();
        tipHolder = MsgViewHolderTip.class;
        onlineStateContentProvider = null;
        sessionListener = null;
        commonP2PSessionCustomization = null;
    }

    /** The application context given to init, null before. */
    public static Context getContext() {
        return context;
    }

    /** Summary texts of the recent-contact list. */
    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    /** The logged-in IM account, null when none. */
    public static String getAccount() {
        return LocalServer.get().getAccount();
    }

    public static synchronized void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                              Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    public static synchronized void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipHolder = viewHolder;
    }

    /**
     * The view holder class for a message: the tip holder for tips, the text holder for text, the
     * holder registered for the attachment's class (or its nearest registered superclass) for
     * custom messages, else the "unknown message" holder.
     */
    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipHolder;
        }
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            for (Class<?> c = attachment.getClass(); c != null; c = c.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = holders.get(c);
                if (holder != null) {
                    return holder;
                }
            }
        }
        return MsgViewHolderUnknown.class;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    /** True once an online-state provider is set. */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }
}
