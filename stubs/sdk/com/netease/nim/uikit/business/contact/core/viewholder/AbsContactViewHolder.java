/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

/**
 * Shows one contact-list entry. ContactsFragment creates it with the public no-argument
 * constructor, calls create once, then refresh for the item the row shows.
 */
public abstract class AbsContactViewHolder<T extends AbsContactItem> {

    protected View view;

    /** Builds the row view. */
    public abstract View inflate(LayoutInflater inflater);

    /** Fills the row from item. */
    public abstract void refresh(int position, T item);

    public final View create(Context context) {
        this.view = inflate(LayoutInflater.from(context));
        return view;
    }
}
