/*
 * Handles the reply of the phone-number lookup started in SearchIMContactActivity. The JSON string
 * is parsed into GetImInfoResp and checked step by step. On success it opens BusinessCardActivity
 * for the account found. Each failed check ends with a toast and no navigation.
 */
package com.star.client.session;

import android.content.Intent;
import android.text.TextUtils;

import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;

import com.star.client.session.net.GetImInfoResp;

import okhttp3.Call;

class ImInfoCallback extends HttpCallbacks.StringCallback2 {

    /**
     * Used both as the context for starting the card screen and as the source of the searched
     * phone number.
     */
    final SearchIMContactActivity activity;

    ImInfoCallback(SearchIMContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        ToastUtils.show(e.toString());
    }

    @Override
    public void onResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            ToastUtils.show("数据返回错误");
            return;
        }
        GetImInfoResp resp = JsonUtils.fromJson(response, GetImInfoResp.class);
        if (resp == null) {
            ToastUtils.show("数据返回错误");
            return;
        }
        // Only status "10001" counts as success. Otherwise the server message is shown, or a
        // generic error when that message is blank.
        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
            String errorMsg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
            ToastUtils.show(errorMsg);
            return;
        }
        GetImInfoResp.DataBean data = resp.getData();
        // A success status without data is still treated as an error.
        if (data == null) {
            String errorMsg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
            ToastUtils.show(errorMsg);
            return;
        }
        String accid = data.getAccid();
        String headImage = data.getHead_image();
        String userName = data.getUser_name();

        Intent intent = new Intent(activity, BusinessCardActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("headImage", headImage);
        intent.putExtra("userName", userName);
        // The phone extra comes from the search field as it reads when the reply arrives, not from
        // the response data.
        intent.putExtra("phone",activity.phoneEdit.getText().toString().trim());
        activity.startActivity(intent);
    }

}
