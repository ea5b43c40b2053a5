package lib.shared.core.http;

import okhttp3.Call;

/**
 * Callback types for {@link HttpUtils}. Every type carries all four hooks as empty methods, so a
 * caller overrides only the ones it needs.
 *
 * <p>On failure (no connection, a URL that cannot be parsed, an unreadable body, or an HTTP status
 * outside 200-299) onError runs first and then onFailure. On success the body text goes to
 * onSuccess first and then onResponse. Both are called on the main thread.
 */
public class HttpCallbacks {

    /**
     * Common base of every callback HttpUtils accepts.
     */
    public abstract static class Callback {

        /**
         * The request failed. call is null when no request could be built (for example an empty
         * URL).
         */
        public void onError(Call call, Exception e) {
        }

        /**
         * Same event as onError, called right after it.
         */
        public void onFailure(Call call, Exception e) {
        }

        /**
         * The server answered with a 2xx status; response is the body text (possibly empty).
         */
        public void onSuccess(String response) {
        }

        /**
         * Same event as onSuccess, called right after it.
         */
        public void onResponse(String response) {
        }

        final void deliverFailure(Call call, Exception e) {
            onError(call, e);
            onFailure(call, e);
        }

        final void deliverSuccess(String response) {
            onSuccess(response);
            onResponse(response);
        }
    }

    /**
     * Callback receiving the body as text.
     */
    public static class StringCallback extends Callback {
        public StringCallback() {
        }
    }

    /**
     * Same as StringCallback; kept as its own type because callers name it.
     */
    public static class StringCallback2 extends Callback {
        public StringCallback2() {
        }
    }

    /**
     * Callback for file uploads; the body of the upload answer is delivered as text.
     */
    public static class UploadCallback extends Callback {
        public UploadCallback() {
        }
    }
}
