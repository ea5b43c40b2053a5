package lib.shared.core.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP calls over one shared OkHttpClient. All methods are static and return at once;
 * the outcome reaches the callback on the main thread (see {@link HttpCallbacks}).
 *
 * <p>Bodies: a String is sent as JSON (application/json; charset=utf-8), a Map as a form
 * (application/x-www-form-urlencoded, null keys and values left out). Uploads are multipart forms.
 * A status outside 200-299 is a failure whose IOException message starts with "HTTP " and the code,
 * e.g. "HTTP 404 Not Found".
 *
 * <p>When the system property {@value #SERVER_PROPERTY} is set (e.g. "http://127.0.0.1:41234"),
 * the scheme, host and port of every URL are replaced by it and the rest of the URL (path, query,
 * fragment) is kept as written: "https://www.server.example/app/x.do?a=1" becomes
 * "http://127.0.0.1:41234/app/x.do?a=1".
 */
public class HttpUtils {

    /** System property naming the server every request goes to instead of the written host. */
    public static final String SERVER_PROPERTY = "star.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpClient client;
    private static Handler mainHandler;

    /**
     * Posts jsonBody as a JSON body.
     */
    public static void post(String url, String jsonBody, HttpCallbacks.Callback callback) {
        send(url, "POST", jsonBody(jsonBody), callback);
    }

    /**
     * Posts params as a form.
     */
    public static void post(String url, Map<?, ?> params, HttpCallbacks.Callback callback) {
        send(url, "POST", formBody(params), callback);
    }

    /**
     * Posts an empty form.
     */
    public static void post(String url, HttpCallbacks.Callback callback) {
        send(url, "POST", formBody(null), callback);
    }

    /**
     * Posts json as a JSON body.
     */
    public static void postJson(String url, String json, HttpCallbacks.Callback callback) {
        send(url, "POST", jsonBody(json), callback);
    }

    /**
     * Posts params as a form.
     */
    public static void postForm(String url, Map<?, ?> params, HttpCallbacks.Callback callback) {
        send(url, "POST", formBody(params), callback);
    }

    /**
     * Posts params as a form (same as postForm).
     */
    public static void request(String url, Map<?, ?> params, HttpCallbacks.Callback callback) {
        send(url, "POST", formBody(params), callback);
    }

    /**
     * Plain GET of url.
     */
    public static void get(String url, HttpCallbacks.Callback callback) {
        get(url, null, callback);
    }

    /**
     * GET of url with params added to its query; params may be null.
     */
    public static void get(String url, Map<?, ?> params, HttpCallbacks.Callback callback) {
        String target = resolve(url);
        if (params != null && !params.isEmpty()) {
            HttpUrl parsed = target == null ? null : HttpUrl.parse(target);
            if (parsed != null) {
                HttpUrl.Builder builder = parsed.newBuilder();
                for (Map.Entry<?, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                target = builder.build().toString();
            }
        }
        enqueue(target, "GET", null, callback);
    }

    /**
     * Uploads file as the multipart part named formField. fileType ("image") is the main media
     * type used when the file name gives none. The fields of the JSON object jsonParams go along
     * as text parts (nested values as their JSON text); a jsonParams that is not a JSON object is
     * sent whole as the part "params". A missing or unreadable file is a failure and nothing is
     * sent.
     */
    public static void uploadFile(String url, File file, String formField, String fileType, String jsonParams,
                                  HttpCallbacks.Callback callback) {
        if (file == null || !file.isFile() || !file.canRead()) {
            // nothing is sent for a file that cannot be read
            fail(null, new FileNotFoundException(file == null ? "file == null" : file.getPath()), callback);
            return;
        }
        RequestBody body;
        try {
            body = multipartBody(file, formField, fileType, jsonParams);
        } catch (RuntimeException e) {
            fail(null, e, callback);
            return;
        }
        send(url, "POST", body, callback);
    }

    /**
     * Same as uploadFile.
     */
    public static void upload(String url, File file, String formField, String fileType, String jsonParams,
                              HttpCallbacks.Callback callback) {
        uploadFile(url, file, formField, fileType, jsonParams, callback);
    }

    /**
     * Replaces scheme://host:port of url with the {@value #SERVER_PROPERTY} base when that property
     * is set. A URL without a scheme (e.g. "") is returned unchanged.
     */
    static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (url == null || base == null || base.trim().length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        int start = 0;
        while (start < schemeEnd && Character.isWhitespace(url.charAt(start))) {
            start++;
        }
        if (start == schemeEnd) {
            return url;
        }
        for (int i = start; i < schemeEnd; i++) {
            char c = url.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                return url;
            }
        }
        int rest = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                rest = i;
                break;
            }
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(rest);
    }

    private static void send(String url, String method, RequestBody body, HttpCallbacks.Callback callback) {
        enqueue(resolve(url), method, body, callback);
    }

    private static void enqueue(String url, String method, RequestBody body, final HttpCallbacks.Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).method(method, body).build();
        } catch (RuntimeException e) {
            // null or unparseable URL: reported like any other failure
            fail(null, e, callback);
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("HTTP " + response.code() + " " + response.message()
                                + " (" + call.request().url() + ")"), callback);
                        return;
                    }
                    String text = responseBody == null ? "" : responseBody.string();
                    succeed(text, callback);
                } catch (IOException e) {
                    fail(call, e, callback);
                }
            }
        });
    }

    private static RequestBody jsonBody(String json) {
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    private static RequestBody formBody(Map<?, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private static RequestBody multipartBody(File file, String formField, String fileType, String jsonParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (jsonParams != null && jsonParams.trim().length() > 0) {
            JsonObject fields = null;
            try {
                JsonElement element = new JsonParser().parse(jsonParams);
                if (element.isJsonObject()) {
                    fields = element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                fields = null;
            }
            if (fields == null) {
                builder.addFormDataPart("params", jsonParams);
            } else {
                for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    builder.addFormDataPart(entry.getKey(),
                            value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        String name = file.getName();
        builder.addFormDataPart(formField == null ? "file" : formField, name,
                RequestBody.create(mediaTypeOf(name, fileType), file));
        return builder.build();
    }

    private static MediaType mediaTypeOf(String fileName, String fileType) {
        String guessed = URLConnection.guessContentTypeFromName(fileName);
        MediaType type = guessed == null ? null : MediaType.parse(guessed);
        if (type == null && fileType != null && fileType.length() > 0) {
            type = MediaType.parse(fileType.contains("/") ? fileType : fileType + "/*");
        }
        return type == null ? OCTET_STREAM : type;
    }

    private static void fail(final Call call, final Exception e, final HttpCallbacks.Callback callback) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.deliverFailure(call, e);
            }
        });
    }

    private static void succeed(final String response, final HttpCallbacks.Callback callback) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.deliverSuccess(response);
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
