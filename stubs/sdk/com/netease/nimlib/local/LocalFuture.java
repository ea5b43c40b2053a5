/*
 * Stand-in for the NetEase NIM SDK: the in-memory IM behind the com.netease.nimlib.sdk stand-in
 * services (the SDK and its cloud are not available here). Not part of the real SDK; tests use
 * LocalServer to put users, friends and teams on the "server", to deliver incoming messages and to
 * kick the login out.
 */
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/** A finished call: setCallback tells the callback its result at once. */
public final class LocalFuture<T> implements AbortableFuture<T> {

    private final T result;
    private final int code;
    private final Throwable exception;

    private LocalFuture(T result, int code, Throwable exception) {
        this.result = result;
        this.code = code;
        this.exception = exception;
    }

    public static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(result, 200, null);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (exception != null) {
            callback.onException(exception);
        } else if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
