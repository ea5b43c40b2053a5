package com.star.client.common.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.star.client.common.net.RequestBean;
import com.star.client.common.net.ResponseBean;
import com.star.client.common.ui.activity.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import agent.util.LogUtils;
import agent.util.ToastUtils;
import app.config.ServerConfig;
import app.model.UserInfo;
import app.support.UserManager;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import okhttp3.Call;

/**
 * One kind of request to the app server's interface (ServerConfig "http_server_url"). Screens
 * subclass it anonymously as {@code new HttpTask<XReq, XRes>(context) {...}}; the answer is parsed
 * into XRes (read from those type arguments) and handed, on the main thread, to:
 * <ul>
 * <li>{@link #onTrueMsg} when the server ran the action (XRes.getBody() says how it went),</li>
 * <li>{@link #onFalseMsg} when the server refused the request (its message is shown),</li>
 * <li>{@link #onErrorMsg} when no answer came or it could not be read.</li>
 * </ul>
 * While a request runs, a loading dialog covers the screen when the context is a BaseActivity and
 * {@link #isShowLoading()} says so. The HTTP call goes through HttpUtils, so the "star.server"
 * system property redirects it like every other request of the app.
 *
 * @param <Req> the request type
 * @param <Res> the response type
 */
public class HttpTask<Req extends RequestBean, Res extends ResponseBean> {

    private static final String TAG = "HttpTask";
    private static final Gson GSON = new Gson();

    protected Context context;

    public HttpTask(Context context) {
        this.context = context;
    }

    /** The server ran the action; response.getBody() holds its answer. */
    public void onTrueMsg(Req request, Res response) {
    }

    /** The server refused the request; shows its message. */
    public void onFalseMsg(Req request, Res response) {
        String msg = response == null ? null : response.getMsg();
        ToastUtils.show(TextUtils.isEmpty(msg) ? "请求失败" : msg);
    }

    /** No usable answer (no connection, HTTP error, unreadable body). */
    public void onErrorMsg(Req request) {
        ToastUtils.show("网络异常，请稍后重试");
    }

    /** Whether a loading dialog covers the screen while the request runs. */
    public boolean isShowLoading() {
        return true;
    }

    /**
     * Posts the request as JSON {"action", "version", "data"}. With needsLogin the session of the
     * signed-in user goes along as "token", "openid" and "userId", which the server checks.
     */
    @SuppressWarnings("unchecked")
    public void sendPostStringAsyncRequest(final RequestBean request, boolean needsLogin) {
        JsonObject envelope = GSON.toJsonTree(request).getAsJsonObject();
        if (needsLogin) {
            UserInfo user = UserManager.getUserInfo();
            if (user != null) {
                envelope.addProperty("token", user.token);
                envelope.addProperty("openid", user.openid);
                envelope.addProperty("userId", user.userId);
            }
        }
        final boolean loading = isShowLoading() && context instanceof BaseActivity;
        if (loading) {
            ((BaseActivity) context).showLoading("");
        }
        HttpUtils.postJson(serverUrl(), envelope.toString(), new HttpCallbacks.Callback() {
            @Override
            public void onSuccess(String text) {
                hide(loading);
                Res response;
                try {
                    response = GSON.fromJson(text, responseType());
                } catch (RuntimeException e) {
                    LogUtils.errorWithTag(TAG, request.getAction() + ": unreadable answer", e);
                    response = null;
                }
                if (response == null) {
                    onErrorMsg((Req) request);
                } else if (response.isSuccess()) {
                    onTrueMsg((Req) request, response);
                } else {
                    onFalseMsg((Req) request, response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                hide(loading);
                LogUtils.errorWithTag(TAG, request.getAction() + " failed", e);
                onErrorMsg((Req) request);
            }
        });
    }

    private void hide(boolean loading) {
        if (loading) {
            ((BaseActivity) context).hideLoading();
        }
    }

    private static String serverUrl() {
        if (ServerConfig.urls == null) {
            ServerConfig.selectServer();
        }
        return ServerConfig.getConfig("http_server_url");
    }

    /** Res as written in the subclass's type arguments; plain ResponseBean when unknown. */
    private Type responseType() {
        for (Class<?> type = getClass(); type != null && type != HttpTask.class; type = type.getSuperclass()) {
            Type parent = type.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == HttpTask.class) {
                Type res = ((ParameterizedType) parent).getActualTypeArguments()[1];
                if (res instanceof Class || res instanceof ParameterizedType) {
                    return res;
                }
            }
        }
        return ResponseBean.class;
    }
}
