/*
 * Builds and posts the request that binds this device's push client id to the signed-in user.
 * bindPushServiceRequest reads the current UserInfo and the client id, fills a
 * PushBindDeviceReq.Request with the fixed app, device type and device code values, and hands it
 * to the caller's HttpTask, whose callbacks handle the reply.
 */
package com.prisalin.agentapp.function.push.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.BaseApplication;
import com.prisalin.agentapp.function.push.PushClientIdHelper;
import com.prisalin.agentapp.function.push.net.PushBindDeviceReq;

public class PushNetManager {

	public static final String APP_ID = "aapp";

	public static final String DEVICES_CODE = "aapp";

	public static final String DEVICE_TYPE = "android";

	public static void bindPushServiceRequest(HttpTask httpTask) {
		UserInfo mUserInfo = UserManager.getUserInfo();
		RequestBean<PushBindDeviceReq.Request> request = new PushBindDeviceReq();
		PushBindDeviceReq.Request bean = new PushBindDeviceReq.Request();
		bean.setClient_id(PushClientIdHelper.getClientId(BaseApplication.getInstance()));
		bean.setOpen_id(mUserInfo.openid);
		bean.setApp_id(APP_ID);
		bean.setDevice_type(DEVICE_TYPE);
		bean.setDevice_code(DEVICES_CODE);
		// The user's phone number travels in user_defined1 alongside open_id.
		bean.setUser_defined1(mUserInfo.phone);

		request.setAction("yundabm.apppush.binddevice");
		request.setVersion("V2.5");
		request.setData(bean);
		// The post is asynchronous, so this method returns before any reply and results reach only
		// the HttpTask passed in.
		httpTask.sendPostStringAsyncRequest(request, true);
	}
}
