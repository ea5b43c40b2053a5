/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page timing record
 * (com.welvilio.agent.android.comm.data.WebviewPerformanceTiming). The SDK is served by no
 * registry; only the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** A page's Navigation Timing marks as posted (ms since the epoch). */
public class WebviewPerformanceTiming {
    public long ns;
    public long fs;
    public long reqs;
    public long rsps;
    public long rspe;
    public long dcles;
    public long dclee;
    public long di;
    public long dc;
    public long dl;
    public long les;
    public long lee;
    public long ues;
    public long uee;
    public long cs;
    public long ce;
    public long dls;
    public long dle;
    public long rds;
    public long rde;
    public long scs;
}
