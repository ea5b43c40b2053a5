/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page resource record
 * (com.welvilio.agent.android.comm.data.WebviewResourceBean). The SDK is served by no registry;
 * only the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** One resource of a page as posted (Resource Timing, ms from the page's start). */
public class WebviewResourceBean {
    public double st;
    public String rt;
    public String name;
    public double dr;
    public double fs;
    public double dls;
    public double dle;
    public double cs;
    public double ce;
    public double scs;
    public double reqs;
    public double rsps;
    public double rspe;
    public double ts;
    public double ens;
    public double des;
}
