/*
 * Input-panel action for sending a network file as a custom NetFileAttachment message. Clicking
 * opens MiniProgramFileAty through the fragment with request code 1001, so the result reaches the
 * fragment. onPicked then builds and sends the message from a file name and URL.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.MiniProgramFileAty;
import com.netease.nim.uikit.business.session.association.extension.NetFileAttachment;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 发送网络文件
 */
public class FileAction extends BaseAction {

    private static final String TAG = "LocationAction";
    private Fragment mFragment;

    public FileAction(Fragment fragment) {
        super(R.drawable.nim_message_plus_file_selector, R.string.input_panel_netfile);
        mFragment = fragment;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(mFragment.getActivity(), MiniProgramFileAty.class);
        mFragment.startActivityForResult(intent, 1001);
    }

    public void onPicked(String fileName, String fileUrl) {
        NetFileAttachment attachment = new NetFileAttachment();
        attachment.fileName = fileName;
        attachment.fileUrl = fileUrl;
        IMMessage message;
        // Chat rooms need the chat-room builder, which takes no session type. With no container,
        // the ordinary builder is used.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
        } else {
            message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);
        }
        sendMessage(message);
    }
}
