/*
 * Address book screen that hosts the NIM UIKit ContactsFragment and has a button leading to
 * SearchIMContactActivity. It also opens a business card when a KeyValue event with the key
 * im_head_img_address arrives on the EventBus. The activity registers on the default bus in init
 * and unregisters in onDestroy. For such an event, the accid in the value is looked up with
 * UserService.fetchUserInfo, and the avatar, name and mobile returned are forwarded to
 * BusinessCardActivity.
 */
package com.star.client.session;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.KeyValue;
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.business.session.association.holder.FuncViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarAddressBookActivity extends BaseActivity {

    private ImageView backButton;
    private TextView addButton;
    private ContactsFragment contactsFragment;

    /**
     * The fragment returned by addFragment replaces the local instance, and the customization is
     * applied to that returned fragment.
     */
    private void initSounds() {
        contactsFragment = new ContactsFragment();
        contactsFragment.setContainerId(R.id.contact_fragment);
        contactsFragment = (ContactsFragment) addFragment(contactsFragment);

        // Function entries above the contact list, and their click handling, are both supplied by
        // FuncViewHolder.FuncItem.
        contactsFragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncViewHolder.FuncItem.handle(StarAddressBookActivity.this, item);
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncViewHolder.FuncItem.provide();
            }

            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncViewHolder.class;
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Registered before the layout is set, so events can be received for as long as the
        // activity lives.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_star_address);
    }

    @Override
    protected void initView() {
        super.initView();

        addButton = findView(R.id.tv_add);
        backButton = findView(R.id.iv_left);

        backButton.setOnClickListener(v -> {
            finish();
        });

        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(StarAddressBookActivity.this, SearchIMContactActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the contacts fragment into R.id.contact_fragment, so that container has to be
        // present in the layout set by init.
        initSounds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in init, so the bus no longer delivers
        // events to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        // Events that fail the validity check are dropped before their key is read.
        if (!StringUtils.isValidObject(event)) {
            return;
        }
        String key = event.getKey();
        // A switch on a String throws NullPointerException when the key is null, and unknown keys
        // are ignored.
        switch (key) {
            case "im_head_img_address":
                // The value is cast to String, so a value of another type throws
                // ClassCastException.
                String accid = (String) event.getValue();
                List<String> list = new ArrayList<>();
                list.add(accid);
                LogUtils.error(accid);

                // Queries a one-element list; only the first returned user is used.
                NIMClient.getService(UserService.class).fetchUserInfo(list)
                        .setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> param) {
                                // An empty result opens nothing, and failure or exception are
                                // silent as well.
                                if (ListUtils.isEmpty(param)) {
                                    return;
                                }
                                NimUserInfo userInfo = param.get(0);
                                Intent intent = new Intent(StarAddressBookActivity.this, BusinessCardActivity.class);
                                intent.putExtra("accid", accid);
                                intent.putExtra("headImage", userInfo.getAvatar());
                                intent.putExtra("userName", userInfo.getName());
                                // The mobile is passed as "phone" so BusinessCardActivity can
                                // compare it with the logged-in user's phone.
                                intent.putExtra("phone", userInfo.getMobile());
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
                break;
            default:
                break;
        }
    }
}
