/*
 * Input-panel action that sends a custom "协单" message carrying an AssociationAttachment to the
 * current session. Clicking opens an activity by its action string. The attachment comes back in
 * one of two ways: as the "associationAttachment" extra of a RESULT_OK result, or as an EventBus
 * event. Both paths end in the same send method.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 协单
 */
public class AssociationAction extends BaseAction {

    private static final String TAG = "AssociationAction";

    public AssociationAction() {
        super(R.drawable.nim_message_plus_association_selector, R.string.input_panel_xiedan);
        // Registering here means any AssociationAttachment posted on the default bus while this
        // action exists is sent, whether or not this action opened the picker.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is not checked, so any OK result whose extra holds an attachment is
        // sent.
        if (resultCode == Activity.RESULT_OK) {
            AssociationAttachment attachment = (AssociationAttachment) intent.getSerializableExtra("associationAttachment");
            if (attachment != null) {
                senAssociationMessage(attachment);
            }
        }
    }

    @Override
    public void onClick() {
        Intent intent = new Intent();
        intent.setAction("com.star.client.association.AssociationActivity");
        getActivity().startActivityForResult(intent, 100);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        if (object != null && object instanceof AssociationAttachment) {
            AssociationAttachment attachment = (AssociationAttachment) object;
            if (attachment != null) {
                senAssociationMessage(attachment);
            }
        }
    }

    public void senAssociationMessage(AssociationAttachment attachment) {
        // The message text is the fixed digest "[协单消息]". Account and session type come from
        // BaseAction.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(),
                "[协单消息]", attachment);
        sendMessage(message);
    }
}
