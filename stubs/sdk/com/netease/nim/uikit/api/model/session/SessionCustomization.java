/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

import java.util.ArrayList;

/**
 * What the app adds to a kind of chat (NimUIKit.setCommonP2PSessionCustomization): the actions of
 * the chat screen's "+" panel.
 */
public class SessionCustomization {

    /**
     * The "+" panel's actions of one chat screen, asked for once when it opens; fragment is the
     * screen's message fragment, for actions that start screens from it. None by default.
     */
    public ArrayList<BaseAction> createActions(MessageFragment fragment) {
        return new ArrayList<>();
    }
}
