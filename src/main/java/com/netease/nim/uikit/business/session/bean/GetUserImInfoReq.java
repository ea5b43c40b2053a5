package com.netease.nim.uikit.business.session.bean;

/**
 * All three fields start null and no setter checks its argument, so null or empty strings pass
 * through unchanged.
 */
public class GetUserImInfoReq {
    private String imcode;
    private String accid;
    private String openfire_id;

    public String getAccid() {
        return accid;
    }

    public String getImcode() {
        return imcode;
    }

    public String getOpenfire_id() {
        return openfire_id;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setImcode(String imcode) {
        this.imcode = imcode;
    }

    public void setOpenfire_id(String openfire_id) {
        this.openfire_id = openfire_id;
    }
}
