/*
 * Receives the result of a friend request sent from the business card screen; only success is
 * acted on, with a toast, while failures and exceptions are ignored.
 */
package com.star.client.session;

import agent.util.ToastUtils;

import com.netease.nimlib.sdk.RequestCallback;

class AddFriendCallback implements RequestCallback<Void> {

    AddFriendCallback(BusinessCardActivity businessCardActivity) {

    }

    @Override
    public void onSuccess(Void param) {
        ToastUtils.show("请求成功");
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
