/*
 * Holds a single flat record directly, with no status, message or data wrapper around it. It mixes
 * int counters, String fields and a list of image strings. It implements Serializable, so an
 * instance can go through a Java object stream, and its members are only getters and setters that
 * store values as given.
 */
package com.star.client.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and breaks
 * reading older serialized forms.
 */
public class MyCommentResp implements Serializable{

    /**
     * The counters are ints that default to 0. Negative values are accepted, since no setter
     * checks them.
     */
    private int browseTimes;
    private int commentTimes;
    private String content;
    /**
     * dynamicId is an int, while userId below is a String.
     */
    private int dynamicId;
    private String headImage;
    /**
     * isSubscribed and reviewState are String flags with no conversion.
     */
    private String isSubscribed;
    private String publishTime;
    private String reviewMessage;
    private String reviewState;
    private int shareTimes;
    private String shareUrl;
    private String userId;
    private String userName;
    /**
     * Serialization succeeds only if the stored list is a serializable implementation. It is
     * stored and returned by reference.
     */
    private List<String> imageList;

    public int getBrowseTimes() {
        return browseTimes;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public String getContent() {
        return content;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public String getReviewState() {
        return reviewState;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBrowseTimes(int browseTimes) {
        this.browseTimes = browseTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }


    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setReviewMessage(String reviewMessage) {
        this.reviewMessage = reviewMessage;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
