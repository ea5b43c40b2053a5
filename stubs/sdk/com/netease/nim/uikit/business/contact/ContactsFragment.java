/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.KeyValue;

import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book: the customization's function items first, then the logged-in account's
 * friends. A function item goes to ContactsCustomization.onFuncItemClick; a friend posts
 * KeyValue("im_head_img_address", account) on EventBus (the app opens the business card).
 */
public class ContactsFragment extends TFragment {

    /** EventBus key of a click on a friend; the value is the account. */
    public static final String KEY_FRIEND_CLICK = "im_head_img_address";

    private static final int TYPE_FUNC = 0;
    private static final int TYPE_FRIEND = 1;

    private ContactsCustomization customization;
    private final List<Object> items = new ArrayList<>();
    private RecyclerView listView;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ContactAdapter();

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    /** Reads the function items and friends again. */
    public void reload() {
        if (listView == null) {
            return;
        }
        items.clear();
        if (customization != null && customization.onGetFuncItems() != null) {
            items.addAll(customization.onGetFuncItems());
        }
        items.addAll(NIMClient.getService(FriendService.class).getFriendAccounts());
        adapter.notifyDataSetChanged();
    }

    private class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof AbsContactItem ? TYPE_FUNC : TYPE_FRIEND;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == TYPE_FUNC) {
                AbsContactViewHolder<?> holder = newFuncHolder();
                View view = holder.create(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FuncRow(view, holder);
            }
            TextView name = new TextView(context);
            int pad = ScreenUtil.dip2px(context, 14);
            name.setPadding(pad, pad, pad, pad);
            name.setTextSize(16);
            name.setTextColor(Color.parseColor("#262626"));
            name.setBackgroundColor(Color.WHITE);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(name) {
            };
        }

        private AbsContactViewHolder<?> newFuncHolder() {
            try {
                return customization.onGetFuncViewHolderClass().getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("function item view holder needs a public no-argument constructor", e);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (holder instanceof FuncRow) {
                final AbsContactItem funcItem = (AbsContactItem) item;
                ((AbsContactViewHolder) ((FuncRow) holder).holder).refresh(position, funcItem);
                holder.itemView.setOnClickListener(v -> {
                    if (customization != null) {
                        customization.onFuncItemClick(funcItem);
                    }
                });
            } else {
                final String account = (String) item;
                ((TextView) holder.itemView).setText(UserInfoHelper.getUserDisplayName(account));
                holder.itemView.setOnClickListener(v ->
                        EventBus.getDefault().post(new KeyValue<>(KEY_FRIEND_CLICK, account)));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class FuncRow extends RecyclerView.ViewHolder {
        final AbsContactViewHolder<?> holder;

        FuncRow(View view, AbsContactViewHolder<?> holder) {
            super(view);
            this.holder = holder;
        }
    }
}
