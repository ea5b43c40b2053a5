/*
 * Talks to a remote text-recognition service in two asynchronous steps: getOCRToken posts to a
 * token endpoint and keeps the returned token in OCRTOKEN, then getOCRImageText posts image data
 * with that token and reports the recognized text and any extracted contact info through
 * ResolveCallBack. Both requests share one lazily built OkHttp client, and their callbacks run on
 * OkHttp's background threads rather than the UI thread. showDialog and hideDialog manage one
 * progress dialog held in static state and built from the context that getOCRToken stores, so
 * getOCRToken must run before showDialog.
 */
package com.star.client.common.net.ocr;

import android.content.Context;

import com.google.gson.Gson;
import agent.util.ToastUtils;
import agent.util.GsonHelper;
import agent.util.StringUtils;

import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.SpinView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OCRRequest {
    /**
     * A successful POST here returns the token in the X-Subject-Token response header, not in the
     * body.
     */
    private static final String TOKEN_URL = "https://iam.cn-east-2.myhuaweicloud.com/v3/auth/tokens";
    private static final String USERNAME = "ocr_user"; // IAM用户名
    private static final String PASSWORD = "YOUR_PASSWORD"; // IAM用户的密码
    private static final String REGION = "cn-north-1"; // 地区名，目前在此接口中只用来生成token
    private static final String MEDIATYPE_JSON = "application/json; charset=utf-8";
    /**
     * Empty until getOCRToken succeeds; callers pass it as the token argument of getOCRImageText.
     */
    public static String OCRTOKEN = "";
    /**
     * Created once by initClient and shared by both request methods.
     */
    private static OkHttpClient client;
    /**
     * Holds only the most recent dialog from showDialog, so hideDialog can dismiss no earlier one.
     */
    private static MaterialDialog mDialog;
    private static Context mContext;

    private static final String OCR_TEXT_URL = "https://ocr-logistics.cn-east-2.myhuaweicloud.com/v1.0/screenshot";

    /**
     * 截图OCR文字识别返回信息封装
     */
    public interface ResolveCallBack {
        /**
         * For a recognition result contactInfo is null when nothing was extracted and blockText is
         * the joined words; getOCRToken reuses this callback with contactInfo null and the token
         * as blockText.
         */
        void onSuccess(OCRResolveRes.ResolveContactInfo contactInfo, String blockText);

        void onFailure(String message);
    }


    /**
     * 构建token返回request
     *
     * @param url  服务器地址
     * @param body 请求体
     * @return 返回request
     */
    private static Request.Builder buildRequest(String url, RequestBody body) {
        // Returns the builder rather than a built request so callers could add headers first; only
        // the token request uses it.
        return new Request.Builder()
                .url(url)
                .post(body);
    }

    /**
     * 获取Token
     *
     * @param context  上下文
     */
    public static Call getOCRToken(Context context, final ResolveCallBack callBack) {
        // Stored for showDialog, which has no context parameter of its own.
        OCRRequest.mContext = context;
        // The user name is passed both as the user and as the domain name.
        String json = OCRRequest.requestBody(USERNAME, PASSWORD, USERNAME, REGION);
        RequestBody body = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json);
        Request request = buildRequest(TOKEN_URL, body).build();
        Call call = initClient().newCall(request);
        // Runs asynchronously; the returned Call lets the caller cancel it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                // The callback gets an empty message while the user sees the network toast.
                callBack.onFailure("");
                ToastUtils.show("无法连接到服务器, 请检查网络");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing releases only the body, so the header read below still works.
                response.close();
                if (response.isSuccessful()) {
                    // Null if the header is absent, and that null is then passed on as the token.
                    OCRTOKEN = response.header("X-Subject-Token");
                    if (callBack == null) {
                        return;
                    }
                    callBack.onSuccess(null, OCRTOKEN);
                } else {
                    if (callBack == null) {
                        return;
                    }
                    callBack.onFailure("");
                }
            }
        });
        return call;
    }


    private static String requestBody(String name, String password, String domainName, String region) {
        return "";
    }

    public static void hideDialog() {
        if (OCRRequest.mDialog != null) {
            OCRRequest.mDialog.dismiss();
        }
    }

    private static OkHttpClient initClient() {
        // Double-checked locking: the outer check avoids locking once the client exists, the inner
        // one stops two threads that both saw null from each building a client.
        if (client == null) {
            synchronized (OCRRequest.class) {
                if (client == null) {
                    // Read, write and connect each time out after 15 seconds.
                    client = new OkHttpClient()
                            .newBuilder()
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return OCRRequest.client;
    }

    /**
     * @param token    图片鉴权
     * @param text     待识别的图片数据
     * @param callBack 对于文字的解析处理
     */
    public static Call getOCRImageText(String text, String token, final ResolveCallBack callBack) {
        // Gson writes the fields as the keys image and extract_type, so the body reads like
        // {"image": text, "extract_type": ["contact_info"]}, asking the service to also extract
        // contact info.
        String reqJson = new Gson().toJson(new OCRResolveReq.Request(text, Arrays.asList("contact_info")));
        RequestBody body = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), reqJson);

        // The token goes in the X-Auth-Token header; normally this is the OCRTOKEN value from
        // getOCRToken.
        Request request = new Request.Builder().url(OCR_TEXT_URL).post(body).addHeader("X-Auth-Token", token).build();

        Call call = OCRRequest.initClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the parse paths, this toast is shown even when there is no callback.
                ToastUtils.show("无法连接到服务器, 请检查网络");
                if (callBack == null) {
                    return;
                }
                callBack.onFailure("无法连接到服务器, 请检查网络");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so the string is kept for both parse
                    // attempts below.
                    String responseBody = response.body().string();
                    OCRResolveRes.Response ocrResponse = GsonHelper.parseObject(responseBody, OCRResolveRes.Response.class);
                    // A missing result means the service answered with its error shape, so the
                    // same text is parsed again as ResolveError to get error_msg.
                    if (ocrResponse == null || ocrResponse.getResult() == null) {
                        OCRResolveRes.ResolveError resolveError = GsonHelper.parseObject(responseBody, OCRResolveRes.ResolveError.class);

                        // With no callback this returns before the toast, so nothing is shown to
                        // the user.
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFailure("没有识别到图片中的相关文字");
                        // Shows the service's error_msg, or a generic retry message when it is
                        // missing or blank.
                        ToastUtils.show(resolveError == null || StringUtils.isBlank(resolveError.getError_msg()) ? "手机号识别失败，请重新识别" : resolveError.getError_msg());
                        return;
                    }
                    List<OCRResolveRes.ResolveWord> wordBlockList = ocrResponse.getResult().getWords_block_list();
                    if (!StringUtils.isValidObject(wordBlockList)) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onFailure("没有识别到图片中的相关文字");
                        return;
                    }
                    // Blocks are joined with no separator: blocks "AB" and "12" give "AB12".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < wordBlockList.size(); i++) {
                        sb.append(wordBlockList.get(i).getWords());
                    }

                    // Missing extracted data still counts as success: the joined text is delivered
                    // with contactInfo null.
                    if (!StringUtils.isValidObject(ocrResponse.getResult().getExtracted_data()) || !StringUtils.isValidObject(ocrResponse.getResult().getExtracted_data().getContact_info())) {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(null, sb.toString());
                        return;
                    } else {
                        if (callBack == null) {
                            return;
                        }
                        callBack.onSuccess(ocrResponse.getResult().getExtracted_data().getContact_info(), sb.toString());
                    }
                } catch (Exception e) {
                    if (callBack == null) {
                        return;
                    }
                    callBack.onFailure("识别数据解析出错");

                }
            }
        });
        return call;

    }

    /**
     * Builds a new dialog on every call and replaces mDialog; it fails if mContext was never set
     * by getOCRToken.
     */
    public static void showDialog(String title) {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle(title);
        SpinView contentView = new SpinView(mContext);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }


}
