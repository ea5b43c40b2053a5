package com.star.client.mine.net;

import java.util.List;

/**
 * One comment with a page of its replies (getReplies). count is the total number of replies, for
 * paging; content is URL-encoded text.
 */
public class ReplyResp {

    private String content;
    private int count;
    private String publishTime;
    private List<ReplyDetailResp> replyList;
    private String userName;

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<ReplyDetailResp> getReplyList() {
        return replyList;
    }

    public String getUserName() {
        return userName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * One reply. replyToUserName is blank for a reply to the comment itself; content is URL-encoded.
     */
    public static class ReplyDetailResp {

        private String content;
        private String headImage;
        private String publishTime;
        private String replyToUserName;
        private String userId;
        private String userName;

        public String getContent() {
            return content;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getReplyToUserName() {
            return replyToUserName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
