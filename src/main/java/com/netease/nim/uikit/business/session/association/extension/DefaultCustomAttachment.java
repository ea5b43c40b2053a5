/*
 * Keeps the data object of an unrecognized custom message as raw JSON text so it can still be read
 * and sent again.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 默认未知自定义消息
 * <p>
 */

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    // 构造函数，声明自定义消息的类型
    public DefaultCustomAttachment() {
        // Repacking writes type 0, not the type number the message arrived with.
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = null;
        try {
            // If content cannot be parsed as JSON, this returns null and the envelope carries no
            // data key.
            jsonObject = JSON.parseObject(content);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject jsonObj) {
        content = jsonObj.toJSONString();
    }
}
