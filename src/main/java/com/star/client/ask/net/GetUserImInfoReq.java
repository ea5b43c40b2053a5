/*
 * Groups three identifiers sent when asking for a user's IM information: an accid, an IM code and
 * an openfire id, all plain Strings with matching getters and setters and no checks.
 */
package com.star.client.ask.net;

/**
 * 获取用户的IM信息请求
 */
public class GetUserImInfoReq {
    private String accid; //ACCID
    private String imcode; //IM编码
    private String openfire_id; //IMID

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
