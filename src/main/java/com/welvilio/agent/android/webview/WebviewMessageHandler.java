/*
 * Runs on the given looper and routes each message to the collector currently held by the holder,
 * chosen by its what code: 1 records a page, 0 a crash, 2 received data as a string array, 3 a
 * JavaScript error JSON string. When no collector is set, the message is dropped.
 */
package com.welvilio.agent.android.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

final class WebviewMessageHandler extends Handler {
	
	private WebviewCollectorHolder holder;

	WebviewMessageHandler(WebviewCollectorHolder holder, Looper looper) {
		super(looper);
		this.holder = holder;
	}

    @Override
    public final void handleMessage(Message msg) {
    	// Codes 1 and 0 read a Parcelable from the message bundle, while codes 2 and 3 take their
    	// payload from msg.obj.
    	if (msg.what == 1) {
            MetaWebViewPage bean = msg.getData().getParcelable("MetaWebViewPage");
            
            if (holder.collector != null) {
                holder.collector.recordPage(bean);
            }
            return;
        } else if (msg.what == 0) {
            MetaJSError bean = msg.getData()
                    .getParcelable("MetaJSError");
            // Any Throwable from recording the crash is swallowed, so one bad crash does not stop
            // the handler thread.
            try {
                if (holder.collector != null) {
                    holder.collector.recordCrash(bean);
                }
            } catch (Throwable e) {
            	return;
            }
        } else if (msg.what == 2) {
            String data[] = (String[]) msg.obj;
            // An empty JSON payload in index 0 is ignored before it reaches the parser.
            if (TextUtils.isEmpty(data[0])) {
                return;
            }
            if (holder.collector != null) {
                holder.collector.onReceivedData(data);
            }
        } else if (msg.what == 3) {
            String errorStr = (String) msg.obj;
            if (TextUtils.isEmpty(errorStr)) {
                return;
            }
            if (holder.collector != null) {
                holder.collector.reportJsError(errorStr);
            }
        }
    }
}
