/*
 * Stores push messages through the generic base DAO, looking them up by the msgID column and
 * filtering by loginAccount. Lookups build a one-entry parameter map, call queryByParams and treat
 * a null or empty result as no match. The insert, read-flag update and delete are built on those
 * lookups. Methods return the base DAO's boolean results, and markAsRead also shows a toast for
 * the outcome.
 */
package com.prisalin.agentapp.function.push.db;

import agent.util.ToastUtils;

import com.star.client.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * @className PushMessageDao
 *           <p/>
 * 消息  dao
 */
public class PushMessageDao extends BaseDao<PushMessage> {

    /**
     * 不存在指定消息 则插入
     */
    public boolean insertIfAbsent(PushMessage message) {
        // If a message with this ID already exists, nothing is inserted and false is returned, so
        // false means either a duplicate or a failed create.
        if (!existsByMsgId(message.getMsgID())) {
            return create(message);
        }
        return false;
    }

    /**
     * 查询账号所有消息
     */
    public List<PushMessage> findByAccount(String loginAccount) {
        Map<String, Object> values = new HashMap<>();
        values.put("loginAccount", loginAccount);
        // The ordering keys are isRead and createTime, each with a boolean flag whose meaning is
        // set by queryByParamsOrderBy in the base DAO.
        Map<String, Boolean> maps = new HashMap<>();
        maps.put("isRead",true);
        maps.put("createTime",false);
        return queryByParamsOrderBy(values,maps);
    }

    /**
     * 是否存在指定消息Id 的消息
     */
    public boolean existsByMsgId(String msgID) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgID", msgID);
        if (queryByParams(map) == null || queryByParams(map).size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 查询指定消息Id 消息
     */
    public PushMessage findByMsgId(String msgID) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgID", msgID);
        if (queryByParams(map) == null || queryByParams(map).size() == 0) {
            return null;
        }
        // When several rows share an ID, the first row the query returns is used.
        return queryByParams(map).get(0);
    }

    /**
     * 标记为已读
     */
    public boolean markAsRead(String msgID) {
        PushMessage msg = findByMsgId(msgID);
        // Sets isread to 1 on the stored copy, a nonzero value that the adapter shows in gray.
        msg.setIsread(1);
        if (update(msg)) {
            ToastUtils.showToast("标记成功");
            return true;
        }
        ToastUtils.showToast("标记失败");
        return false;
    }

    /**
     * 删除指定消息
     */
    public boolean deleteByMsgId(String msgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgID", msgId);
        if (queryByParams(map) == null || queryByParams(map).size() == 0) {
            return false;
        }
        // Only the first matching row is removed.
        return delete(queryByParams(map).get(0));
    }
}
