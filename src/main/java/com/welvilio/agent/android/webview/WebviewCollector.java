/*
 * Collects WebView monitoring data and hands it out through drain methods. The static entry points
 * pass pages, crashes, names and events to the WebviewDispatcher singleton, and start registers
 * this collector with it. WebviewMessageHandler then calls recordPage, recordCrash, onReceivedData
 * and reportJsError with that data, and each turns it into beans held in concurrent queues. A
 * static resource summary string links two steps: onReceivedData writes it, and recordPage parses
 * it into element beans for the next page result and then resets it. Each drain method empties its
 * queue into a list, so each bean is returned once.
 */
package com.welvilio.agent.android.webview;

import android.os.SystemClock;

import com.welvilio.agent.android.comm.data.ReceivedData;
import com.welvilio.agent.android.comm.data.WebViewErrorBean;
import com.welvilio.agent.android.comm.data.WebViewInfoBean;
import com.welvilio.agent.android.comm.data.WebviewCrashBean;
import com.welvilio.agent.android.comm.data.WebviewElementsBean;
import com.welvilio.agent.android.comm.data.WebviewPerformanceTiming;
import com.welvilio.agent.android.comm.data.WebviewPerformanceTimingBean;
import com.welvilio.agent.android.comm.data.WebviewResourceBean;
import com.welvilio.agent.android.comm.data.WebviewResultBean;
import com.welvilio.agent.android.util.Constants;
import com.welvilio.core.BaseCollector;
import com.welvilio.core.CollectorListener;
import com.welvilio.core.TimeCalibrator;
import com.welvilio.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WebviewCollector extends BaseCollector {

    // 当前跟踪数据结果集
    private Queue<WebviewResultBean> resultQueue = null;
    // Crash信息集
    private Queue<WebviewCrashBean> crashQueue = null;
    // WebView页面信息集
    private Queue<WebViewInfoBean> infoQueue;
    // WebView Resource信息集
    private Queue<WebviewResourceBean> resourceQueue;
    // WebView Timing信息集
    private WebviewPerformanceTiming performanceTiming;
    // 页面数据中的JS异常信息集
    private Queue<WebViewErrorBean> errorQueue;
    // page view唯一标识
    private String pageViewId;
    // page url
    private String pageUrl;
    // jserror数量
    private int jsErrorCount;
    // webview name
    private String webviewName;
    /**
     * Shared by all instances and not tied to one page: written by onReceivedData or
     * setResourceSummary, read and reset to empty by recordPage, whether or not a result is
     * produced.
     */
    private static String resourceSummary = "";
    /**
     * Filled only by reportJsError and emptied by drainErrors; errorQueue holds the errors parsed
     * out of onReceivedData payloads.
     */
    private Queue<WebViewErrorBean> jsErrorQueue;

    public WebviewCollector(CollectorListener h) {
        super(h);
        resultQueue = new ConcurrentLinkedQueue<WebviewResultBean>();
        crashQueue = new ConcurrentLinkedQueue<WebviewCrashBean>();
        infoQueue = new ConcurrentLinkedQueue<WebViewInfoBean>();
        resourceQueue = new ConcurrentLinkedQueue<WebviewResourceBean>();
        errorQueue = new ConcurrentLinkedQueue<WebViewErrorBean>();
        jsErrorQueue = new ConcurrentLinkedQueue<WebViewErrorBean>();
    }

    @Override
    public final boolean start() {
        log.debug("Webview started...isCollectorStarted == " + started);
        synchronized (this) {
            if (!started) {
                WebviewDispatcher.instance.register(this);
                started = true;
            }
        }
        return true;

    }

    @Override
    public final boolean stop() {
        log.debug("Webview stopped...");
        WebviewDispatcher.instance.unregister();
        started = false;
        return true;
    }

    public static void submitPage(final MetaWebViewPage webviewPage) {
        WebviewDispatcher.instance.submitPage(webviewPage);
    }

    public static void submitCrash(final MetaJSError mJSError) {
        WebviewDispatcher.instance.submitCrash(mJSError);
    }

    /**
     * Parses the JSON into a WebViewErrorBean, keeps it for drainErrors and forwards its fields to
     * the JavaScript bridge. Number fields are passed as strings, and empty strings fill two
     * slots.
     */
    public final void reportJsError(String str){
    	WebViewErrorBean jserror = new Gson().fromJson(str, WebViewErrorBean.class);
    	jsErrorQueue.add(jserror);
    	 WelvilioJavaScriptBridge.getInstance().javascriptError(jserror.msg, jserror.url,
    			 String.valueOf(jserror.num), String.valueOf(jserror.col), jserror.stack, "",
    			 jserror.time, "");
    }

    /**
     * Polls until the queue reports empty and skips null results, since another thread may take
     * the last element between isEmpty and poll.
     */
    public final List<WebviewResultBean> drainResults() {
        List<WebviewResultBean> results = new ArrayList<WebviewResultBean>();
        while (!(resultQueue.isEmpty())) {
            WebviewResultBean result = resultQueue.poll();
            if (result != null) {
            	results.add(result);
            }
        }
        return results;
    }

    public final List<WebViewInfoBean> drainInfos() {
    	return drain(infoQueue);
    }
    
    public final List<WebViewErrorBean> drainErrors() {
    	return drain(jsErrorQueue);
    }

    // error到metaError类型
    private static String extractErrorName(String errorMessage) {
        if (errorMessage == null) {
            return "undefined";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(
                errorMessage.getBytes(Charset.forName("utf8"))), Charset
                .forName("utf8")));
        String firstLine = null;
        try {
            firstLine = reader.readLine();
        } catch (IOException e) {
            return "undefined";
        }
        if (firstLine == null) {
            return "undefined";
        }
        String[] words = firstLine.split(":");
        if (words.length == 0) {
            return "undefined";
        }
        return words[0];

    }

    // 将s转为long形式，返回Int
    private static int clampTime(String s) {
        try {
            long time = Long.parseLong(s);
            return time < 0L ? 999000 : time > 60000L ? 60000 : (int) time;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Builds a crash bean from the error, converting its start time from milliseconds to
     * microseconds. A placeholder text is substituted for each null field. A failure while
     * building is logged, and the listener is still notified afterwards.
     */
    final void recordCrash(MetaJSError m) {
        try {
            String errorDump = m.getErrorDump();
            long createTime = m.getStartTime();
            String exceptionName = extractErrorName(errorDump);
            String webviewName = m.getWebviewName();
            String requestUlr = m.getRequestUrl();
            String causedBy = m.getCausedBy();
            String userAgent = m.getUserAgent();
            WebviewCrashBean webviewCrashBean = new WebviewCrashBean();
            webviewCrashBean.mStartTimeUs = createTime * 1000L;
            String requestUrl = requestUlr == null ? "RequestUrl not defined" : requestUlr;
            String webviewname = webviewName == null ? "WebviewName not defined" : webviewName;
            String errordump = errorDump == null ? "Errordump not defined" : errorDump;
            String errotype = exceptionName == null ? "ExceptionName not defined" : exceptionName;
            String cusedby = causedBy == null ? "CausedBy not defined" : causedBy;
            String ua = m.getUserAgent() == null ? "UserAgent not defined" : userAgent;
            webviewCrashBean.mRequestUrl = requestUrl;
            webviewCrashBean.mWebviewName = webviewname;
            webviewCrashBean.mErrorDump = errordump;
            webviewCrashBean.mErrorType = errotype;
            webviewCrashBean.mCausedBy = cusedby;
            webviewCrashBean.mUserAgent = ua;
            boolean flag = crashQueue.offer(webviewCrashBean);
            log.debug("offer mWebviewCrashBean " + flag);
        } catch (Exception mE) {
            log.error("WebviewCollector createMetaJSError", mE);
        }
        // The field is copied to a local so the null check and the call use the same reference.
        CollectorListener h = listener;
        if (h != null) {
            h.onCollected();
        }

    }

    /**
     * Turns one page's navigation timing into a WebviewResultBean on the device-uptime timeline.
     * Durations are clamped to 60000 ms and converted to microseconds. Resource elements come from
     * the current static summary. The page is queued only when the computed load end is positive
     * and greater than a positive first paint.
     */
    final void recordPage(MetaWebViewPage p) {
        long loadTime = p.getLoadTime();
        long navigationStart = p.getNavigationStart();
        // 对值进行转换
        int firstPaint = clampTime(p.getFirstPaint());
        int unLoadTime = clampTime(p.getUnloadTime());
        int redirectTime = clampTime(p.getRedirectTime());
        int cacheTime = clampTime(p.getCacheTime());
        int dnsTime = clampTime(p.getDnsTime());
        int connectTime = clampTime(p.getConnectTime());
        int requestTime = clampTime(p.getRequestTime());
        int responseTime = clampTime(p.getResponseTime());
        int domLoadingTime = clampTime(p.getDomLoadingTime());
        int pageRenderingTime = clampTime(p.getPageRenderingTime());
        long endTime = p.getDomContentLoadedEventEnd();
        long domComplete = p.getDomComplete();
        long secureConnectionStarttimeUs = p.getSecureConnectionStart();
        // 计算加载时间
        if (loadTime == 0L) {
            if (domComplete == 0L) {
                loadTime = System.currentTimeMillis();
                pageRenderingTime = clampTime((int) (loadTime - endTime) + "");
            } else {
                loadTime = domComplete;
                pageRenderingTime = clampTime(String.valueOf((int) (loadTime - endTime)));
            }
        }

        // 计算navigationStart时间
        long currentTimemillis = System.currentTimeMillis();
        long uptimeMillis = SystemClock.uptimeMillis();
        // Converts the wall-clock navigationStart into uptime minus the calibrator offset.
        // Example: uptime 50000, offset 1000, now 10000, navigationStart 4000 gives 50000 - 1000 -
        // 6000 = 43000.
        TimeCalibrator.calibrate();
        long uptimeOffset = TimeCalibrator.getUptimeOffset();
        long toDeviceBootstime = uptimeMillis - uptimeOffset - (currentTimemillis - navigationStart);

        // 对时
        long offset = toDeviceBootstime;
        // Load end is the converted navigation start plus loadTime; with the 43000 above and
        // loadTime 2000 it is 45000.
        long finalLoadTime = offset + loadTime;
        long finalFirstPaint = firstPaint;

        // pageLoadTime 比 firstPaint大
        if (finalLoadTime > 0 && firstPaint > 0 && finalLoadTime > finalFirstPaint) {
        	WebviewPerformanceTimingBean webviewPerformanceTimingBean = new WebviewPerformanceTimingBean();
            long mNavigationStartMs = offset;
            webviewPerformanceTimingBean.mNavigationStartMs = mNavigationStartMs;
            webviewPerformanceTimingBean.mUnloadEventStartMs = p.getUnloadEventStart();
            webviewPerformanceTimingBean.mUnloadEventEndMs = p.getUnloadEventEnd();
            webviewPerformanceTimingBean.mRedirectStartMs = p.getRedirectStart();
            webviewPerformanceTimingBean.mRedirectEndMs = p.getRedirectEnd();
            webviewPerformanceTimingBean.mFetchStartMs = p.getFetchStart();
            webviewPerformanceTimingBean.mDomainLookupStartMs = p.getDomainLookupStart();
            webviewPerformanceTimingBean.mDomainLookupEndMs = p.getDomainLookupEnd();
            webviewPerformanceTimingBean.mConnectStartMs = p.getConnectStart();
            webviewPerformanceTimingBean.mConnectEndMs = p.getConnectEnd();
            webviewPerformanceTimingBean.mSecureConnectionStartMs = secureConnectionStarttimeUs;
            webviewPerformanceTimingBean.mRequestStartMs = p.getRequestStart();
            webviewPerformanceTimingBean.mResponseStartMs = p.getResponseStart();
            webviewPerformanceTimingBean.mResponseEndMs = p.getResponseEnd();
            webviewPerformanceTimingBean.mDomLoadingMs = p.getDomLoading();
            webviewPerformanceTimingBean.mDomInteractiveMs = p.getDomInteractive();
            webviewPerformanceTimingBean
                    .mDomContentLoadedEventStartMs = p.getDomContentLoadedEventStart();
            webviewPerformanceTimingBean.mDomContentLoadedEventEndMs = endTime;
            webviewPerformanceTimingBean.mDomCompleteMs = domComplete;
            webviewPerformanceTimingBean.mLoadEventStartMs = p.getLoadEventStart();
            webviewPerformanceTimingBean.mLoadEventEndMs = finalLoadTime;
            WebviewResultBean webviewResultBean = new WebviewResultBean();
            // Start time in microseconds, also used as the base that parseElements adds to each
            // element's relative times.
            long mStartTimeUs = mNavigationStartMs * 1000;
            webviewResultBean.mStartTimeUs = mStartTimeUs;
            webviewResultBean.mEndTimeUs = finalLoadTime * 1000;
            webviewResultBean.mWebviewName = p.getWebviewName();
            webviewResultBean.mFirstPaintTimeUs = (int) (finalFirstPaint * 1000);
            webviewResultBean.mUnloadTimeUs = (int) (unLoadTime * 1000);
            webviewResultBean.mRedirectTimeUs = (int) (redirectTime * 1000);
            webviewResultBean.mCacheTimeUs = (int) (cacheTime * 1000);
            webviewResultBean.mDnsTimeUs = (int) (dnsTime * 1000);
            webviewResultBean.mConnectTimeUs = (int) (connectTime * 1000);
            webviewResultBean.mRequestTimeUs = (int) (requestTime * 1000);
            webviewResultBean.mResponseTimeUs = (int) (responseTime * 1000);
            webviewResultBean.mDomLoadingTimeUs = (int) (domLoadingTime * 1000);
            webviewResultBean.mPageRenderingTimeUs = (int) (pageRenderingTime * 1000);
            webviewResultBean.mRequestUrl = p.getRequestUrl();
            webviewResultBean.mResponseDataSize = 0;
            webviewResultBean.mWebViewElements = parseElements(resourceSummary, mStartTimeUs);
            // A zero secureConnectionStart is treated as a non-TLS page. Otherwise the TLS time is
            // connectEnd minus secureConnectionStart, each multiplied by 1000.
            if (secureConnectionStarttimeUs == 0) {	// 当不是https时，sslTime为0
            	webviewResultBean.mSsltimeUs = 0L;
            } else {	// 当是https时，sslTime为connectEnd - secureConnectionStart
            	webviewResultBean.mSsltimeUs = p.getConnectEnd() * 1000 - secureConnectionStarttimeUs * 1000;
            }
            webviewResultBean.mWebviewPerformanceTiming = webviewPerformanceTimingBean;
            // The summary is consumed even if the name filter below drops this result.
            resourceSummary = "";

            // Results whose webview name is the literal "WebView@Class" are built but never
            // queued.
            if (!"WebView@Class".equals(webviewResultBean.mWebviewName)) {
                boolean flag = resultQueue.offer(webviewResultBean);
                log.debug("offer webviewResultBuilder " + flag);
            }

        } else {
            log.warn("filter loadTime greater than firstPaintTime");
            resourceSummary = "";
        }
        return;
    }

    /**
     * Splits the summary on Constants.SEPARATOR and keeps items with exactly five "@" fields. In
     * the form written by onReceivedData, these are name, rt, dr, fs and rspe. Field 0 becomes the
     * URL and field 1 the MIME type, and fields 3 and 4 are the start and end. Items that are
     * malformed or fail to parse are skipped silently.
     */
    private static List<WebviewElementsBean> parseElements(String elementSummary, long mStartTimeUs) {
        List<WebviewElementsBean> mParseElements = new ArrayList<WebviewElementsBean>();
        List<String> mParseElementsUrl = new ArrayList<String>();
        if (elementSummary != null) {
            String[] elementSummaries = elementSummary.split(Constants.SEPARATOR);
            for (String item : elementSummaries) {
                try {
                    String[] elements = item.trim().split("@");
                    if (elements.length == 5) {
                        double start = Double.parseDouble(elements[3]);
                        double end = Double.parseDouble(elements[4]);
                        // Adds 0.5 before rounding and then scales to microseconds. Example: start
                        // 12.3 gives round(12.8) = 13, so 13000; end 45.6 gives round(46.1) = 46,
                        // so 46000.
                        long mStartTimeUsElement = Math.round(start + 0.5) * 1000;
                        long mEndTimeUsElement = Math.round(end + 0.5) * 1000;
                        WebviewElementsBean mParseElement = new WebviewElementsBean();
                        mParseElement.mStartTimeUs = mStartTimeUsElement;
                        mParseElement.mEndTimeUs = mEndTimeUsElement;
                        mParseElement.mRequestUrl = elements[0];
                        mParseElement.mMimeType = elements[1];
                        // Duplicate key made of start, end and URL concatenated. An element
                        // repeating all three is added only once.
                        String lastUrl = mStartTimeUsElement + "" + mEndTimeUsElement + elements[0];
                        if (!mParseElementsUrl.contains(lastUrl)) {
                            // When the relative start exceeds the end, the end is set equal to the
                            // shifted start, so no element gets a negative duration. Otherwise
                            // both are shifted by the page start.
                            if (mParseElement.mStartTimeUs > mParseElement.mEndTimeUs) {
                                mParseElement.mStartTimeUs = mParseElement.mStartTimeUs
                                        + mStartTimeUs;
                                mParseElement.mEndTimeUs = mParseElement.mStartTimeUs;
                            } else {
                                mParseElement.mStartTimeUs = mParseElement.mStartTimeUs
                                        + mStartTimeUs;
                                mParseElement.mEndTimeUs = mParseElement.mEndTimeUs
                                        + mStartTimeUs;
                            }
                            mParseElements.add(mParseElement);
                            mParseElementsUrl.add(mStartTimeUsElement + "" + mEndTimeUsElement
                                    + elements[0]);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
        return mParseElements;
    }

    /**
     * Uses the same poll-and-skip-null loop as drainResults, for crash beans.
     */
    public final List<WebviewCrashBean> drainCrashes() {
        List<WebviewCrashBean> crashes = new ArrayList<WebviewCrashBean>();
        while (!(crashQueue.isEmpty())) {
            WebviewCrashBean crash = crashQueue.poll();
            if (crash != null) {
            	crashes.add(crash);
            }
        }
        return crashes;
    }

    public static void reportWebviewName(String webviewNames) {
        WebviewDispatcher.instance.reportWebviewName(webviewNames);
    }

    public static void submitWebviewEvent(String actionEvent, String webviewName) {
        WebviewDispatcher.instance.submitWebviewEvent(actionEvent, webviewName);
    }

    /**
     * Replaces the shared summary that the next recordPage call parses and then clears.
     */
    public static void setResourceSummary(String summary) {
        resourceSummary = summary;
    }

    /**
     * Expects index 0 to hold the JSON payload and index 1 the webview name. Both the page-level
     * fields and the webviewName field are overwritten on every call.
     */
    public final void onReceivedData(String[] dataAndUrl) {
        String data = dataAndUrl[0];
        // 获取webviewName
        webviewName = dataAndUrl[1];
        Gson gson = new Gson();
        ReceivedData receivedData = gson.fromJson(data, ReceivedData.class);
        List<ReceivedData.RDBean> rd = receivedData.getRD();
        ReceivedData.PDBean pd = receivedData.getPD();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Each resource is queued as a bean and also appended to the summary as
            // name@rt@dr@fs@rspe plus the separator. A failure in this loop is printed, and the
            // page timing below is still processed.
            for (ReceivedData.RDBean item : rd) {
                WebviewResourceBean webViewResource = new WebviewResourceBean();
                webViewResource.st = item.getSt();
                webViewResource.rt = item.getRt();
                webViewResource.name = item.getName();
                webViewResource.dr = item.getDr();
                webViewResource.fs = item.getFs();
                webViewResource.dls = item.getDls();
                webViewResource.dle = item.getDle();
                webViewResource.cs = item.getCs();
                webViewResource.ce = item.getCe();
                webViewResource.scs = item.getScs();
                webViewResource.reqs = item.getReqs();
                webViewResource.rsps = item.getRsps();
                webViewResource.rspe = item.getRspe();
                webViewResource.ts = item.getTs();
                webViewResource.ens = item.getEns();
                webViewResource.des = item.getDes();

                stringBuilder.append(item.getName() + "@" + item.getRt() + "@" + item.getDr() + "@"
                        + item.getFs() + "@" + item.getRspe() + Constants.SEPARATOR);

                resourceQueue.add(webViewResource);
            }
            resourceSummary = stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        performanceTiming = new WebviewPerformanceTiming();
        performanceTiming.ns = pd.getNs();
        performanceTiming.fs = pd.getFs();
        performanceTiming.reqs = pd.getReqs();
        performanceTiming.rsps = pd.getRsps();
        performanceTiming.rspe = pd.getRspe();
        performanceTiming.dcles = pd.getDcles();
        performanceTiming.dclee = pd.getDclee();
        performanceTiming.di = pd.getDi();
        performanceTiming.dc = pd.getDc();
        performanceTiming.dl = pd.getDl();
        performanceTiming.les = pd.getLes();
        performanceTiming.lee = pd.getLee();
        performanceTiming.ues = pd.getUes();
        performanceTiming.uee = pd.getUee();
        performanceTiming.cs = pd.getCs();
        performanceTiming.ce = pd.getCe();
        performanceTiming.dls = pd.getDls();
        performanceTiming.dle = pd.getDle();
        performanceTiming.rds = pd.getRds();
        performanceTiming.rde = pd.getRde();
        performanceTiming.scs = pd.getScs();

        pageViewId = pd.getPvid();
        pageUrl = pd.getUrl();

        jsErrorCount = pd.getJen();
        // add error

        List<List<String>> errors = receivedData.getED();

        if (errors.size() != 0) {
            addJsErrors(errors);
        }

        WebViewInfoBean webViewInfo = new WebViewInfoBean();
        webViewInfo.pvid = pageViewId;
        webViewInfo.url = pageUrl;
        webViewInfo.wn = webviewName;
        webViewInfo.wpt = performanceTiming;
        // Draining here means each info bean carries only the resources and errors gathered since
        // the previous payload, including those from this call.
        webViewInfo.wr = drain(resourceQueue);
        webViewInfo.we = drain(errorQueue);
        webViewInfo.jen = jsErrorCount;
        infoQueue.offer(webViewInfo);

        // 打印页面加载的时间戳
        WelvilioJavaScriptBridge.getInstance().logView(performanceTiming.ns, performanceTiming.lee, pageUrl,
                String.valueOf(performanceTiming.dcles),
                String.valueOf(performanceTiming.uee - performanceTiming.ues),
                String.valueOf(performanceTiming.rde - performanceTiming.rds),
                String.valueOf(performanceTiming.dls - performanceTiming.fs),
                String.valueOf(performanceTiming.dle - performanceTiming.dls),
                String.valueOf(performanceTiming.ce - performanceTiming.cs),
                String.valueOf(performanceTiming.rsps - performanceTiming.reqs),
                String.valueOf(performanceTiming.rspe - performanceTiming.rsps),
                String.valueOf(performanceTiming.dclee - performanceTiming.dl),
                String.valueOf(performanceTiming.lee - performanceTiming.dclee),
                performanceTiming.dc, performanceTiming.dcles, performanceTiming.dclee,
                "", "", performanceTiming.uee,
                performanceTiming.ues, performanceTiming.rds, performanceTiming.rde,
                performanceTiming.dls, performanceTiming.dle, performanceTiming.fs,
                performanceTiming.reqs, performanceTiming.cs, performanceTiming.ce,
                performanceTiming.rsps, performanceTiming.rspe, performanceTiming.dl,
                performanceTiming.scs, performanceTiming.di, performanceTiming.les);
    }

    /**
     * Each row must hold at least ten strings; index 6 is unused, and pvid and url are set to a
     * single space. A row that is short or fails number parsing is dropped without logging.
     */
    private void addJsErrors(List<List<String>> errors) {
        for (List<String> item : errors) {
            try {
                WebViewErrorBean param = new WebViewErrorBean();
                param.pvid = " ";
                param.url = " ";
                param.msg = item.get(0);
                param.line = Integer.parseInt(item.get(1));
                param.col = Integer.parseInt(item.get(2));
                param.file = item.get(3);
                param.num = Integer.parseInt(item.get(4));
                param.stack = item.get(5);
                param.flag = Integer.parseInt(item.get(7));
                param.name = item.get(8);
                param.time = Long.parseLong(item.get(9));

                errorQueue.add(param);

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Polls under the queue's own lock, so two concurrent drain calls on one queue do not
     * interleave their polling.
     */
    private static <T> List<T> drain(Queue<T> queues) {
        List<T> list = new ArrayList<T>();
        synchronized (queues) {
            while (!queues.isEmpty()) {
                list.add(queues.poll());
            }
        }
        return list;
    }

    /**
     * Clears the bridge's page key list; any exception from the bridge is swallowed.
     */
    public static void clearPageKeys() {
        try {
            WelvilioJavaScriptBridge.getInstance().mPageKeyList.clear();
        } catch (Exception e) {
        }
    }

}
