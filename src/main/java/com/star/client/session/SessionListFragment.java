package com.star.client.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.session.activity.QunAty;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the recent-contacts list and shows a red dot while system messages are unread. Avatar
 * clicks, from the UIKit listener or a KeyValue event, open BusinessCardActivity for that account.
 */
public class SessionListFragment extends BaseFragment implements View.OnClickListener {

    private ImageView redDotIcon;
    private ImageView addressBookIcon;
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout groupLayout;


    private RecentContactsFragment messageFragment;
    private RxPermissions permissions;


    private void initFragment() {
        // initFragment runs from onActivityCreated, after onAttach, so the host activity is
        // already there.
        messageFragment = new RecentContactsFragment(UserManager.getInstance().getUser_id(), "https://www.api-host.example/app/");
        messageFragment.setContainerId(R.id.messages_fragment);
        // The fragment returned by addFragment replaces the field, so later refreshMessages calls
        // reach the instance the host holds. The host must be a UI, or this cast throws
        // ClassCastException.
        messageFragment = (RecentContactsFragment) ((UI) this.getActivity()).addFragment(messageFragment);
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.activity));
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            // messageFragment is read when the refresh fires, not when the listener is set, so it
            // sees the instance assigned in initFragment.
            messageFragment.refreshMessages(true);
            refreshLayout.finishRefresh();
        });
    }

    /**
     * 请求运行时权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // RxPermissions emits a single true only when all four permissions are granted, so one
        // denial shows the toast.
        permissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // 已经获取权限
                        Log.d(tag, Manifest.permission.CAMERA + " is granted.");
                        Log.d(tag, Manifest.permission.RECORD_AUDIO + " is granted.");
                        Log.d(tag, Manifest.permission.READ_EXTERNAL_STORAGE + " is granted.");
                        Log.d(tag, Manifest.permission.WRITE_EXTERNAL_STORAGE + " is granted.");
                    } else {
                        // 未获取权限
                        ToastUtils.showToast("App未能获取相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    @Override
    protected void initViews(View rootView) {
        redDotIcon = (ImageView) rootView.findViewById(R.id.iv_red_dot);
        addressBookIcon = (ImageView) rootView.findViewById(R.id.iv_tongxunlu);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        groupLayout = rootView.findViewById(R.id.qunLl);
        addressBookIcon.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        initRefresh();
    }

    @Override
    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice. This must not run again without
        // the onDestroyView unregister in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflateLayout(R.layout.fragment_session_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
        // The listener keeps this fragment and its activity field. Each onActivityCreated installs
        // a new one.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // The clicked message's session id is used as the account. fetchUserInfo takes a
                // list, so it is wrapped in a one-element list and only the first result is used.
                String sessionId = message.getSessionId();
                List<String> accounts = new ArrayList<>();
                accounts.add(sessionId);

                LogUtils.error(sessionId);
                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> o) {
                        // A null or empty result opens nothing.
                        if (ListUtils.isEmpty(o)) {
                            return;
                        }
                        NimUserInfo nimUserInfo = o.get(0);
                        Intent intent = new Intent(activity, BusinessCardActivity.class);
                        // These extra keys must match the names BusinessCardActivity reads.
                        intent.putExtra("accid", sessionId);
                        intent.putExtra("headImage", nimUserInfo.getAvatar());
                        intent.putExtra("userName", nimUserInfo.getName());
                        intent.putExtra("phone", nimUserInfo.getMobile());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the Intent context for the user-info callbacks.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tongxunlu:
                hostActivity.startActivity(new Intent(hostActivity, StarAddressBookActivity.class));
                break;
            case R.id.qunLl:
                hostActivity.startActivity(new Intent(hostActivity, QunAty.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so startActivity in the callback runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue kv) {
        // Invalid events are skipped. The value for this key must be a String, or the cast throws
        // ClassCastException.
        if (StringUtils.isValidObject(kv)) {
            switch (kv.getKey()) {
                case "im_head_img_msg_list":
                    String sessionId = (String) kv.getValue();
                    List<String> accounts = new ArrayList<>();
                    accounts.add(sessionId);

                    LogUtils.error(sessionId);
                    NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                        @Override
                        public void onSuccess(List<NimUserInfo> o) {
                            if (ListUtils.isEmpty(o)) {
                                return;
                            }
                            NimUserInfo nimUserInfo = o.get(0);
                            Intent intent = new Intent(activity, BusinessCardActivity.class);
                            intent.putExtra("accid", sessionId);
                            intent.putExtra("headImage", nimUserInfo.getAvatar());
                            intent.putExtra("userName", nimUserInfo.getName());
                            intent.putExtra("phone", nimUserInfo.getMobile());
                            startActivity(intent);
                        }

                        @Override
                        public void onFailed(int i) {

                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).queryRecentContacts(10);
        SystemMessageService sms = NIMClient.getService(SystemMessageService.class);
        // This is checked on every resume, so reads done in other screens clear the dot on return.
        // Any count above zero shows it, and zero hides it.
        int unreadNum = sms.querySystemMessageUnreadCountBlock();
        if (unreadNum > 0) {
            redDotIcon.setVisibility(View.VISIBLE);
        } else {
            redDotIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData builds RxPermissions on this fragment before requesting.
        permissions = new RxPermissions(this);
        requestPermissions();
    }
}
