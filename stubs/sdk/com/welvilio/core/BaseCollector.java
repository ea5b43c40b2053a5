/*
 * Stand-in for the Welvilio monitoring (APM) SDK's collector base (com.welvilio.core.
 * BaseCollector). The SDK is served by no registry; this tree holds only its WebView collector,
 * and this class has just what that collector uses: the listener told when data is queued, the
 * started flag, a logger, and start/stop.
 */
package com.welvilio.core;

public abstract class BaseCollector {

    protected final AgentLog log = new AgentLog(getClass().getSimpleName());

    /** Told each time the collector queues data; may be null. */
    protected volatile CollectorListener listener;

    protected volatile boolean started;

    protected BaseCollector(CollectorListener listener) {
        this.listener = listener;
    }

    /** Starts collecting; true when the collector runs afterwards. */
    public abstract boolean start();

    /** Stops collecting; true when the collector is stopped afterwards. */
    public abstract boolean stop();
}
