/*
 * Builds the text preview for a recent-contact row and, for one-to-one sessions, its online-state
 * label. Text messages show their own content. Tip and attachment messages take a digest from the
 * adapter callback when one is set, and otherwise from the UIKit recent customization.
 */
package com.netease.nim.uikit.business.recent.holder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CommonBroadRecentViewHolder extends RecentViewHolder {
    CommonBroadRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /**
     * Falls back to "[未知]" only for messages that are neither text nor tip and have no attachment.
     * A text message returns getContent() as it is, even if that is null. A missing callback and a
     * callback that returns a null digest both lead to the default digest.
     */
    String descOfMsg(RecentContact recent) {
        String content = "[未知]";
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            content = getCallback() != null ? getCallback().getDigestOfTipMsg(recent) : null;
            if (content == null) {
                content = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
            }
        } else {
            MsgAttachment attachment = recent.getAttachment();
            if (attachment != null) {
                content = getCallback() != null ? getCallback().getDigestOfAttachment(recent, recent.getAttachment()) : null;
                if (content == null) {
                    content = NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
                }
            }
        }

        return content;
    }

    @Override
    protected String getContent(RecentContact contact) {
        return descOfMsg(contact);
    }

    @Override
    protected String getOnlineStateContent(RecentContact recentContact) {
        // Only P2P sessions with online state enabled use the provider, keyed by contact id. Team
        // and other sessions get the parent's value.
        if (recentContact.getSessionType() == SessionTypeEnum.P2P && NimUIKitImpl.enableOnlineState()) {
            return NimUIKitImpl.getOnlineStateContentProvider().getSimpleDisplay(recentContact.getContactId());
        }

        return super.getOnlineStateContent(recentContact);
    }
}
