/*
 * Completes an alias update started in ChangeAliasActivity: success shows a toast and closes that
 * screen, while failure and exception leave it open without any message.
 */
package com.star.client.session;

import agent.util.ToastUtils;

import com.netease.nimlib.sdk.RequestCallback;

class SetAliasCallback implements RequestCallback<Void> {

    final ChangeAliasActivity activity;

    SetAliasCallback(ChangeAliasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void param) {
        ToastUtils.show("设置成功");
        activity.finish();
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable exception) {

    }
}
