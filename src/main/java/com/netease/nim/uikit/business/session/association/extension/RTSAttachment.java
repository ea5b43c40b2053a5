/*
 * Records the start or end of a real-time session as a type-4 attachment carrying one byte flag.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.association.DemoCache;

/**
 * 实时会话记录消息
 */
public class RTSAttachment extends CustomAttachment {
    private byte flag;

    // 构造函数，声明自定义消息的类型
    public RTSAttachment() {
        super(4);
    }

    public RTSAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("flag", flag);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getByte returns a boxed Byte, so a missing flag throws on unboxing, and the parser then
        // returns this object with flag still 0.
        this.flag = data.getByte("flag");
    }

    public byte getFlag() {
        return flag;
    }

    public String getContent() {
        // Flag 0 selects the start-record string and any other value the end-record string.
        return DemoCache.getContext().getString(getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }
}
