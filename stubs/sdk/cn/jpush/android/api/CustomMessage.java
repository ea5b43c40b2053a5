/*
 * Stand-in for JPush's custom (pass-through) message (cn.jpush.android.api.CustomMessage). JPush
 * is not served by any registry and is a push service; this is the plain data holder its receiver
 * callbacks take, with the real public fields.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String messageId;
    public String extra;
    public String message;
    public String contentType;
    public String title;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', extra='" + extra + "', message='" + message
                + "', contentType='" + contentType + "', title='" + title + "'}";
    }
}
