/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** Facade of the kit: set-up, login, and the screens it opens. */
public final class NimUIKit {

    private static final String TAG = "NimUIKit";

    /** App user id and server base URL, set by RecentContactsFragment(userId, baseUrl). */
    public static String mUserId;
    public static String mBaseUrl;

    private NimUIKit() {
    }

    /** Starts the kit (after NIMClient.init); drops whatever was registered before. */
    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    /** Logs in through AuthService; the callback gets the login info back on success. */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** The logged-in IM account, null when none. */
    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    /** The chat screen shows messages whose attachment is of class attach with viewHolder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerTipMsgViewHolder(viewHolder);
    }

    /** Accepted; the stand-in's chat screen offers no revoke, so the filter is not kept. */
    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }

    /** Accepted; the stand-in's chat screen offers no forward, so the filter is not kept. */
    public static void setMsgForwardFilter(MsgForwardFilter filter) {
    }

    /** Accepted; the stand-in's chat screen sends no locations, so the provider is not kept. */
    public static void setLocationProvider(LocationProvider provider) {
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        NimUIKitImpl.setOnlineStateContentProvider(provider);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    /** What every one-to-one chat adds to the chat screen (the actions of its "+" panel). */
    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    /** Opens the one-to-one chat with account (P2PMessageActivity, extra Extras.EXTRA_ACCOUNT). */
    public static void startP2PSession(Context context, String account) {
        startSession(context, P2PMessageActivity.class, account);
    }

    /** Opens the chat of team teamId (TeamMessageActivity, extra Extras.EXTRA_ACCOUNT). */
    public static void startTeamSession(Context context, String teamId) {
        startSession(context, TeamMessageActivity.class, teamId);
    }

    private static void startSession(Context context, Class<? extends Activity> screen, String id) {
        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "no session opened: empty account");
            return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra(Extras.EXTRA_ACCOUNT, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the friend picker for a result: RESULT_OK with the picked accounts in the extra
     * ContactSelectActivity.RESULT_DATA (a String ArrayList).
     */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }
}
