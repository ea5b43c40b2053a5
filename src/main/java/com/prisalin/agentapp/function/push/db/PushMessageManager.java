/*
 * Wraps PushMessageDao with toasts and the current user's account, so screens have one entry point
 * for adding, listing, marking, reading, deleting and clearing push messages. The user info is
 * fetched once in the constructor, and getMessages uses its phone field as the account key.
 */
package com.prisalin.agentapp.function.push.db;

import agent.util.ToastUtils;

import app.model.UserInfo;
import app.support.UserManager;

import java.util.ArrayList;
import java.util.List;

/***
 * @className PushMessageManager
 *
 * 推送消息管理
 */

public class PushMessageManager {

    private PushMessageDao dao;
    private UserInfo session;

    public PushMessageManager() {
        dao = new PushMessageDao();
        session = UserManager.getUserInfo();
    }

    /**
     * 新增一条新消息
     */
    public boolean addMessage(PushMessage message) {
        // A duplicate ID and a failed insert both lead to the failure toast and a return of false.
        if (!dao.insertIfAbsent(message)){
            ToastUtils.showToast("添加推送消息失败");
            return false;
        }
        ToastUtils.showToast("添加推送消息成功");
        return true;
    }

    /**
     * 拿到账户所有消息
     */
    public List<PushMessage> getMessages() {
        List<PushMessage> ms = new ArrayList<>();
         ms = dao.findByAccount(session.phone);

        return ms;
    }

    /**
     * 标记为已读
     */
    public boolean markAsRead(String msgID) {
        return dao.markAsRead(msgID);
    }


    /**
     * 查询某条消息
     */
    public PushMessage getMessage(String msgId) {
        return dao.findByMsgId(msgId);
    }

    /**
     * 删除某条消息
     */
    public boolean deleteMessage(String msgId) {
       if (dao.deleteByMsgId(msgId)){
           ToastUtils.showToast("删除成功");
           return true;
       }
        ToastUtils.showToast("删除失败");
        return false;
    }

    /**
     * 清空所有信息
     */
    public boolean clearAll(){
       // Passes straight to the base DAO's deleteAll and shows no toast.
       return  dao.deleteAll();
    }

}
