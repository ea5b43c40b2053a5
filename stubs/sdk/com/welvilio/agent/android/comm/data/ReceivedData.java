/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page data posted by its WebView script
 * (com.welvilio.agent.android.comm.data.ReceivedData). The SDK is served by no registry; only the
 * fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

import java.util.List;

/**
 * The JSON a monitored page posts: "RD" its resources (Resource Timing, times in ms from the
 * page's start), "PD" the page (Navigation Timing, times in ms since the epoch), "ED" its JS
 * errors (each a list of strings: message, line, column, file, count, stack, -, flag, name,
 * time).
 */
public class ReceivedData {

    private List<RDBean> RD;
    private PDBean PD;
    private List<List<String>> ED;

    public List<RDBean> getRD() {
        return RD;
    }

    public PDBean getPD() {
        return PD;
    }

    public List<List<String>> getED() {
        return ED;
    }

    /** One resource: start, type, URL, duration, then the Resource Timing marks and sizes. */
    public static class RDBean {
        private double st;
        private String rt;
        private String name;
        private double dr;
        private double fs;
        private double dls;
        private double dle;
        private double cs;
        private double ce;
        private double scs;
        private double reqs;
        private double rsps;
        private double rspe;
        private double ts;
        private double ens;
        private double des;

        public double getSt() {
            return st;
        }

        public String getRt() {
            return rt;
        }

        public String getName() {
            return name;
        }

        public double getDr() {
            return dr;
        }

        public double getFs() {
            return fs;
        }

        public double getDls() {
            return dls;
        }

        public double getDle() {
            return dle;
        }

        public double getCs() {
            return cs;
        }

        public double getCe() {
            return ce;
        }

        public double getScs() {
            return scs;
        }

        public double getReqs() {
            return reqs;
        }

        public double getRsps() {
            return rsps;
        }

        public double getRspe() {
            return rspe;
        }

        public double getTs() {
            return ts;
        }

        public double getEns() {
            return ens;
        }

        public double getDes() {
            return des;
        }
    }

    /** The page: its view id, URL, JS error count and Navigation Timing marks. */
    public static class PDBean {
        private String pvid;
        private String url;
        private int jen;
        private long ns;
        private long fs;
        private long reqs;
        private long rsps;
        private long rspe;
        private long dcles;
        private long dclee;
        private long di;
        private long dc;
        private long dl;
        private long les;
        private long lee;
        private long ues;
        private long uee;
        private long cs;
        private long ce;
        private long dls;
        private long dle;
        private long rds;
        private long rde;
        private long scs;

        public String getPvid() {
            return pvid;
        }

        public String getUrl() {
            return url;
        }

        public int getJen() {
            return jen;
        }

        public long getNs() {
            return ns;
        }

        public long getFs() {
            return fs;
        }

        public long getReqs() {
            return reqs;
        }

        public long getRsps() {
            return rsps;
        }

        public long getRspe() {
            return rspe;
        }

        public long getDcles() {
            return dcles;
        }

        public long getDclee() {
            return dclee;
        }

        public long getDi() {
            return di;
        }

        public long getDc() {
            return dc;
        }

        public long getDl() {
            return dl;
        }

        public long getLes() {
            return les;
        }

        public long getLee() {
            return lee;
        }

        public long getUes() {
            return ues;
        }

        public long getUee() {
            return uee;
        }

        public long getCs() {
            return cs;
        }

        public long getCe() {
            return ce;
        }

        public long getDls() {
            return dls;
        }

        public long getDle() {
            return dle;
        }

        public long getRds() {
            return rds;
        }

        public long getRde() {
            return rde;
        }

        public long getScs() {
            return scs;
        }
    }
}
