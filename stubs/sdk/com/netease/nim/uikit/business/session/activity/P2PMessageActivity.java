/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.activity;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** One-to-one chat (NimUIKit.startP2PSession); titled with the other account's name and online state. */
public class P2PMessageActivity extends BaseMessageActivity {

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected SessionCustomization getCustomization() {
        return NimUIKitImpl.getCommonP2PSessionCustomization();
    }

    @Override
    protected String getSessionTitle() {
        return UserInfoHelper.getUserDisplayName(sessionId);
    }

    @Override
    protected String getSessionSubtitle() {
        OnlineStateContentProvider provider = NimUIKitImpl.getOnlineStateContentProvider();
        String text = provider != null ? provider.getDetailDisplay(sessionId) : null;
        return text != null ? text : "";
    }
}
