/*
 * Opened from a push notification, it reads the message id and url extras and immediately routes
 * elsewhere. Without auto-login the user goes to login; with auto-login, a url matching "shipList"
 * opens the delivery list; otherwise HomeActivity and MessageListActivity are started together.
 * Each path finishes this activity, so it never stays on the back stack.
 */
package com.prisalin.agentapp.function.push.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.support.UserManager;
import agent.util.StringUtils;

import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.push.YDPushIntentService;
import com.prisalin.agentapp.function.user.activity.LoginActivity;

public class GeTuiOneActivity extends Activity {
	private Context activityContext;

	private String openId;
	private String url;

	private void goToLogin() {
		Intent toLogin = new Intent(this, LoginActivity.class);
		startActivity(toLogin);
		finish();
	}

	private void goToDeliveryList() {
		Intent toDeliveryList = new Intent(this, DeliveryListActivity.class);
		toDeliveryList.putExtra("extra_flag", "sign_notification");
		startActivity(toDeliveryList);
		finish();
	}

	private void routeByLoginState() {
		// Login state comes from the "public_auto_login" setting, which counts as logged out when
		// absent.
		boolean loggedIn = UserManager.getSettings().getBoolean("public_auto_login", false);
		if (loggedIn) {
			if (StringUtils.allNonEmptyAndEqual(url, "shipList")) {
				goToDeliveryList();
			} else {
				openHomeWithMessage();
			}
		} else {
			goToLogin();
		}
	}

	/**
	 * 打开应用
	 */
	public void openHomeWithMessage() {
		Intent intentMainAct = new Intent(activityContext, HomeActivity.class);
		Intent intentMessage = new Intent(activityContext, MessageListActivity.class);
		// Only when exactly one payload has been received since the process started is the message
		// id passed on, so the list opens its details; after two or more payloads only the list
		// opens.
		if (1 == YDPushIntentService.receiveCounter.length()) {
			intentMessage.putExtra("JumpDetails", openId);
		}
		// Starting both intents together leaves HomeActivity beneath the message list, so back
		// returns to the home screen.
		Intent startIntents[] = new Intent[] { intentMainAct, intentMessage };

		activityContext.startActivities(startIntents);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;

		this.openId = getIntent().getStringExtra("needOpenID");
		this.url = getIntent().getStringExtra("needUrl");

		routeByLoginState();
	}
}
