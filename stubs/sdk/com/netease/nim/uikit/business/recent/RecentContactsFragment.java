/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.KeyValue;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in account's conversations, newest first: name, last message, time and unread count.
 * A row opens its chat; the head of a one-to-one row posts KeyValue("im_head_img_msg_list", account)
 * on EventBus (the app opens the business card). The list follows
 * MsgServiceObserve.observeRecentContact and refreshMessages.
 */
public class RecentContactsFragment extends TFragment {

    /** EventBus key of a click on the head of a one-to-one row; the value is the account. */
    public static final String KEY_HEAD_CLICK = "im_head_img_msg_list";

    private final List<RecentContact> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView listView;
    private TextView emptyView;
    private RecentAdapter adapter;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            load();
        }
    };

    public RecentContactsFragment() {
    }

    /** userId and baseUrl of the app's server, kept in NimUIKit.mUserId / mBaseUrl for the kit's screens. */
    public RecentContactsFragment(String userId, String baseUrl) {
        NimUIKit.mUserId = userId;
        NimUIKit.mBaseUrl = baseUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        handler.removeCallbacksAndMessages(null);
        listView = null;
        emptyView = null;
        super.onDestroyView();
    }

    /** Reloads the list; delayLoad true reloads from the main looper instead of at once. */
    public void refreshMessages(boolean delayLoad) {
        if (delayLoad) {
            handler.post(this::load);
        } else {
            load();
        }
    }

    private void load() {
        if (listView == null) {
            return;
        }
        items.clear();
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static String digest(RecentContact contact) {
        if (contact.getMsgType() == MsgTypeEnum.text || contact.getMsgType() == MsgTypeEnum.tip) {
            return contact.getContent() != null ? contact.getContent() : "";
        }
        if (!TextUtils.isEmpty(contact.getContent())) {
            return contact.getContent();
        }
        return contact.getAttachment() != null ? "[自定义消息]" : "[未知]";
    }

    private class RecentAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView head;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int pad = ScreenUtil.dip2px(context, 12);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(Color.WHITE);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            head = new TextView(context);
            int size = ScreenUtil.dip2px(context, 44);
            head.setGravity(Gravity.CENTER);
            head.setTextColor(Color.WHITE);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#B0B0B0"));
            head.setBackground(circle);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(size, size);
            headParams.rightMargin = pad;
            row.addView(head, headParams);

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextSize(16);
            name.setTextColor(Color.parseColor("#262626"));
            content = new TextView(context);
            content.setTextSize(13);
            content.setTextColor(Color.parseColor("#999999"));
            content.setSingleLine(true);
            middle.addView(name);
            middle.addView(content);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(12);
            time.setTextColor(Color.parseColor("#999999"));
            unread = new TextView(context);
            unread.setTextSize(11);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(ScreenUtil.dip2px(context, 9));
            badge.setColor(Color.parseColor("#FF5000"));
            unread.setBackground(badge);
            unread.setPadding(pad / 2, 0, pad / 2, 0);
            right.addView(time);
            right.addView(unread);
            row.addView(right);
        }

        void bind(final RecentContact contact) {
            final boolean team = contact.getSessionType() == SessionTypeEnum.Team;
            String title = team ? UserInfoHelper.getTeamName(contact.getContactId())
                    : UserInfoHelper.getUserDisplayName(contact.getContactId());
            head.setText(TextUtils.isEmpty(title) ? "?" : title.substring(0, 1));
            OnlineStateContentProvider provider = NimUIKitImpl.getOnlineStateContentProvider();
            String state = !team && provider != null ? provider.getSimpleDisplay(contact.getContactId()) : null;
            name.setText(TextUtils.isEmpty(state) ? title : title + " [" + state + "]");
            content.setText(digest(contact));
            time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(contact.getTime())));
            int count = contact.getUnreadCount();
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> {
                if (team) {
                    NimUIKit.startTeamSession(v.getContext(), contact.getContactId());
                } else {
                    NimUIKit.startP2PSession(v.getContext(), contact.getContactId());
                }
            });
            head.setOnClickListener(v -> {
                if (team) {
                    NimUIKit.startTeamSession(v.getContext(), contact.getContactId());
                } else {
                    EventBus.getDefault().post(new KeyValue<>(KEY_HEAD_CLICK, contact.getContactId()));
                }
            });
        }
    }
}
