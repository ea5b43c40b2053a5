/*
 * Stand-in for the Welvilio monitoring (APM) SDK's JS error record
 * (com.welvilio.agent.android.comm.data.WebViewErrorBean). The SDK is served by no registry; only
 * the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** One JS error of a page (also read from the JSON of a reported error). */
public class WebViewErrorBean {
    public String pvid;
    public String url;
    public String msg;
    public int line;
    public int col;
    public String file;
    public int num;
    public String stack;
    public int flag;
    public String name;
    public long time;
}
