/*
 * Broadcast receiver that logs JPush registration, custom-message, notification, rich-push and
 * connection events, and turns a tapped notification into navigation. For an opened notification
 * it checks the alert text and the JSON extra string, then starts an order, ask-order, association
 * or store screen. It falls back to home tab 0 when the extra is empty, is malformed or names no
 * known type. bundleToString flattens all extras into one log line before the action is
 * dispatched.
 */
package com.star.client.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import agent.util.StringUtils;

import com.star.client.ask.activity.AskOrderListActivity;
import com.star.client.association.AssociationListActivity;
import com.star.client.order.activity.MyOrdersActivity;
import com.star.client.utils.IntentNavigator;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStarReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception raised during handling, such as one from a missing extras bundle or alert,
		// is caught by the empty catch below, so the broadcast ends silently with nothing logged.
		try {
			Bundle bundle = intent.getExtras();
            PushLogger.info("JIGUANG-Example", "[MyStarReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 接收Registration Id : " + regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 接收到推送下来的通知");
				// Bundle.getInt returns 0 when the notification id is absent.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 用户点击打开了通知");

				bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				String message = bundle.getString("cn.jpush.android.ALERT");

				String extraStr = bundle.getString("cn.jpush.android.EXTRA");
				// An empty or absent extra skips all alert matching: the user lands on home tab 0
				// and nothing else is started.
				if (TextUtils.isEmpty(extraStr)) {
                    PushLogger.warn("JIGUANG-Example", "This message has no Extra data");
					IntentNavigator.openStarHomeAt(context, 0);
					return;
				}
				if (message.contains("您收到一条新报价")){
					Intent askActivity = new Intent(context, AskOrderListActivity.class);
					// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
					// to start a screen from here; every start below adds it for the same reason.
					context.startActivity(askActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}else if (message.contains("您的订单已完成")) {
					try {
						JSONObject extraJson = new JSONObject(extraStr);
						// Every key of the extra JSON is scanned, but only order_type acts, and
						// its value picks the screen; for example {"order_type":"1","x":"y"} opens
						// MyOrdersActivity once and ignores x.
						Iterator<String> it = extraJson.keys();
						while (it.hasNext()) {
							String myKey = it.next();
							if (StringUtils.allNonEmptyAndEqual("order_type", myKey)) {
								String orderType = extraJson.optString(myKey);
								if (StringUtils.allNonEmptyAndEqual("1", orderType)){
									Intent intentz = new Intent(context, MyOrdersActivity.class);
									context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								} else if (StringUtils.allNonEmptyAndEqual("2", orderType)){
									Intent intentz = new Intent(context, AskOrderListActivity.class);
									context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								} else {
									// Any order_type value other than 1 or 2 falls through to the
									// association list.
									Intent intentz = new Intent(context, AssociationListActivity.class);
									context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
						}
					} catch (JSONException ex) {
						// Parsing happens before the loop, so a malformed extra opens only the
						// home screen.
						IntentNavigator.openStarHomeAt(context, 0);
                        PushLogger.error("JIGUANG-Example", "Get message extra JSON error!");
					}
				}else if (message.contains("")){
					Intent intentz = new Intent(context, AssociationListActivity.class);
					context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}else if (message.contains("")) {
					try {
						JSONObject extraJson = new JSONObject(extraStr);
						Iterator<String> it = extraJson.keys();
						while (it.hasNext()) {
							String myKey = it.next();
							// Each store_id entry opens the store detail screen for that value.
							if (StringUtils.allNonEmptyAndEqual("store_id", myKey)) {
								String storeId = extraJson.optString(myKey);
								// 打开商家详情
								IntentNavigator.openStoreDetail(context, storeId);
							}
						}
					} catch (JSONException ex) {
						IntentNavigator.openStarHomeAt(context, 0);
                        PushLogger.error("JIGUANG-Example", "Get message extra JSON error!");
					}
				}else if (message.contains("")){
					try {
						JSONObject extraJson = new JSONObject(extraStr);
						Iterator<String> it = extraJson.keys();
						while (it.hasNext()) {
							String myKey = it.next();
                            // This branch reads the camelCase orderType key rather than
                            // order_type, and its codes differ: 0 opens the ask-order list, 1 the
                            // association list, and anything else the home screen.
                            if (StringUtils.allNonEmptyAndEqual("orderType", myKey)) {
                                String orderType = extraJson.optString(myKey);
                                if (StringUtils.allNonEmptyAndEqual("0", orderType)){
									Intent intentz = new Intent(context, AskOrderListActivity.class);
									context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}else if (StringUtils.allNonEmptyAndEqual("1", orderType)){
									Intent intentz = new Intent(context, AssociationListActivity.class);
									context.startActivity(intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}else {
									IntentNavigator.openStarHomeAt(context, 0);
								}
                            }
						}
					} catch (JSONException ex) {
						IntentNavigator.openStarHomeAt(context, 0);
                        PushLogger.error("JIGUANG-Example", "Get message extra JSON error!");
					}
				}else {
					PushLogger.warn("JIGUANG-Example", "This message has no Extra data");
					IntentNavigator.openStarHomeAt(context, 0);
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The flag defaults to false when it is missing from the intent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                PushLogger.debug("JIGUANG-Example", "[MyStarReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
                PushLogger.info("JIGUANG-Example", "[MyStarReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}

	// 将所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle) {
		// Each key is read with the getter for its known type: the notification id as int, the
		// connection flag as boolean, and the extra JSON expanded to one line per inner key. All
		// other keys use the generic get.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra is skipped with a warning instead of being appended.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    PushLogger.warn("JIGUANG-Example", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// For example, an extra of {"store_id":"7"} appends
						// "key:cn.jpush.android.EXTRA, value: [store_id - 7]" on a new line.
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
                    // A malformed extra loses only its own lines, and the loop goes on with the
                    // remaining keys.
                    PushLogger.error("JIGUANG-Example", "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}


}
