/*
 * Carries a file's name and URL as a type-10 custom attachment, the same code the parser maps back
 * to this class. Both values travel as strings under the fixed keys "fileName" and "fileUrl".
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 网络文件消息附件
 * <p/>
 */
public class NetFileAttachment extends CustomAttachment {

    //文件名
    public String fileName;
    //文件Url
    public String fileUrl;

    public NetFileAttachment() {
        super(10);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("fileName", fileName);
        data.put("fileUrl", fileUrl);


        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing from the data leaves its field null.
        this.fileName = data.getString("fileName");
        this.fileUrl = data.getString("fileUrl");
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
