/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.api.model.main;

/** Text describing an account's online state, for session lists and chat titles. */
public interface OnlineStateContentProvider {
    /** Short text (e.g. in the recent-contact list); empty when unknown. */
    String getSimpleDisplay(String account);

    /** Longer text (e.g. under the chat title); empty when unknown. */
    String getDetailDisplay(String account);
}
