/*
 * Stand-in for encrypt.lib.EncryptLib, the vendor's native body-encryption library (used through
 * app.support.EncryptHelper). It is not served by any registry and is native code that negotiates
 * keys with the vendor's server. The local server (star.server) speaks plain JSON, so this
 * stand-in keeps the session set up by init and passes bodies through unchanged; it does no
 * cryptography. Before a successful init (or for another app key) encrypt and decrypt fail with
 * null, as the library does without a session.
 */
package encrypt.lib;

import android.content.Context;
import android.text.TextUtils;

public final class EncryptLib {

    /** init result: session ready. */
    private static final int OK = 0;
    /** init result: a parameter is missing. */
    private static final int ERROR_PARAMS = -1;

    private static String sessionAppKey;

    private EncryptLib() {
    }

    /**
     * Sets up the session of appKey with the server host:port for the user's token, app version
     * and server public key. Returns OK, or ERROR_PARAMS when a value is missing.
     */
    public static synchronized int init(Context context, String host, int port, String token, String version,
                                        String publicKey, String appKey) {
        if (TextUtils.isEmpty(host) || port <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(version)
                || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(appKey)) {
            sessionAppKey = null;
            return ERROR_PARAMS;
        }
        sessionAppKey = appKey;
        return OK;
    }

    /** The body to send for text; null without a session for appKey. */
    public static synchronized String encrypt(Context context, String text, String appKey) {
        return hasSession(appKey) ? text : null;
    }

    /** The text of a received body; null without a session for appKey. */
    public static synchronized String decrypt(Context context, String body, String appKey) {
        return hasSession(appKey) ? body : null;
    }

    private static boolean hasSession(String appKey) {
        return sessionAppKey != null && sessionAppKey.equals(appKey);
    }
}
