/*
 * Wraps the native encryption library. It offers one-time setup from the stored user token and
 * public key, then string encryption and decryption of the body field in JSON responses.
 * initEncryption takes the server host and port from ServerConfig, so selectServer has to run
 * first. The setup result is kept in a static flag that each attempt overwrites.
 */
package app.support;

import android.text.TextUtils;

import agent.util.LogUtils;
import agent.util.PackageUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.config.ServerConfig;

import com.star.client.common.app.StarClientAPP;

import encrypt.lib.EncryptLib;

import org.json.JSONObject;

public class EncryptHelper {

    public static final String TAG = "b";
    private static EncryptHelper instance = null;

    private EncryptHelper() {
    }

    public static EncryptHelper getInstance() {
        if (instance == null) {
            instance = new EncryptHelper();
        }
        return instance;
    }

    private static boolean initialized = false;

    public boolean initEncryption() {
        try {
            String token = UserManager.getInstance().getString("user_token", "");
            String publicKey = UserManager.getInstance().getString("user_public_key", "");
            String versionName = PackageUtils.getVersionName();

            // If the token, key or version name is empty, the library is not called and false is
            // returned.
            if (StringUtils.anyEmpty(token, publicKey, versionName)) {
                initialized = false;
                return initialized;
            }

            LogUtils.infoWithTag(TAG, "start init lib encrypt");
            // The port text is parsed as an integer; an empty or missing port throws, which lands
            // in the catch and reports failure.
            int res = EncryptLib
                    .init(StarClientAPP.getCurrentContext(),
                            ServerConfig.getConfig("server_ip_dn"),
                            Integer.parseInt(ServerConfig.getConfig("server_port")),
                            token,
                            versionName,
                            publicKey, "agent_app");
            // Only a return code of 0 counts as success.
            if (res == 0) {
                initialized = true;
                LogUtils.infoWithTag(TAG, "init lib encrypt success");
            } else {
                initialized = false;
            }
        } catch (Exception e) {
            initialized = false;
            LogUtils.errorWithTag(TAG, " init lib encrypt failed", e);
        }
        return initialized;
    }


    public static String encrypt(String originStr) {
        String encrypted = originStr;
        // A null input is returned as null without calling the library.
        if (encrypted == null) {
            return encrypted;
        }
        try {
            encrypted = EncryptLib.encrypt(StarClientAPP.getCurrentContext(), originStr, "agent_app");
            // A blank result shows an error toast and yields an empty string; an exception also
            // yields an empty string, but with no toast.
            if (StringUtils.isBlank(encrypted)) {
                ToastUtils.showError("加密数据失败");
                return "";
            }
            return encrypted;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 解密返回数据中的body
    public static String decryptBody(String encodeStr) {

        if (TextUtils.isEmpty(encodeStr)) {
            return "";
        }

        try {
            JSONObject retJson;
            retJson = new JSONObject(encodeStr);
            if (!StringUtils.isValidObject(retJson)) {
                return "";
            }
            // getString throws when body is absent, which sends control to the catch, and the
            // input is then returned unchanged.
            String bodyStr = retJson.getString("body");
            if (StringUtils.isBlank(bodyStr)) {
                return "";
            }

            String decrypted = EncryptLib.decrypt(StarClientAPP.getCurrentContext(), bodyStr, "agent_app");
            if (StringUtils.isBlank(decrypted)) {
                return "";
            }

            // The decrypted text must itself be JSON. Body is replaced by that object, so
            // {"body":"<cipher>"} becomes {"body":{...}} and the other fields are kept.
            retJson.put("body", new JSONObject(decrypted));

            LogUtils.infoWithTag("TAG", "decrypt data success");
            return retJson.toString();
        } catch (Exception e) {
            LogUtils.errorWithTag("TAG", "decrypt data failed", e);
        }
        return encodeStr;
    }
}
