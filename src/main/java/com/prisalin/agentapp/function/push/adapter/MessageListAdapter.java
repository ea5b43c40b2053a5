/*
 * Binds each stored push message to a swipeable list row and wires the row's two actions. The
 * adapter creates its own PushMessageManager. Rows read their text from the inherited data list,
 * while marking and deleting go to the message store through that manager. Tapping the front area
 * marks the message as read and opens NotificationDetailsActivity with the message's fields.
 * Swiping reveals a delete area that removes the message from the store and, only if that
 * succeeds, from the list. The context passed in must be an Activity, because the constructor
 * casts it.
 */
package com.prisalin.agentapp.function.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ToastUtils;

import cn.fanrunqi.swipelayoutlibrary.SwipeLayout;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp.function.push.db.PushMessage;
import com.prisalin.agentapp.function.push.db.PushMessageManager;

/***
 * @className MessageListAdapter
 *           <p/>
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseListAdapter<PushMessage> {
    private Activity activity;
    private PushMessageManager manager;

    public MessageListAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException for a context that is not an Activity; the Activity
        // is kept so the click handler can start the details screen.
        activity = (Activity) context;
        // Each adapter gets its own manager, which reads the current user's info once when it is
        // created.
        manager = new PushMessageManager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_list;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        //滑块布局
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        // 消息简介
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_front);
        //删除
        LinearLayout deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
        //标题
        TextView tvTitle = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_title);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

        tvTitle.setText(data.get(position).getTitle());
        tvContent.setText(data.get(position).getContent());

        // Unread messages (isread 0) show the title and content in black, and any other value
        // shows both in gray; the two conditions are written inversely but give each row one
        // color.
        tvTitle.setTextColor(context.getResources().getColor(data.get(position).getIsread() == 0 ? R.color.text_black : R.color.text_gray));
        tvContent.setTextColor(context.getResources().getColor(data.get(position).getIsread() != 0 ? R.color.text_gray : R.color.text_black));
        // Registers this row's swipe view with the library's shared tracking; the delete handler
        // undoes this with removeSwipeView.
        SwipeLayout.addSwipeView(swipeLayout);

        //消息简介,点击详情
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将此消息改成已读
                manager.markAsRead(data.get(position).getMsgID());
                //打开消息详情 回传消息数据
                Intent intent = new Intent();
                intent.setClass(context, NotificationDetailsActivity.class);
                // The extras under the keys MsgID, messType, title, content and url come from the
                // item at the position captured when the row was bound.
                intent.putExtra("MsgID", data.get(position).getMsgID());
                intent.putExtra("messType", data.get(position).getType());
                intent.putExtra("title", data.get(position).getTitle());
                intent.putExtra("content", data.get(position).getContent());
                intent.putExtra("url", data.get(position).getUrl());
                activity.startActivity(intent);
            }
        });
        //删除
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is changed first. On success the row is dropped from the list, the
                // list redraws and the swipe view is unregistered. On failure the list is left as
                // it was and an error toast asks the user to retry.
                if (manager.deleteMessage(getItem(position).getMsgID())) {
                    data.remove(position);
                    notifyDataSetChanged();
                    SwipeLayout.removeSwipeView(swipeLayout);
                } else {
                    ToastUtils.showError("删除失败,请重试!");
                }

            }
        });

        return convertView;
    }
}
