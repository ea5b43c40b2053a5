/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.FileAction;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The message panel of a chat. The chat screens of this stand-in (BaseMessageActivity) draw their
 * list themselves and host it without a view, for the "+" panel's actions that start screens
 * from a fragment. A network file picked for such an action (request 1001, "title" and "fileUrl")
 * goes to the chat's FileAction to be sent.
 */
public class MessageFragment extends TFragment {

    private List<BaseAction> actions = new ArrayList<>();

    /** The "+" panel's actions of the chat screen hosting this fragment. */
    public void setActions(List<BaseAction> chatActions) {
        actions = chatActions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (BaseAction action : actions) {
            if (action instanceof FileAction) {
                ((FileAction) action).onPicked(data.getStringExtra("title"), data.getStringExtra("fileUrl"));
            }
        }
    }
}
