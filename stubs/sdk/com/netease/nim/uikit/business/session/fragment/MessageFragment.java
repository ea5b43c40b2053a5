/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * The message panel of a chat. The chat screens of this stand-in (BaseMessageActivity) draw their
 * list themselves and host it without a view, for the "+" panel's actions that start screens
 * from a fragment.
 */
public class MessageFragment extends TFragment {
}
