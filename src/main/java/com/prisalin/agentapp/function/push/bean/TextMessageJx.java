/*
 * Holds a text push message as plain fields: sender, recipient, creation time, message ID, type
 * and business type, plus a nested TextBean with a title, content, picture URL and link URL. Every
 * field is a String or the nested bean and starts as null. The setters store values without
 * checks, so callers get null back for anything never set.
 */
package com.prisalin.agentapp.function.push.bean;

/**
 * 文字消息内容
 */

public class TextMessageJx {

    /**
     * Creation time is kept as a String, with no parsing or format check here.
     */
    private String createtime;
    private String fromuser;
    private String businesstype;
    /**
     * The message body stays null until setText is called, so callers reading its title or content
     * need it to be set first.
     */
    private TextBean text;
    private String msgid;
    private String type;
    private String touser;


    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public TextBean getText() {
        return text;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    /**
     * The class is static and nested, so it can be built without an outer TextMessageJx instance.
     */
    public static class TextBean {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String title;
        private String content;
        private String picurl;
        private String url;

        /**
         * Only the nested body overrides toString; the outer class keeps Object's default.
         */
        @Override
        public String toString() {
            // Prints each field inside quotes, for example TextBean{title='Hi', content='x',
            // picurl='null', url='null'} when only the title and content are set; an unset field
            // shows as the word null.
            return "TextBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", picurl='" + picurl + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
