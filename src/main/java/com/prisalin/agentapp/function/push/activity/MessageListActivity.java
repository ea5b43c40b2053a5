/*
 * Lists stored push messages, shows an empty-state layout when there are none, and offers a
 * clear-all action on the title bar's right view. The list reloads in onCreate, in onResume and
 * whenever an "updateMessage" event arrives over EventBus on the main thread; registration happens
 * in init and is undone in onDestroy. When started with a "JumpDetails" extra, it marks that
 * message read and opens NotificationDetailsActivity on top. initData uses messageDao, adapter and
 * the views, so init and initView must have run before onCreate calls it.
 */
package com.prisalin.agentapp.function.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.push.adapter.MessageListAdapter;
import com.prisalin.agentapp.function.push.db.PushMessage;
import com.prisalin.agentapp.function.push.db.PushMessageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知消息List Activity
 */
public class MessageListActivity extends BaseActivity {

    private PushMessageManager messageDao;
    /**
     * Starts as an empty list so the clear button's emptiness check works before the first load.
     */
    private List<PushMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private RelativeLayout emptyLayout;
    private ListView listView;

    private String jumpDetails;

    private void initData() {
        // Replaces the list reference with a fresh query result, and the adapter is handed the new
        // list each time.
        messages = messageDao.getMessages();
        updateEmptyState();
        adapter.setData(messages);
    }

    private void initSounds() {
        jumpDetails = getIntent().getStringExtra("JumpDetails");
        if (!StringUtils.isBlank(jumpDetails)) {
            // The extra is used as the lookup key; if no stored message matches, nothing opens.
            PushMessage message = messageDao.getMessage(jumpDetails);
            if (message != null) {
                String msgID = message.getMsgID();
                messageDao.markAsRead(msgID);
                // 消息 跳转详情页
                Intent intent = new Intent(this, NotificationDetailsActivity.class);
                intent.putExtra("MsgID", msgID);
                startActivity(intent);
            }
        }
    }

    private void updateEmptyState() {
        emptyLayout.setVisibility(ListUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
        // The right view is the clear button, hidden when there is nothing to clear.
        rightView.setVisibility(ListUtils.isEmpty(messages) ? View.GONE : View.VISIBLE);
        listView.setVisibility(ListUtils.isEmpty(messages) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_message_list);

        messageDao = new PushMessageManager();
        adapter = new MessageListAdapter(this);

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        UserManager.getUserInfo();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.tab_message_title));
        setEditAddressIcon(R.drawable.titlebar_deletebutton);
    }

    @Override
    protected void initView() {
        super.initView();

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_information);
        listView = (ListView) findViewById(R.id.lv_information);

        rightView.setOnClickListener(clearClickListener);
        rightView.setVisibility(View.GONE);

        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so recreating the activity after a configuration change does not
        // reopen the details page.
        if (savedInstanceState == null) {
            initSounds();
        }
        // onResume also calls initData, so a fresh start loads the data twice.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue<String> event) {
        if (event == null) {
            return;
        }
        String what = event.getKey();
        // A switch on a String requires a non-null key; other keys are ignored.
        switch (what) {
            case "updateMessage":
                initData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With an empty list only a toast is shown and no dialog opens.
            if (ListUtils.isEmpty(messages))
                ToastUtils.showToast("已无数据需要清空");
            else {
                final MaterialDialog dialog = new MaterialDialog(activity);
                dialog.setTitle(getString(R.string.tip));
                dialog.setMessage("确定清理通知消息？");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The in-memory list and visibility are reset only when the stored
                        // messages were cleared; on failure the dialog stays open for another try.
                        if (messageDao.clearAll()) {
                            messages.clear();
                            updateEmptyState();
                            ToastUtils.showToast("清空完成");
                            dialog.dismiss();
                        } else {
                            ToastUtils.showToast("清空失败");
                        }
                    }
                });

                dialog.show();
            }
        }
    };
}
