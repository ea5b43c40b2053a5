/*
 * JSON body for one photo upload: the agent id, the company and ship id parsed from the file name,
 * and the image as text. UploadManager fills it and serializes it with JsonUtils.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net;

public class UploadReq {

    private String agentId;
    private String company;
    private String shipId;
    /**
     * Base64 text of the whole image file, from FileUtils.encodeFileBase64.
     */
    private String imgStream;

    public String getAgentId() {
        return agentId;
    }

    public String getCompany() {
        return company;
    }

    public String getImgStream() {
        return imgStream;
    }

    public String getShipId() {
        return shipId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setImgStream(String imgStream) {
        this.imgStream = imgStream;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
